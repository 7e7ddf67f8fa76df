package br.com.telvazo.pizzaprime.pizzaprime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends AppTestBase {

    @Test
    public void signInOpensHomeWithTheAccountName() {
        MainActivity main = signIn("cliente@exemplo.com", "senha123");
        waitFor(() -> ((TextView) main.findViewById(R.id.drawer_menu_profile_name)).getText().length() > 0);
        assertEquals("Maria Cliente", ((TextView) main.findViewById(R.id.drawer_menu_profile_name)).getText().toString());
        assertFalse(main.isFinishing());
    }
}
