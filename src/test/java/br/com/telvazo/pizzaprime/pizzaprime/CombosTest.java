/*
 * Robolectric tests that take a signed-in customer from the home screen through the combos list, a
 * combo's detail screen and its item pickers into the pizza box and the order request. Each test
 * is a chain of helpers. home presets the address and store and signs in, combos opens the list,
 * and detail opens one combo, answering the size dialog first when asked. picker taps a detail row
 * and opens the SelectItemComboActivity it started, tap selects rows there, and confirm closes it
 * and hands the result back. Alerts and dialogs are read as ShadowDialog's latest dialog, so each
 * answer, border or dialog call must come right after the step that shows that dialog.
 */
package br.com.telvazo.pizzaprime.pizzaprime;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.activities.ComboDetailActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.CombosActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MainActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MyPizzaBoxActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.SelectItemComboActivity;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.MyPizzaBoxCheckout;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PriceFormat;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import java.lang.reflect.Method;
import java.net.URI;
import java.time.Duration;
import java.util.List;

import backend.BackendServer;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CombosTest extends AppTestBase {

    /**
     * Rows from 1 up hold the combo's item slots in these tests; row 0 is never used as a slot
     * here.
     */
    private static final int DETAIL_ROWS = R.id.combo_details_items_recyclerview;

    @Test
    public void tuesdayComboAsksSizeAndBordersAndGoesToTheCartWithItsPrice() {
        MainActivity main = home();
        CombosActivity combos = combos(main);
        assertEquals("Terça em Dobro", text(row(combos, R.id.combos_recycler_view, 1), R.id.combo_name));
        // Size position 1 is the one the detail screen then shows as "Média".
        ComboDetailActivity detail = detail(combos, 1, 1);
        assertEquals("Média", text(detail.findViewById(android.R.id.content), R.id.combo_details_price));
        assertEquals("Selecione a sua pizza", text(row(detail, DETAIL_ROWS, 1), R.id.combo_item));
        assertEquals("Selecione a segunda pizza", text(row(detail, DETAIL_ROWS, 2), R.id.combo_item));
        // Adding before any slot is filled is refused, and the toast names the first empty slot.
        add(detail, "Selecione uma pizza");

        // The first pizza slot sends back only the tapped position, [1], and asks about the border
        // charge before the border list.
        assertEquals(asList(1), confirm(detail, tap(picker(detail, 1), 1)));
        answer("O valor da borda será cobrado a parte.", DialogInterface.BUTTON_POSITIVE);
        border(1);
        assertEquals("Calabresa", text(row(detail, DETAIL_ROWS, 1), R.id.combo_item));
        add(detail, "Selecione uma pizza doce");
        confirm(detail, picker(detail, 1)); // picked again: the new border replaces the first
        answer("O valor da borda será cobrado a parte.", DialogInterface.BUTTON_POSITIVE);
        border(2);

        // The second slot holds the sweet pizza, and border 0 leaves it without one, as the box
        // subtitle later shows.
        confirm(detail, tap(picker(detail, 2), 0));
        answer("O valor da borda será cobrado a parte.", DialogInterface.BUTTON_POSITIVE);
        border(0);
        detail.findViewById(R.id.add_combo_button).performClick();
        answer("Deseja adicionar alguma observação no seu pedido?", DialogInterface.BUTTON_POSITIVE);
        Dialog obs = dialog(R.id.dialog_observation_obs);
        ((EditText) obs.findViewById(R.id.dialog_observation_obs)).setText("Sem cebola");
        obs.findViewById(R.id.confirm_observation).performClick();
        // The success alert finishes the detail screen, which the next line checks.
        answer("Promoção adicionada com sucesso!", DialogInterface.BUTTON_POSITIVE);
        assertTrue(detail.isFinishing());
        // No seed combo is sized without a sweet pizza slot: the gift combo, opened as the Tuesday one
        ComboDetailActivity sized = shown((ComboDetailActivity) open(new Intent(detail.getIntent()).putExtra("COMBO_ID", "k3")));
        confirm(sized, tap(picker(sized, 1), 0));
        answer("O valor da borda será cobrado a parte.", DialogInterface.BUTTON_POSITIVE);
        border(0);
        confirm(sized, tap(picker(sized, 2), 0));
        sized.findViewById(R.id.add_combo_button).performClick();
        answer("Deseja adicionar alguma observação no seu pedido?", DialogInterface.BUTTON_NEGATIVE);

        shadowOf(main).clickMenuItem(R.id.action_box);
        // Tapping the menu's box item starts the box screen, whose rows list combos in the order
        // they were added.
        MyPizzaBoxActivity box = next(main, MyPizzaBoxActivity.class);
        View item = row(box, R.id.my_pizza_box_recycler_view, 0);
        assertEquals("Terça em Dobro", text(item, R.id.my_pizza_box_title));
        assertEquals("Média Cheddar - Calabresa + Média Sem borda - Chocolate", text(item, R.id.my_pizza_box_subtitle));
        // The first combo costs the medium price plus the border that replaced the first one, so
        // 49.9 + 6; the sweet pizza adds nothing because it has no border.
        assertEquals(PriceFormat.formatBRL(49.9 + 6), text(item, R.id.my_pizza_box_price));
        assertEquals(PriceFormat.formatBRL(59.9), text(row(box, R.id.my_pizza_box_recycler_view, 1), R.id.my_pizza_box_price));
    }

    @Test
    public void failedComboLoadShowsTheErrorViewAndPullingDownLoadsItOnceTheServerAnswers() throws Exception {
        CombosActivity combos = combos(home());
        row(combos, R.id.combos_recycler_view, 0).performClick();
        // The port is kept before stopping so the server can be started again at the same address
        // the app already uses.
        int port = URI.create(server.url()).getPort();
        server.stop();
        // The detail screen starts loading after the server is gone, so the load fails and an
        // error alert appears.
        ComboDetailActivity detail = next(combos, ComboDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.swipe_refresh) != null);
        // The error alert's text is not checked; the negative button only dismisses it and leaves
        // the refresh layout in place.
        answer(null, DialogInterface.BUTTON_NEGATIVE);

        server = BackendServer.start(port);
        signIn("cliente@exemplo.com", "senha123"); // the restarted stand-in keeps no session
        // The pull gesture starts the reload that the now-running server answers.
        pullDown((ViewGroup) detail.findViewById(R.id.swipe_refresh));
        waitFor(() -> detail.findViewById(R.id.combo_details_price) != null);
        assertEquals(PriceFormat.formatBRL(99.9), text(detail.findViewById(android.R.id.content), R.id.combo_details_price));
    }

    @Test
    public void pickersKeepTheComboLimitsAndAddChecksTheRest() {
        CombosActivity combos = combos(home());
        ComboDetailActivity family = detail(combos, 0, -1);
        // With three taps on a two-pizza slot, the oldest pick is dropped and [1, 2] is sent back.
        assertEquals(asList(1, 2), confirm(family, tap(picker(family, 1), 0, 1, 2)));
        border(0);
        // The pizzas and border alone don't make the combo complete; the drink slot is reported
        // next.
        add(family, "Selecione uma bebida");
        // Position 2 is a drink that asks about age; refusing leaves it unselected, and the second
        // tap asks again.
        SelectItemComboActivity drinks = tap(picker(family, 3), 1, 0, 2);
        answer("Você é maior de 18 anos ?", DialogInterface.BUTTON_NEGATIVE);
        tap(drinks, 2);
        answer("Você é maior de 18 anos ?", DialogInterface.BUTTON_POSITIVE);
        tap(drinks, 0, 2, 2, 2); // of age once: the 18+ drink over another, then off and on again
        assertEquals(asList(2), confirm(family, drinks));
        add(family, "Selecione um brinde");
        confirm(family, tap(picker(family, 4), 1));
        assertEquals("Abridor de garrafas", text(row(family, DETAIL_ROWS, 4), R.id.combo_item));
        family.findViewById(R.id.add_combo_button).performClick();
        answer("Deseja adicionar alguma observação no seu pedido?", DialogInterface.BUTTON_NEGATIVE);
        // The order request is built from the checkout singleton, so the ids of the chosen drink
        // and gift can be checked in its JSON.
        String order = new Gson().toJson(MyPizzaBoxCheckout.getInstance().createOrderRequest(false, "", "", ""));
        assertTrue(order, order.contains("\"beverages\":[{\"id\":\"r4\"") && order.contains("\"souvenir\":\"g2\""));

        // This time the size at position 2 is chosen.
        ComboDetailActivity tuesday = detail(combos, 1, 2);
        // Here a second tap does not displace the first pick, and [0] is sent back.
        assertEquals(asList(0), confirm(tuesday, tap(picker(tuesday, 1), 0, 1)));
        answer("O valor da borda será cobrado a parte.", DialogInterface.BUTTON_POSITIVE);
        border(0);
        // In the sweet slot the later tap wins, so [1] is sent back.
        assertEquals(asList(1), confirm(tuesday, tap(picker(tuesday, 2), 0, 1)));

        // The gift combo shows the border list without the charge alert before it.
        ComboDetailActivity gift = detail(combos, 2, -1);
        confirm(gift, tap(picker(gift, 1), 0));
        border(0);
        // A combo with pizza and border is still incomplete until its gift is chosen.
        add(gift, "Selecione um brinde");
    }

    /** The store chosen as the starting state, then sign-in and home. */
    private static MainActivity home() {
        // Address and nearest-store preferences are written before sign-in, so the home screen
        // opens with them already set.
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance();
        prefs.putCurrentAddressId("e1");
        prefs.putCurrentAddressZIP("04538133");
        prefs.putCloserStoreId("57f3be5d09bed1abd5000101");
        return signIn("cliente@exemplo.com", "senha123");
    }

    private static CombosActivity combos(MainActivity main) {
        main.findViewById(R.id.home_combo_item).performClick();
        CombosActivity combos = next(main, CombosActivity.class);
        // The list fills from the server after the screen opens, so the adapter is awaited before
        // rows are read.
        waitFor(() -> ((RecyclerView) combos.findViewById(R.id.combos_recycler_view)).getAdapter() != null);
        return combos;
    }

    /** Opens the combo at the list position, choosing the size at sizePosition first for a Tuesday combo. */
    private static ComboDetailActivity detail(CombosActivity combos, int position, int sizePosition) {
        row(combos, R.id.combos_recycler_view, position).performClick();
        // A negative sizePosition skips the size dialog, for combos that open their detail
        // directly.
        if (sizePosition >= 0) {
            Dialog size = dialog(R.id.select_size_pizza);
            shadowOf((ListView) size.findViewById(R.id.select_size_pizza)).performItemClick(sizePosition);
            size.findViewById(R.id.size_dialog_confirm_button).performClick();
        }
        return shown(next(combos, ComboDetailActivity.class));
    }

    /** Waits for the combo screen's rows. */
    private static ComboDetailActivity shown(ComboDetailActivity detail) {
        waitFor(() -> detail.findViewById(DETAIL_ROWS) != null && ((RecyclerView) detail.findViewById(DETAIL_ROWS)).getAdapter() != null);
        return detail;
    }

    private static SelectItemComboActivity picker(ComboDetailActivity detail, int row) {
        row(detail, DETAIL_ROWS, row).performClick();
        // The started intent is copied through a parcel before the picker opens, so the picker
        // reads its extras as it would after a real start.
        return (SelectItemComboActivity) open(parceled(shadowOf(detail).getNextStartedActivity()));
    }

    /** An intent as another screen gets it: Android writes it to a parcel and reads it back. */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first byte that was written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The copy is already read out, so the parcel can go back to the pool.
        parcel.recycle();
        return copy;
    }

    private static SelectItemComboActivity tap(SelectItemComboActivity picker, int... positions) {
        // Positions are clicked in the given order, and repeats click the same row again, which
        // can toggle or trigger prompts.
        for (int p : positions) {
            row(picker, R.id.select_item_combo_recyclerview, p).performClick();
        }
        return picker;
    }

    /** Confirms the picker and hands its result back to the combo screen; answers what it sent. */
    private static List<Integer> confirm(ComboDetailActivity detail, SelectItemComboActivity picker) {
        picker.findViewById(R.id.checkout_button).performClick();
        // The checkout button must finish the picker; if it stayed open, the slot was refused.
        assertTrue(picker.isFinishing());
        Intent result = parceled(shadowOf(picker).getResultIntent());
        // The result is delivered with the picker's own starting intent, so the detail screen sees
        // it as the answer to the request it made.
        shadowOf(detail).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), result);
        return result.getIntegerArrayListExtra("combo_selected_item");
    }

    private static void add(ComboDetailActivity detail, String toast) {
        detail.findViewById(R.id.add_combo_button).performClick();
        // Only the newest toast is compared, so add must be the last step that shows one.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void border(int position) {
        // The dialog is found by its border list, so any alert shown before it must already be
        // answered.
        Dialog borders = dialog(R.id.select_border_radio_group_1);
        shadowOf((ListView) borders.findViewById(R.id.select_border_radio_group_1)).performItemClick(position);
        borders.findViewById(R.id.select_dialog_confirm_button).performClick();
    }

    /** Presses a button of the shown alert, after checking its message (unless null). */
    private static void answer(String message, int button) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        if (message != null) {
            assertEquals(message, text(alert.findViewById(android.R.id.content), android.R.id.message));
        }
        alert.getButton(button).performClick();
        // Runs the work the click posted, so the next dialog or screen exists before the following
        // helper waits for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the shown dialog that holds the given view. */
    private static Dialog dialog(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A drag down on the refresh layout, as a finger would pull it. Its spinner reports the end of its
     * animation from a drawn frame, which Robolectric doesn't draw, so that end is reported here.
     */
    private static void pullDown(ViewGroup view) throws Exception {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // 28 move events, from y 150 to 1500 in steps of 50, drag far past the point where the
        // layout starts refreshing.
        for (int y = 150; y <= 1500; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1500, 0));
        // One second of looper time lets the layout's release animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < view.getChildCount(); i++) {
            // The spinner is found by class name among the layout's children, and its end callback
            // is invoked through reflection.
            if (view.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                Method end = View.class.getDeclaredMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(view.getChildAt(i));
            }
        }
    }

    private static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        // Posted updates run first, so the adapter's latest items are bound before layout.
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // A 1080 by 4000 layout lays out enough rows for the positions used; a row outside it has
        // no view holder, and the lookup gives null.
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
