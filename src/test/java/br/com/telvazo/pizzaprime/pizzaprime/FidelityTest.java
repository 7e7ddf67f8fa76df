/*
 * Robolectric tests that drive the loyalty-points screens from the app's drawer. They cover the
 * points screen and its rewards list, the exchange flow through the info dialog, slide pages and
 * form, the exchange dialog's amount checks, and the statement screen with its order dialog. Each
 * test signs in and opens screens with signIn, next, open and waitFor from AppTestBase, then polls
 * for every load rather than assuming it has finished. The SharedPreferencesHelper singleton
 * carries state between steps: its stored points are compared with the shown balance, and changing
 * its chosen store id before a pause and resume reloads the rewards. The helpers at the bottom
 * read the balance, find shown dialogs and check which rewards are marked as reachable.
 */
package br.com.telvazo.pizzaprime.pizzaprime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.MultiplusDialog;
import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.MultiplusPointsDialog;
import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.OrderDetailDialog;
import br.com.telvazo.pizzaprime.pizzaprime.activities.ExtractActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.FidelityPointsActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MainActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MenuActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MultiplusActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.ScreenSlidePagerActivity;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FidelityTest extends AppTestBase {

    @Test
    public void fidelityCountsUpTheBalanceAndMarksTheRewardsItReaches() {
        FidelityPointsActivity fidelity = fromDrawer(R.string.drawer_fidelity, FidelityPointsActivity.class);
        // balanceShown returns only once the counter text reads as digits plus " pontos", so the
        // value read is where the counter stopped.
        int balance = balanceShown(fidelity);
        // The stored points arrive asynchronously, so the test waits for a positive value before
        // comparing it with the number on screen.
        waitFor(() -> SharedPreferencesHelper.getInstance().getFidelityPoints() > 0);
        assertEquals(SharedPreferencesHelper.getInstance().getFidelityPoints(), balance);
        assertMarksUpTo(fidelity, balance);
        fidelity.findViewById(R.id.menu_button).performClick();
        // getNextStartedActivity takes the intent the menu button started off Robolectric's queue,
        // so it is read once here.
        assertEquals(MenuActivity.class.getName(), shadowOf(fidelity).getNextStartedActivity().getComponent().getClassName());

        // Back on the screen with another store chosen, the list holds that store's one reward.
        SharedPreferencesHelper.getInstance().putCloserStoreId("57f3be5d09bed1abd500012a");
        // Pausing and resuming through the instrumentation runs the screen's resume path again,
        // now with the second store id already stored.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(fidelity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(fidelity);
        ListView list = fidelity.findViewById(R.id.fidelity_listview);
        // The reload is asynchronous, so the test polls until the adapter holds the single reward
        // of that store.
        waitFor(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void multiplusShowsItsPagesLoadsSavesAndExchangesPoints() {
        FidelityPointsActivity fidelity = fromDrawer(R.string.drawer_fidelity, FidelityPointsActivity.class);
        // The balance is kept so that balance - 120 points can be exchanged later, leaving exactly
        // 120; with 1000 shown, 880 would be sent.
        int balance = balanceShown(fidelity);
        fidelity.findViewById(R.id.fidelity_multiplus_im).performClick();
        Dialog dialog = shown(MultiplusDialog.class);
        dialog.findViewById(R.id.multiplus_know_more_dialog_btn).performClick();
        // The pager is started with the points screen as its context, so it is taken from that
        // activity's started intents.
        ScreenSlidePagerActivity pages = next(fidelity, ScreenSlidePagerActivity.class);
        // Four taps on next, each made only while the pager is still open; after the fourth the
        // button reads the start-now label and the pager is finishing.
        for (int page = 0; page < 4; page++) {
            assertFalse(pages.isFinishing());
            pages.findViewById(R.id.screen_slide_next_view).performClick();
        }
        assertEquals(pages.getString(R.string.start_now_label), ((TextView) pages.findViewById(R.id.screen_slide_next_tv)).getText());
        assertTrue(pages.isFinishing());

        // The info dialog stays up behind the pager, so its other button can now open the form.
        dialog.findViewById(R.id.multiplus_dialog_btn).performClick();
        MultiplusActivity multiplus = next(fidelity, MultiplusActivity.class);
        EditText cpf = multiplus.findViewById(R.id.multiplus_cpf_et), phone = multiplus.findViewById(R.id.multiplus_phone_et);
        // The saved profile fills the form asynchronously; the CPF field is the signal that
        // loading is done.
        waitFor(() -> cpf.getText().length() > 0);
        assertEquals("529.982.247-25", cpf.getText().toString());
        assertEquals("12345678901 Feminino", numberAndGender(multiplus));
        phone.setText("11912345678");
        // Saving goes through the options item, and the toast appears only once the save call
        // answers, hence the wait.
        multiplus.onOptionsItemSelected(new RoboMenuItem(R.id.save_info));
        waitFor(() -> multiplus.getString(R.string.multiplus_update_info_label).equals(ShadowToast.getTextOfLatestToast()));

        clickText(multiplus, "Trocar pontos");
        // clickText taps the first view whose text holds the label; the dialog then gets the
        // amount that leaves 120 points.
        Dialog exchange = shown(MultiplusPointsDialog.class);
        ((EditText) exchange.findViewById(R.id.multiplus_points_et)).setText(String.valueOf(balance - 120));
        exchange.findViewById(R.id.multiplus_points_exchange_btn).performClick();
        // A successful exchange shows a plain AlertDialog, and its positive button must close the
        // form.
        AlertDialog success = shown(AlertDialog.class);
        assertEquals(multiplus.getString(R.string.multiplus_success_label), shadowOf(success).getMessage());
        success.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(multiplus::isFinishing);

        MultiplusActivity again = (MultiplusActivity) open(new Intent(multiplus, MultiplusActivity.class));
        EditText savedPhone = again.findViewById(R.id.multiplus_phone_et);
        waitFor(() -> savedPhone.getText().length() > 0);
        // The phone typed as eleven bare digits comes back formatted with the area code in
        // parentheses and a dash.
        assertEquals("(11) 9123-45678", savedPhone.getText().toString());
        assertEquals("12345678901 Feminino", numberAndGender(again));
        // Resuming the points screen reloads the balance, which should now be the 120 left over.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(fidelity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(fidelity);
        waitFor(() -> ((TextView) fidelity.findViewById(R.id.fidelity_points)).getText().toString().equals("120 pontos"));
        assertMarksUpTo(fidelity, 120);
        fidelity.findViewById(R.id.fidelity_multiplus_im).performClick();
        shown(MultiplusDialog.class).findViewById(R.id.multiplus_dialog_btn).performClick();
        // Opening the form again passes the current balance as an int extra; 0 is the default if
        // the extra is missing.
        assertEquals(120, shadowOf(fidelity).getNextStartedActivity().getIntExtra("br.com.telvazo.pizzaprime.pizzaprime.FIDELITY_POINTS", 0));
    }

    @Test
    public void theExchangeDialogRefusesUnder500AndOverTheBalance() {
        signIn("cliente@exemplo.com", "senha123");
        // The form is opened directly with 600 points in the extra, which is the upper limit the
        // dialog checks against.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiplusActivity.class)
                .putExtra("br.com.telvazo.pizzaprime.pizzaprime.FIDELITY_POINTS", 600);
        MultiplusActivity multiplus = (MultiplusActivity) open(intent);
        EditText cpf = multiplus.findViewById(R.id.multiplus_cpf_et);
        waitFor(() -> cpf.getText().length() > 0);
        // With an empty CPF the exchange button sets an error on the field and opens no dialog.
        cpf.setText("");
        clickText(multiplus, "Trocar pontos");
        assertNotNull(cpf.getError());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MultiplusPointsDialog));
        // The same digits typed without the mask are accepted and the dialog opens.
        cpf.setText("52998224725");
        clickText(multiplus, "Trocar pontos");
        Dialog exchange = shown(MultiplusPointsDialog.class);
        EditText amount = exchange.findViewById(R.id.multiplus_points_et);
        // Boundaries: empty and 499 fall below the 500 minimum; 601 is one over the 600 passed in;
        // the eleven-digit value is also past int range, and it must still be reported as over the
        // balance.
        for (String[] c : new String[][]{{"", "Quantidade mínima de 500 pontos"}, {"499", "Quantidade mínima de 500 pontos"},
                {"601", "Ultrapassou seus pontos disponiveis"}, {"99999999999", "Ultrapassou seus pontos disponiveis"}}) {
            amount.setText(c[0]);
            exchange.findViewById(R.id.multiplus_points_exchange_btn).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            // Each refusal leaves the dialog open, so the next case reuses the same field.
            assertTrue(exchange.isShowing());
        }
    }

    @Test
    public void statementShowsOneTabPerGroupAndATapShowsTheOrder() {
        ExtractActivity extract = fromDrawer(R.string.drawer_extract, ExtractActivity.class);
        TabLayout tabs = extract.findViewById(R.id.tabLayout);
        // The tabs are built from the loaded groups, so the count is polled until both exist.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Pedidos", tabs.getTabAt(0).getText());
        assertEquals("Multiplus", tabs.getTabAt(1).getText());
        // firstRow is null until the list exists and has a laid-out child.
        waitFor(() -> firstRow(extract) != null);
        View row = firstRow(extract);
        assertEquals("01/03/2024", ((TextView) row.findViewById(R.id.dateTextView)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.amountTextView)).getText().toString().startsWith("R$"));
        assertEquals("Pontos Acumulados:", ((TextView) row.findViewById(R.id.pointsTextView)).getText().toString());
        // The order number is read from the row so it can be matched in the detail dialog opened
        // by tapping it.
        String number = ((TextView) row.findViewById(R.id.numberTextView)).getText().toString();
        row.performClick();
        Dialog detail = shown(OrderDetailDialog.class);
        assertEquals(number, ((TextView) detail.findViewById(R.id.order_number_tv)).getText().toString());
        assertEquals("Unidade: Unidade Paulista", ((TextView) detail.findViewById(R.id.unity_content_tv)).getText().toString());
    }

    /** Signs in with a chosen address and store and opens the drawer entry's screen. */
    private static <T extends Activity> T fromDrawer(int item, Class<T> type) {
        // The singleton is initialised before getInstance is used, and the address and store are
        // stored before sign-in.
        SharedPreferencesHelper.initializeInstance(RuntimeEnvironment.getApplication());
        SharedPreferencesHelper.getInstance().putCurrentAddressId("e1");
        SharedPreferencesHelper.getInstance().putCloserStoreId("57f3be5d09bed1abd5000101");
        MainActivity main = signIn("cliente@exemplo.com", "senha123");
        ListView drawer = main.findViewById(R.id.nav_list_view);
        // The click position is the entry's index in drawer_menu_items plus one, so position 0 is
        // a row before the array's first entry; for example, the second entry is clicked at
        // position 2.
        int position = Arrays.asList(main.getResources().getStringArray(R.array.drawer_menu_items)).indexOf(main.getString(item)) + 1;
        drawer.performItemClick(null, position, 0);
        return next(main, type);
    }

    /** Waits for a dialog of the type to show (a progress dialog may be the latest one). */
    private static <T extends Dialog> T shown(Class<T> type) {
        // The match is on the exact class and looks at every shown dialog, not only the latest,
        // and the first one still showing is returned.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.getClass() == type && d.isShowing()));
        return type.cast(ShadowDialog.getShownDialogs().stream().filter(d -> d.getClass() == type && d.isShowing()).findFirst().get());
    }

    /** Waits for the counter to stop on the balance and reads it. */
    private static int balanceShown(Activity fidelity) {
        TextView points = fidelity.findViewById(R.id.fidelity_points);
        // Until the text is only digits followed by " pontos" the wait continues; then the first
        // word is parsed.
        waitFor(() -> points.getText().toString().matches("\\d+ pontos"));
        return Integer.parseInt(points.getText().toString().split(" ")[0]);
    }

    /** Checks the three rewards: marked exactly when they cost no more than the balance. */
    private static void assertMarksUpTo(Activity fidelity, int balance) {
        ListView list = fidelity.findViewById(R.id.fidelity_listview);
        // The default store's list must hold exactly three rewards.
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // getView with no view to recycle builds a fresh row from the adapter for row i.
            View row = list.getAdapter().getView(i, null, list);
            int cost = Integer.parseInt(((TextView) row.findViewById(R.id.fidelity_item_points)).getText().toString().split(" ")[0]);
            // getCreatedFromResId gives the drawable resource the border image was loaded from,
            // which tells a marked reward from an unmarked one.
            int image = shadowOf(((ImageView) row.findViewById(R.id.item_border_image)).getDrawable()).getCreatedFromResId();
            assertEquals(cost <= balance, image == R.drawable.ic_selected_item);
            // a marked reward's bar is drawn in an opaque colour
            ProgressBar bar = row.findViewById(R.id.fidelity_progress_bar);
            // Only marked rewards are checked here: their bar's default tint must have alpha 255.
            assertTrue(cost > balance || Color.alpha(bar.getProgressTintList().getDefaultColor()) == 255);
        }
    }

    private static String numberAndGender(Activity multiplus) {
        // Joins the number field's text and the selected gender item with a space, as in
        // "12345678901 Feminino".
        return ((TextView) multiplus.findViewById(R.id.multiplus_number_et)).getText() + " "
                + ((Spinner) multiplus.findViewById(R.id.multiplus_gender_spinner)).getSelectedItem();
    }

    private static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case; the
        // first match is tapped, and an empty result throws.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static View firstRow(ExtractActivity extract) {
        RecyclerView list = extract.findViewById(R.id.recyclerView);
        // Returns null rather than failing while the list view is still absent, so it can be used
        // inside waitFor.
        return list == null ? null : list.getChildAt(0);
    }
}
