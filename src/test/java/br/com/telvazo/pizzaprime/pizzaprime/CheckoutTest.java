/*
 * Walks the ordering path from the cart through the payment form and the order summary to the
 * placed order. It covers cash with change, a new card declined then approved, pick-up in store
 * with a CPF and a points reward, a coupon discount, wine coupons and the saved cards list. Most
 * tests skip screens by presetting store and address with place, filling the singleton cart
 * directly, and opening a screen with screen. Results are checked both on screen and in the
 * server's copy of the order, read over HTTP by get and lastOrder with the app's own session
 * cookies. The card gateway declines by default, set before each test by declineCards.
 */
package br.com.telvazo.pizzaprime.pizzaprime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.activities.AddCardActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.CardsActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MyPizzaBoxActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.OrderResumeActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.PaymentFormActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.ProfileActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.WineWebviewActivity;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.Tastes;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CategoryItemsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.MyPizzaBoxCheckout;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CheckoutTest extends AppTestBase {

    /**
     * The store id used by most orders, and the address label that place stores; the summary must
     * show this label as the delivery address.
     */
    private static final String PAULISTA = "57f3be5d09bed1abd5000101", ADDRESS = "Avenida Brigadeiro Faria Lima, 1500, Itaim Bibi";

    /** The card gateway as it is shipped: it declines every card until a test approves. */
    @Before
    public void declineCards() {
        // cardApproval decides each card the server is asked to verify; tests that need a card to
        // pass replace it with one answering true.
        server.cardApproval = card -> false;
    }

    @Test
    public void payInCashWithChangeAndPlaceTheOrder() {
        PaymentFormActivity form = paymentFromTheCart();
        // Choosing cash opens the change question; answering yes leads to a dialog for the amount
        // to bring change for.
        tap(form, R.id.payment_form_recycler_view, "Dinheiro");
        getLatestDialog().findViewById(R.id.yes_change).performClick();
        Dialog change = getLatestDialog();
        ((EditText) change.findViewById(R.id.payment_change_value)).setText("100");
        change.findViewById(R.id.payment_change_confirm).performClick();
        OrderResumeActivity resume = resume(form);
        // The delivery fee comes from a network answer, so the summary is read only once the fee
        // shows 7,00.
        waitFor(() -> text(resume.findViewById(R.id.delivery_address_tax)).endsWith("R$ 7,00"));
        assertTrue(text(resume.findViewById(R.id.payment_form)).endsWith(": Troco Para : R$ 100,00"));
        assertEquals(ADDRESS, text(resume.findViewById(R.id.delivery_address)));
        // 44.90 + 12.00 of items plus the 7.00 fee gives 63.90. The 66 points equal the 56.90 of
        // items plus 10 for cash, cut to a whole number, and the placed order leaves the cart
        // empty.
        assertEquals("R$ 63,90", total(resume));
        assertEquals("Você ganhou 66 pontos", order(resume));
        assertEquals(0, MyPizzaBoxCheckout.getInstance().getItemsCount());

        // The success dialog's coupon button fetches a wine coupon whose code must start with the
        // prefix. The open button copies it to the clipboard and starts the wine web view.
        getLatestDialog().findViewById(R.id.success_see_cupm).performClick();
        waitFor(() -> getLatestDialog().findViewById(R.id.coupon_wine_textview) != null);
        Dialog wine = getLatestDialog();
        String coupon = text(wine.findViewById(R.id.coupon_wine_textview));
        assertTrue(coupon.startsWith("VINHO-"));
        wine.findViewById(R.id.coupon_wine_open_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) resume.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(coupon, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        next(resume, WineWebviewActivity.class);
    }

    @Test
    public void noWineCouponLeftClosesTheProgress() throws IOException {
        // cliente and novo hold the seed's two coupons, so none is left for carla.
        signIn("cliente@exemplo.com", "senha123");
        get("orders/getCouponWine");
        signIn("novo@exemplo.com", "senha123");
        get("orders/getCouponWine");
        // The third account then orders straight from the summary screen, with a preset payment
        // id.
        signIn("carla@exemplo.com", "senha123");
        place(PAULISTA);
        // place set address e1; it is replaced with e3 before the cart is filled.
        SharedPreferencesHelper.getInstance().putCurrentAddressId("e3");
        fillCart();
        MyPizzaBoxCheckout.getInstance().setPaymentId("578d3e25520d14e1ad000004");
        OrderResumeActivity resume = screen(OrderResumeActivity.class);
        order(resume);
        getLatestDialog().findViewById(R.id.success_see_cupm).performClick();
        waitFor(() -> getLatestDialog().findViewById(R.id.coupon_wine_textview) != null);
        assertEquals("Nenhum cupom disponível", text(getLatestDialog().findViewById(R.id.coupon_wine_textview)));
        // With no coupon left, the dialog says so, and no progress dialog may still be showing.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    @Test
    public void pickUpInStoreWithCpfAndFidelityItemAndClosedStore() throws IOException {
        signIn("cliente@exemplo.com", "senha123");
        place(PAULISTA);
        fillCart();
        MyPizzaBoxCheckout cart = MyPizzaBoxCheckout.getInstance();
        // Payment id and name are preset, so the summary opens without the payment form.
        cart.setPaymentId("578d3e25520d14e1ad000004");
        cart.setPaymentName("Cartão na entrega");
        OrderResumeActivity resume = screen(OrderResumeActivity.class);
        // Until the fee arrives the total differs, so the test waits for 63.90. Ticking pick-up
        // drops the 7.00 fee, leaving 56.90.
        waitFor(() -> total(resume).equals("R$ 63,90"));
        resume.findViewById(R.id.delivery_option_checkbox).performClick();
        assertEquals("R$ 56,90", total(resume));
        resume.findViewById(R.id.nfp_checkbox).performClick();
        // The invoice checkbox asks for a CPF in a dialog, and the typed number is confirmed with
        // its button.
        EditText cpf = getLatestDialog().findViewById(R.id.payment_change);
        cpf.requestFocus();
        cpf.setText("52998224725");
        getLatestDialog().findViewById(R.id.confirm_change).performClick();
        // The points checkbox loads the rewards list from the server. Choosing row 0 and
        // confirming makes the pizza a reward, leaving only the 12.00 drink to pay and to earn
        // points on.
        resume.findViewById(R.id.fidelity_point_checkbox).performClick();
        waitFor(() -> getLatestDialog().findViewById(R.id.fidelity_items_listview) != null);
        ListView rewards = getLatestDialog().findViewById(R.id.fidelity_items_listview);
        assertEquals(2, rewards.getAdapter().getCount());
        rewards.getAdapter().getView(0, null, rewards).findViewById(R.id.fidelity_item_view).performClick();
        getLatestDialog().findViewById(R.id.select_dialog_confirm_button).performClick();
        assertEquals("R$ 12,00", total(resume));
        assertEquals("Você ganhou 12 pontos", order(resume));
        JsonObject order = lastOrder();
        // The server's order must record pick-up, no shipment, the CPF as a string, 300 points
        // spent and an amount of 12.00.
        assertEquals("true 0.0 \"52998224725\" 300.0 12.0", order.get("pick_in_store") + " " + order.get("shipment") + " "
                + order.get("cpf") + " " + order.get("used_points") + " " + order.get("amount"));

        // The second half orders one pizza from another store. Confirming the rewards dialog
        // without choosing a row leaves the checkbox clear and the pizza not a reward. Placing the
        // order then ends in the closed-store alert, and the cart keeps its item.
        place("57f3be5d09bed1abd500012a");
        addPizza("p1", 45.9, 2, "b0");
        OrderResumeActivity closed = screen(OrderResumeActivity.class);
        closed.findViewById(R.id.fidelity_point_checkbox).performClick();
        waitFor(() -> getLatestDialog().findViewById(R.id.fidelity_items_listview) != null);
        getLatestDialog().findViewById(R.id.select_dialog_confirm_button).performClick();
        assertFalse(((CheckBox) closed.findViewById(R.id.fidelity_point_checkbox)).isChecked() || cart.mSelectedPizzas.get(0).isFidelity());
        closed.findViewById(R.id.checkout_button).performClick();
        waitFor(() -> "Loja fechada no momento".equals(message(getLatestDialog())));
        assertEquals(1, cart.getItemsCount());
    }

    @Test
    public void orderTotalTakesCouponFeeAndCashPointsAsTheServerDoes() throws IOException {
        signIn("cliente@exemplo.com", "senha123");
        place(PAULISTA);
        // Two pizzas at 55.90 and one drink; the coupon arrives as intent extras with a 0.1
        // discount. Cash without change adds a 10-point bonus to the payment label.
        addPizza("p2", 55.9, 2, "b1");
        MyPizzaBoxCheckout.getInstance().addItemBeverage("Guaraná 2L", "GUAR2L", 10.0, 1, "r2", "Refrigerante");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentFormActivity.class);
        intent.putExtra("EXTRA_USED_COUPON", true).putExtra("EXTRA_COUPON_ID", "cp1").putExtra("EXTRA_DISCOUNT", 0.1);
        PaymentFormActivity form = (PaymentFormActivity) open(intent);
        tap(form, R.id.payment_form_recycler_view, "Dinheiro");
        getLatestDialog().findViewById(R.id.no_change).performClick();
        OrderResumeActivity resume = resume(form);
        assertEquals("Dinheiro  (Ganhe 10 pontos prime)", text(resume.findViewById(R.id.payment_form)));
        // 2 x 55.90 + 10.00 = 121.80, less 10% = 109.62, plus the fee of 7.00
        waitFor(() -> total(resume).equals("R$ 116,62"));
        // The 119 points are the discounted 109.62 plus the 10 cash points, 119.62, cut to a whole
        // number; the server's order keeps the uncut value.
        assertEquals("Você ganhou 119 pontos", order(resume));
        JsonObject order = lastOrder();
        // The server stores the amount before the discount: 121.80 + 7.00 = 128.80, less the 12.18
        // discount, is the 116.62 shown.
        assertEquals(116.62, order.get("amount").getAsDouble() - order.get("discount").getAsDouble(), 0.001);
        assertEquals(119.62, order.get("owned_points").getAsDouble(), 0.001);
    }

    @Test
    public void payWithANewCardDeclinedThenApproved() {
        PaymentFormActivity form = paymentFromTheCart();
        // Paying by card in the app shows the add-card button, whose screen is filled with a test
        // card number.
        tap(form, R.id.payment_form_recycler_view, "Cartão de crédito pelo app");
        form.findViewById(R.id.payment_form_add_card_button).performClick();
        AddCardActivity add = next(form, AddCardActivity.class);
        addCard(add, "4111111111111111");
        // With the default gateway declining, the add screen shows the verification error and
        // stays open.
        waitFor(() -> add.getString(R.string.error_card_verification).equals(message(getLatestDialog())));
        assertFalse(add.isFinishing());

        // Approval is switched on and the same filled form is sent again, which now finishes the
        // screen.
        server.cardApproval = card -> true;
        add.findViewById(R.id.add_card_button).performClick();
        waitFor(add::isFinishing);
        // The result is handed to the payment form by hand, since the test runs no system to route
        // it. The form then lists the card by its last four digits.
        shadowOf(form).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        waitFor(() -> row(form.findViewById(R.id.payment_form_cards_recycler_view), "Terminado em 1111") != null);
        OrderResumeActivity resume = resume(form);
        // For a card payment, the summary shows an icon to the left of the payment text.
        assertNotNull(((TextView) resume.findViewById(R.id.payment_form)).getCompoundDrawables()[0]);
        waitFor(() -> total(resume).equals("R$ 63,90"));
        // A card payment earns no cash bonus: the 56.90 of items gives 56 points.
        assertEquals("Você ganhou 56 pontos", order(resume));
    }

    @Test
    public void savedCardsListAddAndRemove() throws IOException {
        signIn("novo@exemplo.com", "senha123");
        Activity profile = screen(ProfileActivity.class);
        profile.findViewById(R.id.profile_cards_button).performClick();
        CardsActivity cards = next(profile, CardsActivity.class);
        RecyclerView list = cards.findViewById(R.id.cards_recycler_view);
        // The adapter is set only once the list has loaded; this account starts with no cards.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
        server.cardApproval = card -> true;
        cards.findViewById(R.id.cards_add_button).performClick();
        AddCardActivity add = next(cards, AddCardActivity.class);
        addCard(add, "5555555555554444");
        waitFor(add::isFinishing);
        shadowOf(cards).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        waitFor(() -> row(list, "Terminado em 4444") != null);

        // A long press on the card's row asks for confirmation. After yes, both the list and the
        // server's card list are empty.
        row(list, "Terminado em 4444").performLongClick();
        AlertDialog confirm = (AlertDialog) getLatestDialog();
        assertEquals("Deseja remover este cartão?", message(confirm));
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, get("account/cards").getAsJsonArray().size());
    }

    /** Signed in, with an address, a store and a cart, "ESCOLHER FORMA DE PAGAMENTO" in the cart. */
    private static PaymentFormActivity paymentFromTheCart() {
        signIn("cliente@exemplo.com", "senha123");
        place(PAULISTA);
        fillCart();
        // The cart screen's checkout button starts the payment form, which is opened from the
        // started intent.
        MyPizzaBoxActivity box = screen(MyPizzaBoxActivity.class);
        box.findViewById(R.id.checkout_button).performClick();
        return next(box, PaymentFormActivity.class);
    }

    private static void place(String store) {
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance();
        // Writes the chosen store, address id e1 and its label, so screens opened directly find
        // them.
        prefs.putCloserStoreId(store);
        prefs.putCurrentAddressId("e1");
        prefs.putCurrentAddressName(ADDRESS);
    }

    /** A large Mussarela (44.90) and a Coca-Cola 2L (12.00), from the seed menu. */
    private static void fillCart() {
        addPizza("p1", 44.9, 1, "b0");
        MyPizzaBoxCheckout.getInstance().addItemBeverage("Coca-Cola 2L", "COCA2L", 12.0, 1, "r1", "Refrigerante");
    }

    /** A large pizza of one traditional flavour, at its unit price with the border. */
    private static void addPizza(String taste, double price, int quantity, String border) {
        // Adds one pizza line through the cart's own method. The taste id also makes the single
        // Tastes entry, the border value is given in two argument positions, and the category is
        // parsed from JSON holding only an id.
        MyPizzaBoxCheckout.getInstance().addItemPizza(taste, "", border, price, quantity, "57c9e597826ad13325000042", "",
                Collections.singletonList(new Tastes(taste)), border, false, "Grande", false,
                new Gson().fromJson("{\"id\":\"c1\"}", CategoryItemsResponse.class), "Média");
    }

    private static void addCard(Activity add, String number) {
        // Fields and typed values pair up by index; the CPF is the same number used for the
        // invoice.
        int[] fields = {R.id.add_card_number, R.id.add_card_owner_name, R.id.add_card_expiration, R.id.add_card_cvv, R.id.add_card_cpf};
        String[] typed = {number, "MARIA CLIENTE", "1230", "123", "52998224725"};
        for (int n = 0; n < fields.length; n++) {
            ((EditText) add.findViewById(fields[n])).setText(typed[n]);
        }
        // Sends the form; callers wait for the gateway's answer.
        add.findViewById(R.id.add_card_button).performClick();
    }

    private static OrderResumeActivity resume(PaymentFormActivity form) {
        // Continuing on the payment form starts the summary, which is opened from the started
        // intent.
        form.findViewById(R.id.payment_form_continue_button).performClick();
        return next(form, OrderResumeActivity.class);
    }

    /** "Finalizar Pedido": the points that the success dialog shows. */
    private static String order(OrderResumeActivity resume) {
        // Places the order and waits for the success dialog's points view, returning its text.
        resume.findViewById(R.id.checkout_button).performClick();
        waitFor(() -> getLatestDialog().findViewById(R.id.earned_points) != null);
        return text(getLatestDialog().findViewById(R.id.earned_points));
    }

    private static <T extends Activity> T screen(Class<T> type) {
        // Opens a screen directly by class, skipping the screens that would lead there.
        return type.cast(open(new Intent(RuntimeEnvironment.getApplication(), type)));
    }

    /** The account's newest order as the server keeps it. */
    private static JsonObject lastOrder() throws IOException {
        // The first entry of the orders list is taken as the newest, and its id is then looked up
        // in full.
        String id = get("orders/orders").getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
        return get("orders/findOrder?order_id=" + id).getAsJsonObject();
    }

    /** Asks the server with the app's session cookie. */
    private static JsonElement get(String path) throws IOException {
        URLConnection c = new URL(server.url() + path).openConnection();
        // The stored cookies are joined with "; " into one Cookie header, so the request runs as
        // the signed-in account.
        c.setRequestProperty("Cookie", String.join("; ", SharedPreferencesHelper.getInstance().getCookies()));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in);
        }
    }

    private static String message(Dialog d) {
        // Returns null, rather than failing, when there is no dialog or it has no message view, so
        // waitFor conditions can call it while dialogs come and go.
        return d == null || d.findViewById(android.R.id.message) == null ? null : text(d.findViewById(android.R.id.message));
    }

    private static String total(Activity resume) {
        return text(resume.findViewById(R.id.checkout_price_text_view));
    }

    private static String text(View v) {
        // Non-breaking spaces in the text become plain spaces, so expectations such as currency
        // amounts can be written with ordinary spaces.
        return ((TextView) v).getText().toString().replace('\u00a0', ' ');
    }

    /** Taps the list row that shows the label, once the list has it. */
    private static void tap(Activity screen, int list, String label) {
        // Waits for the row first, because the list is filled from a network answer.
        waitFor(() -> row(screen.findViewById(list), label) != null);
        row(screen.findViewById(list), label).performClick();
    }

    private static View row(RecyclerView rows, String label) {
        // Searches each laid-out child for a view whose text contains the label and returns the
        // whole row. Rows not laid out are not searched, and null means none matched.
        ArrayList<View> found = new ArrayList<>();
        for (int n = 0; n < rows.getChildCount(); n++) {
            rows.getChildAt(n).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return rows.getChildAt(n);
            }
        }
        return null;
    }
}
