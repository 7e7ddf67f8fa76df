/*
 * Exercises the home screen's address and store flow. It covers choosing or adding a delivery
 * address, the ZIP lookup filling the address form, choosing among the stores that serve an
 * address, a closed store, and the first-run wizard. Tests preset the chosen address and store in
 * SharedPreferencesHelper, sign in, then answer the dialogs the home screen raises. The helpers
 * wait on ShadowDialog's latest dialog, because the dialogs appear only after network answers are
 * handled on the main looper. resume replays the pause and resume that returning from another
 * screen causes.
 */
package br.com.telvazo.pizzaprime.pizzaprime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.SelectAddressDialog;
import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.SelectStoreDialog;
import br.com.telvazo.pizzaprime.pizzaprime.activities.AddAddressActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MainActivity;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.MyPizzaBoxCheckout;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class AddressStoreTest extends AppTestBase {

    @Test
    public void firstAddressIsAddedFromTheAddressDialogAndItsStoreTaken() {
        // This account has no saved address, so the address dialog lists a single row and
        // confirming it leads to the add-address screen.
        MainActivity main = signIn("novo@exemplo.com", "senha123");
        Dialog dialog = dialog(SelectAddressDialog.class);
        ListView rows = dialog.findViewById(R.id.select_delivery_adrress);
        assertEquals(1, rows.getAdapter().getCount());
        dialog.findViewById(R.id.select_dialog_confirm_button).performClick();
        AddAddressActivity add = next(main, AddAddressActivity.class);

        EditText zip = add.findViewById(R.id.add_address_zip), street = add.findViewById(R.id.add_address_street);
        EditText number = add.findViewById(R.id.add_address_number);
        // Pausing the screen must leave the soft keyboard hidden; the screen is resumed before the
        // form is used.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(add);
        assertFalse(shadowOf(add.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(add);
        // Sending the empty form flags the ZIP field as empty, while the street, though also
        // empty, carries no error.
        add.findViewById(R.id.add_address_send_button).performClick();
        assertEquals("Campo Vazio", zip.getError());
        assertNull(street.getError());
        // The ZIP is typed while it has focus, then focus moves to the number field. After that
        // the street, neighbourhood, city and state are filled, and waitFor runs the looper until
        // the street arrives.
        zip.requestFocus();
        zip.setText("05422000");
        number.requestFocus();
        waitFor(() -> street.length() > 0);
        assertEquals("Rua dos Pinheiros", street.getText().toString());
        assertNull(server.zipLookupCookie); // the lookup is a third party: no session cookie
        assertEquals("Pinheiros", text(add, R.id.add_address_neighborhood));
        assertEquals("São Paulo", text(add, R.id.add_address_city));
        assertEquals("SP", text(add, R.id.add_address_state));
        // With the looked-up fields filled, the number is now the empty field that gets flagged.
        add.findViewById(R.id.add_address_send_button).performClick();
        assertEquals("Campo Vazio", number.getError());
        number.setText("12");
        ((EditText) add.findViewById(R.id.add_address_phone)).setText("11912345678");
        add.findViewById(R.id.add_address_send_button).performClick();
        waitFor(add::isFinishing);
        assertEquals("Endereço Cadastrado", ShadowToast.getTextOfLatestToast());

        // Returning to home, as after the add screen closes, raises the address dialog again, now
        // with two rows; row 1, after the row that led to the add screen, is taken.
        resume(main);
        Dialog again = dialog(SelectAddressDialog.class);
        ListView listed = again.findViewById(R.id.select_delivery_adrress);
        assertEquals(2, listed.getAdapter().getCount());
        pick(listed, 1);
        again.findViewById(R.id.select_dialog_confirm_button).performClick();
        // startsWith lets the unit name carry a suffix after the store name.
        waitFor(() -> text(main, R.id.current_unity_name).startsWith("Unidade Pinheiros"));
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance();
        // The stored address label joins street, number and neighbourhood with commas.
        assertEquals("Rua dos Pinheiros, 12, Pinheiros", prefs.getCurrentAddressName());
        assertEquals("57f3be5d09bed1abd5000102", prefs.getCloserStoreId());
    }

    @Test
    public void homeShowsTheWizardOnceTheStoreBannersAndNameAndChangesTheAddress() {
        // The chosen address is set with no store, and signing in is expected to settle home on
        // the store named below.
        address("e1", "04538133");
        MainActivity main = signIn("cliente@exemplo.com", "senha123");
        // The wizard is a view added to the window's decor. Each tap moves it to the next step,
        // whose title is the first child of its first child, and after the fifth step it is gone.
        waitFor(() -> showcase(main) != null);
        for (String title : new String[]{"Minha Caixa de Pizza", "ENDEREÇO DE ENTREGA", "Cardápio", "Fidelidade Prime", "Promoções"}) {
            assertEquals(title, ((TextView) ((ViewGroup) showcase(main).getChildAt(0)).getChildAt(0)).getText().toString());
            showcase(main).performClick();
        }
        assertNull(showcase(main));
        assertEquals("Unidade Paulista", text(main, R.id.current_unity_name));
        ViewPager banners = main.findViewById(R.id.home_viewpager);
        // The banner pager is filled from a network answer, so the test waits for both the
        // adapter's two pages and at least one laid-out child before tapping.
        waitFor(() -> banners.getAdapter().getCount() == 2 && banners.getChildCount() > 0);
        banners.getChildAt(0).performClick();
        alert("Toda terça, pizza com preço especial.");

        // A drink is put in the cart first, so the test can see that changing the address empties
        // it before the store dialog appears.
        MyPizzaBoxCheckout.getInstance().addItemBeverage("Coca-Cola 2L", "COCA2L", 12.0, 1, "r1", "Refrigerante");
        main.findViewById(R.id.current_address_container).performClick();
        alert("Deseja alterar seu endereço atual?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog addresses = dialog(SelectAddressDialog.class);
        pick(addresses.findViewById(R.id.select_delivery_adrress), 2);
        addresses.findViewById(R.id.select_dialog_confirm_button).performClick();
        assertEquals(0, MyPizzaBoxCheckout.getInstance().getItemsCount());
        Dialog stores = dialog(SelectStoreDialog.class);
        // Row 1 of the store dialog is chosen. The unit name and the address label then change to
        // match, and the wizard does not come back.
        pick(stores.findViewById(R.id.select_delivery_adrress), 1);
        stores.findViewById(R.id.select_dialog_confirm_button).performClick();
        waitFor(() -> text(main, R.id.current_unity_name).equals("Unidade Pinheiros"));
        assertEquals("Avenida Paulista, 1000, Bela Vista", text(main, R.id.current_address_name));
        assertNull(showcase(main));
    }

    @Test
    public void aClosedStoreIsMarkedClosedOnHome() {
        // Store and unit name are preset as if chosen earlier. Signing in shows the closed alert,
        // then the unit name gets a closed suffix that ends in a space.
        address("e1", "04538133");
        SharedPreferencesHelper.getInstance().putCloserStoreId("57f3be5d09bed1abd500012a");
        SharedPreferencesHelper.getInstance().putCurrentAddressUnityName("Unidade Macapá");
        MainActivity main = signIn("cliente@exemplo.com", "senha123");
        alert("Loja fechada no momento").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> text(main, R.id.current_unity_name).equals("Unidade Macapá - Fechada "));
        ((ViewPager) main.findViewById(R.id.home_viewpager)).getChildAt(0).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storesOfTheAddressNoneAsksAnotherAddressSeveralAreOfferedOneIsTaken() {
        // No store serves this address, so home asks for another one, and closing that alert opens
        // the address dialog.
        address("e9", "20040020");
        MainActivity main = signIn("cliente@exemplo.com", "senha123");
        alert("Selecione outro endereço").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Dialog addresses = dialog(SelectAddressDialog.class);
        // Confirming before any row is picked leaves the dialog open.
        addresses.findViewById(R.id.select_dialog_confirm_button).performClick();
        assertTrue(addresses.isShowing());
        pick(addresses.findViewById(R.id.select_delivery_adrress), 2);
        addresses.findViewById(R.id.select_dialog_confirm_button).performClick();
        // Address row 2 is served by two stores, so the store dialog offers both, and the pick is
        // saved as the current store id.
        Dialog stores = dialog(SelectStoreDialog.class);
        assertEquals(2, ((ListView) stores.findViewById(R.id.select_delivery_adrress)).getAdapter().getCount());
        pick(stores.findViewById(R.id.select_delivery_adrress), 1);
        stores.findViewById(R.id.select_dialog_confirm_button).performClick();
        assertEquals("57f3be5d09bed1abd5000102", SharedPreferencesHelper.getInstance().getCloserStoreId());

        // The same storeless address is set again with an empty store id, and the home screen is
        // brought back, which repeats the question.
        address("e9", "20040020");
        SharedPreferencesHelper.getInstance().putCloserStoreId("");
        resume(main);
        alert("Selecione outro endereço").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Dialog again = dialog(SelectAddressDialog.class);
        pick(again.findViewById(R.id.select_delivery_adrress), 1);
        again.findViewById(R.id.select_dialog_confirm_button).performClick();
        // Address row 1 has a single store, which is taken with no store dialog: across the test
        // only the one store dialog from the first half was shown.
        waitFor(() -> text(main, R.id.current_unity_name).equals("Unidade Paulista"));
        assertEquals("57f3be5d09bed1abd5000101", SharedPreferencesHelper.getInstance().getCloserStoreId());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(SelectStoreDialog.class::isInstance).count());
    }

    /** The chosen address, as SelectAddressDialog keeps it, with no store yet. */
    private static void address(String id, String zip) {
        // Only the id and ZIP are written, and any store id already stored stays; the second half
        // of the stores test blanks it separately.
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance();
        prefs.putCurrentAddressId(id);
        prefs.putCurrentAddressZIP(zip);
    }

    /**
     * Scans only the direct children of the window's decor view and returns the first showcase
     * found, or null when none is there. Callers use null both to wait for the wizard and to see
     * that it is gone.
     */
    private static ViewGroup showcase(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MaterialShowcaseView) {
                return (ViewGroup) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** The shown alert with the given message. */
    private static AlertDialog alert(String message) {
        // Waits until the newest dialog is a showing AlertDialog whose message is exactly the
        // given text. If that never happens within waitFor's 30 seconds, the test fails with an
        // AssertionError.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static <T extends Dialog> T dialog(Class<T> type) {
        // Waits until the newest dialog is a showing instance of the type and returns it cast; an
        // older dialog of that type that is no longer newest does not count.
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static void pick(ListView list, int row) {
        // Builds a fresh row view from the adapter, with no view to recycle, and passes it to
        // performItemClick with the row as both position and id, so the row need not be laid out.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen comes back to the front, as after the one it started is closed. */
    private static void resume(Activity activity) {
        // Pause followed by resume runs the activity's resume code again without recreating it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }
}
