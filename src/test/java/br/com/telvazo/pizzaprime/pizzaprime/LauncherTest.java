package br.com.telvazo.pizzaprime.pizzaprime;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import br.com.telvazo.pizzaprime.pizzaprime.activities.LoginActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LauncherTest extends AppTestBase {

    @Test
    public void withNoStoredSessionTheLauncherOpensSignIn() {
        Activity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(main.isFinishing());
        next(main, LoginActivity.class);
    }
}
