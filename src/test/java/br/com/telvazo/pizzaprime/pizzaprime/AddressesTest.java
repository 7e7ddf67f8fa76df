/*
 * Checks the address list reached from the drawer through the profile. It lists the account's
 * addresses, its add button starts the add screen, and a long press removes a row after a
 * confirmation. Removing the last address clears the current address id and moves on to the add
 * screen.
 */
package br.com.telvazo.pizzaprime.pizzaprime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.activities.AddAddressActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.AddressActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MainActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.ProfileActivity;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AddressesTest extends AppTestBase {

    @Test
    public void addressesAreListedAddedAndRemovedFromTheProfile() {
        SharedPreferencesHelper.getInstance().putCurrentAddressId("e1");
        MainActivity main = signIn("cliente@exemplo.com", "senha123");
        ListView drawer = main.findViewById(R.id.nav_list_view);
        // Drawer row 0 opens the profile.
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        ProfileActivity profile = next(main, ProfileActivity.class);
        profile.findViewById(R.id.profile_addresses_button).performClick();
        AddressActivity addresses = next(profile, AddressActivity.class);
        RecyclerView list = addresses.findViewById(R.id.address_recycler_view);
        waitFor(() -> rows(list) == 2);
        // Reading the started intent here takes it off the queue, so the later next call sees only
        // what the last removal starts.
        addresses.findViewById(R.id.floatingButtonAction).performClick();
        assertEquals(AddAddressActivity.class.getName(), shadowOf(addresses).getNextStartedActivity().getComponent().getClassName());

        // The negative answer keeps both rows; only the positive one removes.
        remove(list, DialogInterface.BUTTON_NEGATIVE);
        remove(list, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> rows(list) == 1);
        assertEquals("Trabalho", ((TextView) list.getChildAt(0).findViewById(R.id.address_name)).getText().toString());
        // Removing a row while others remain leaves the current address id as it was set before
        // sign-in.
        assertEquals("e1", SharedPreferencesHelper.getInstance().getCurrentAddressId());
        // Removing the last address blanks the current id to an empty string, finishes the list
        // screen and starts the add screen.
        remove(list, DialogInterface.BUTTON_POSITIVE);
        waitFor(addresses::isFinishing);
        assertEquals("", SharedPreferencesHelper.getInstance().getCurrentAddressId());
        next(addresses, AddAddressActivity.class);
    }

    /** A long press on the first row asks to remove it; the answer is the given button. */
    private static void remove(RecyclerView list, int button) {
        list.getChildAt(0).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Deseja remover este endereço", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(button).performClick();
        // Runs posted work, such as the removal's answer, before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the next frames run, where the list lays out its rows, and counts them. */
    private static int rows(RecyclerView list) {
        // Advancing the clock by 20 ms lets the frames run where RecyclerView lays out its rows;
        // getChildCount counts laid-out rows only.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return list.getChildCount();
    }
}
