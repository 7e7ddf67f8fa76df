/*
 * Robolectric tests of the ordering flow: pizza sizes, flavour counts and borders on the menu
 * pages, beverages with the age question, and the cart screen's quantities, removals, coupons,
 * checkout extras and loyalty rewards. The MyPizzaBoxCheckout singleton holds the cart, and the
 * tests read it directly to check what the screens added. The helpers chain together. menu signs
 * in and opens MenuActivity. page switches the pager and waits for a list. pick taps flavours,
 * confirms and chooses a border, returning the details screen. add confirms that screen and hands
 * its result back to the menu through the recorded started intent. box opens the cart. Lists are
 * not laid out on their own here, so layout forces a measure and layout pass before rows are
 * searched, and frames and press run the main looper so that posted work completes.
 */
package br.com.telvazo.pizzaprime.pizzaprime;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.DialogPizzaDetails;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MenuActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MyPizzaBoxActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.OrderDetailsSelectedBeveragesActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.OrderDetailsSelectedPizzaActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.PaymentFormActivity;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.SelectPizzaAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.fragments.BeveragesFragment;
import br.com.telvazo.pizzaprime.pizzaprime.fragments.SelectPizzasFlavourFragment;
import br.com.telvazo.pizzaprime.pizzaprime.fragments.SelectSweetPizzasFragment;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.PizzaResponse;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.MyPizzaBoxCheckout;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.SelectedCombo;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuCartTest extends AppTestBase {

    /**
     * The same singleton for every test, so items stay in it until the cart is emptied, as the
     * fidelity test does between its two users.
     */
    private final MyPizzaBoxCheckout cart = MyPizzaBoxCheckout.getInstance();
    /**
     * Set by menu(); page, pick, add, box and the other menu helpers need it set first.
     */
    private MenuActivity menu;
    /**
     * The intent of the last activity the menu started for a result, recorded by pick or
     * addBeverages and used by add to deliver that result.
     */
    private Intent started;

    @Test
    public void pizzaOfThreeFlavoursAndSweetPizza() {
        View page = pizzas(R.id.select_flavour_view_gg_size, R.id.segmented_group_three_flavour);
        ((SeekBar) page.findViewById(R.id.select_flavour_pasta_type)).setProgress(9);
        click(page, R.id.select_flavour_integral_pasta);
        // The savoury page's border dialog must list three borders; the flavours are tapped in the
        // order that the title repeats.
        Activity details = pick(page, 3, "Catupiry", "Portuguesa", "Mussarela", "Calabresa");
        assertEquals("Portuguesa / Mussarela / Calabresa", text(details, R.id.recycler_view_item_title_text_view));
        // Size, pasta, border and integral pasta are joined with " + "; the doubled space before
        // "Borda" is expected as shown.
        assertEquals("Gigante + Massa Grossa +  Borda: Catupiry + Massa Integral", text(details, R.id.recycler_view_item_subtitle_text_view));
        assertEquals("R$ 83,90", price(details));
        click(details, R.id.custom_number_up);
        ((EditText) details.findViewById(R.id.pizza_observation)).setText("Sem cebola");
        // Raising the quantity to 2 doubles the unit price: 2 × 83,90 = 167,80.
        assertEquals("R$ 167,80", price(details));
        add(details);
        // On the sweet page the border dialog lists two borders, and the same flavour is tapped
        // twice.
        details = pick(page(SelectSweetPizzasFragment.class), 2, "Chocolate", "Chocolate");
        assertEquals("R$ 51,90", price(details));
        add(details);
        frames();
        // The badge counts units: two of the first pizza plus one sweet pizza make 3.
        assertEquals("3", text(menu, R.id.menu_badge));
        assertEquals("Sem cebola", cart.mSelectedPizzas.get(0).getObs());
    }

    @Test
    public void sizeRulesFlavourCountAndCountChecks() {
        View page = pizzas(R.id.select_flavour_view_g_size, R.id.segmented_group_one_flavour);
        RadioButton one = page.findViewById(R.id.segmented_group_one_flavour), two = page.findViewById(R.id.segmented_group_two_flavour),
                three = page.findViewById(R.id.segmented_group_three_flavour);
        // At size G two flavours are allowed and three are not.
        assertTrue(two.isEnabled() && !three.isEnabled());
        assertEquals("R$ 44,90", text(row(page, "Mussarela"), R.id.item_pizza_price));
        frames(); // the redraw that the size tap asked for, which would cut a press short
        hold(row(page, "Mussarela").findViewById(R.id.item_pizza)); // shows the details while held, picks nothing
        // The long press left a details dialog behind that is already closed, and no row is
        // marked.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogPizzaDetails && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, marked(page));
        confirm(page, "Selecione 1 sabor");
        two.performClick();
        tap(page, "Mussarela");
        // Two-flavour mode with one flavour tapped asks for one more.
        confirm(page, "Selecione mais um sabor");
        click(page, R.id.select_flavour_view_p_size);
        // Size P forces one flavour and disables the two-flavour option.
        assertTrue(one.isChecked() && !two.isEnabled());
        tap(page, "Calabresa");
        // In one-flavour mode a new tap leaves exactly one row marked.
        assertEquals(1, marked(page));

        click(page, R.id.select_flavour_view_gg_size);
        // The same flavour costs 59,90 at GG against 44,90 at G.
        assertEquals("R$ 59,90", text(row(page, "Mussarela"), R.id.item_pizza_price));
        three.performClick();
        // With one flavour still marked, three-flavour mode asks for the 2 that are missing.
        confirm(page, "Selecione 2 sabores");
        tap(page, "Portuguesa");
        tap(page, "Margherita");
        assertEquals(3, marked(page));
        click(page, R.id.select_flavour_view_p_size);
        // Going back to P turns off both multi-flavour options and cuts the marks back to one.
        assertTrue(one.isChecked() && !two.isEnabled() && !three.isEnabled());
        assertEquals(1, marked(page));
        // On the savoury and sweet pages alike, switching from three flavours to one leaves a
        // single row marked.
        for (View p : new View[] {page, page(SelectSweetPizzasFragment.class)}) {
            click(p, R.id.select_flavour_view_gg_size);
            click(p, R.id.segmented_group_three_flavour);
            for (String flavour : p == page ? new String[] {"Mussarela", "Calabresa"} : new String[] {"Chocolate", "Romeu e Julieta", "Chocolate"}) {
                tap(p, flavour);
            }
            click(p, R.id.segmented_group_one_flavour);
            assertEquals(1, marked(p));
        }
        // A store with one sweet pizza: a list without header rows.
        new SelectPizzaAdapter(menu, new ArrayList<>(), null, null).setItems(Collections.singletonList(new Gson().fromJson("{\"prices\": [{}]}", PizzaResponse.class)));
    }

    @Test
    public void priceIsDearerFlavourPlusBorderAndIntegral() {
        View page = pizzas(R.id.select_flavour_view_m_size, R.id.segmented_group_two_flavour);
        click(page, R.id.select_flavour_integral_pasta);
        // Three flavours are tapped while two-flavour mode is on, with integral pasta chosen, and
        // the details screen shows 47,90.
        assertEquals("R$ 47,90", price(pick(page, 3, "Cheddar", "Margherita", "Mussarela")));
        click(page(SelectSweetPizzasFragment.class), R.id.select_flavour_integral_pasta);
        // Integral pasta on the sweet page is refused with the integral_pasta_not_enabled alert.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.integral_pasta_not_enabled), alert());
    }

    @Test
    public void menuPagesSendTheirScreenViewsUnderTheirOwnNames() throws Exception {
        menu("cliente@exemplo.com", false);
        page(SelectPizzasFlavourFragment.class);
        // Reflection reads the Tracker's private list of built hits, so the test can see the
        // screen views it sent.
        Field hits = Tracker.class.getDeclaredField("mHits");
        hits.setAccessible(true);
        List<Map<String, String>> sent = (List<Map<String, String>>) hits.get(((MyApplication) menu.getApplication()).getDefaultTracker());
        // "&cd" is the screen-name parameter of Google Analytics hits; the last two hits must name
        // the savoury page and then the sweet page.
        assertEquals("[Pizzas Salgadas, Pizzas Doces]", sent.subList(sent.size() - 2, sent.size()).stream().map(hit -> hit.get("&cd")).collect(Collectors.toList()).toString());
    }

    @Test
    public void beveragesWithAgeQuestionAndQuantities() {
        menu("cliente@exemplo.com", true);
        // The open_beverages extra makes the menu start on pager page 2.
        assertEquals(2, ((ViewPager) menu.findViewById(R.id.main_viewpager)).getCurrentItem());
        View page = page(BeveragesFragment.class);
        tap(page, "Coca-Cola 2L");
        tap(page, "Cerveja long neck");
        // Tapping the beer row raises the age question.
        assertEquals("Você é maior de 18 anos ?", alert());
        press(BUTTON_NEGATIVE);
        // Answering no keeps the earlier Coca-Cola choice selected.
        assertTrue(row(page, "Coca-Cola 2L").findViewById(R.id.beverage_item_selected).isShown());
        tap(page, "Guaraná 2L");
        click(page, R.id.select_flavour_button);
        Activity details = next(menu, OrderDetailsSelectedBeveragesActivity.class);
        click(row(details, "Coca-Cola 2L"), R.id.custom_number_up);
        // Coca-Cola at quantity 2 plus one Guaraná totals 34,00.
        assertEquals("R$ 34,00", price(details));
        click(row(details, "Guaraná 2L"), R.id.custom_number_down);
        ShadowDialog.getLatestDialog().onBackPressed();
        // Lowering Guaraná from 1 asks for confirmation, and a back press does not close that
        // alert.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        press(BUTTON_NEGATIVE);
        click(details, R.id.checkout_button);
        // Checkout puts two beverages in the cart, the first with quantity 2 and the second the
        // Guaraná kept by answering no.
        assertEquals(2, cart.mSelectedBeverages.size());
        assertEquals(2, cart.mSelectedBeverages.get(0).getBeverageQuantity());
        assertEquals("Guaraná 2L", cart.mSelectedBeverages.get(1).getBeverageName());
    }

    @Test
    public void aBeverageRowBoundAfterARemovalShowsItsOwnQuantity() {
        menu("cliente@exemplo.com", true);
        View page = page(BeveragesFragment.class);
        for (String name : new String[]{"Coca-Cola 2L", "Guaraná 2L", "Suco de laranja 1L"}) {
            tap(page, name);
        }
        click(page, R.id.select_flavour_button);
        Activity details = next(menu, OrderDetailsSelectedBeveragesActivity.class);
        RecyclerView list = details.findViewById(R.id.my_pizza_box_recycler_view);
        // The second row, Guaraná at quantity 1, is lowered, and its removal is confirmed.
        click(list.getChildAt(1), R.id.custom_number_down);
        press(BUTTON_POSITIVE);
        // The frames let the list rebind its rows after the removal.
        frames();
        View row = list.getChildAt(1);
        // Index 1 now holds the orange juice, which must show its own quantity and price rather
        // than the removed row's.
        assertEquals("Suco de laranja 1L 1 R$ 9,00", text(row, R.id.my_pizza_box_title) + " " + text(row, R.id.custom_number_value) + " " + text(row, R.id.my_pizza_box_price));
    }

    @Test
    public void cartQuantitiesRemovalCouponAndPayment() {
        menu("cliente@exemplo.com", false);
        addPizza("Mussarela");
        addPizza("Calabresa");
        addBeverages("Coca-Cola 2L");
        // The combo goes straight into the singleton, so it shows in the cart without any UI step.
        SelectedCombo combo = new SelectedCombo("k1", 1, null, null, null);
        combo.setComboName("Combo Família");
        cart.addItemCombo(combo);
        MyPizzaBoxActivity box = box();
        assertEquals("R$ 104,80", price(box));
        click(row(box, "Mussarela"), R.id.custom_number_up);
        // One more Mussarela adds 149,70 - 104,80 = 44,90, its unit price.
        assertEquals("R$ 149,70", price(box));
        click(row(box, "Coca-Cola 2L"), R.id.custom_number_down);
        // Lowering a beverage at quantity 1 asks whether to remove it, and yes removes it.
        assertEquals("Deseja remover esta bebida do seu carrinho ?", alert());
        press(BUTTON_POSITIVE);
        click(row(box, "Combo Família"), R.id.custom_number_down);
        press(BUTTON_POSITIVE);
        // The returned row is unused; the call only lays the list out again after the removals.
        row(box, "Mussarela");
        assertEquals(2, cart.getItemsCount());
        // Two Mussarela at 44,90 make 89,80, so Calabresa accounts for the other 47,90 of 137,70.
        assertEquals("R$ 137,70", price(box));

        coupon(box, "pizza10");
        // The coupon takes 10%: 137,70 × 0.9 = 123,93.
        waitFor(() -> price(box).equals("R$ 123,93"));
        click(box, R.id.checkout_button);
        assertEquals("Deseja adicionar uma bebida?", alert());
        // Checkout first offers a beverage; no goes on to payment with the coupon extras.
        press(BUTTON_NEGATIVE);
        Intent payment = shadowOf(box).getNextStartedActivity();
        assertEquals(PaymentFormActivity.class.getName(), payment.getComponent().getClassName());
        assertTrue(payment.getBooleanExtra("EXTRA_USED_COUPON", false));
        assertEquals("cp1", payment.getStringExtra("EXTRA_COUPON_ID"));
        assertEquals(0.1, payment.getDoubleExtra("EXTRA_DISCOUNT", 0), 0.0001);
        // Changing a quantity after the coupon drops it: the next payment intent has no coupon id
        // and a 0.0 discount.
        click(row(box, "Mussarela"), R.id.custom_number_up);
        click(box, R.id.checkout_button);
        press(BUTTON_NEGATIVE);
        payment = shadowOf(box).getNextStartedActivity();
        assertEquals("null 0.0", payment.getStringExtra("EXTRA_COUPON_ID") + " " + payment.getDoubleExtra("EXTRA_DISCOUNT", 0));
    }

    @Test
    public void couponAnswersOfTheServer() {
        menu("cliente@exemplo.com", false);
        addPizza("Mussarela");
        MyPizzaBoxActivity box = box();
        // Each code is paired with its expected toast, and none may change the empty discount
        // field or the 44,90 price.
        String[][] answers = {{"METADE", "Cupom inválido"}, {"BEMVINDO", "Este cupom já foi utilizado."}, {"NAOEXISTE", "Cupom inválido"}};
        for (String[] answer : answers) {
            // The reset makes the wait see this code's toast, not the one left by the previous
            // code.
            ShadowToast.reset();
            coupon(box, answer[0]);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
            assertEquals("", text(box, R.id.cupoun_prime_discount_value));
            assertEquals("R$ 44,90", price(box));
        }
    }

    @Test
    public void fidelityNeedsItemsPointsAndAMatchingReward() {
        // This account has no points, so checking the box is refused outright.
        menu("novo@exemplo.com", false);
        addBeverages("Coca-Cola 2L", "Suco de laranja 1L");
        fidelity("Você não possui pontos para trocar");
        // The singleton cart is emptied before the second user's steps.
        cart.clearBox();

        menu("cliente@exemplo.com", false);
        waitFor(() -> SharedPreferencesHelper.getInstance().getFidelityPoints() > 0);
        addBeverages("Suco de laranja 1L");
        // With points but a single item, the rewards cannot be used.
        fidelity("Você precisa ter mais de um item para utilizar os pontos prime");
        click(page(SelectPizzasFlavourFragment.class), R.id.select_flavour_view_m_size);
        addPizza("Portuguesa");
        // A medium Portuguesa with the juice matches no reward.
        fidelity("Você não possui nenhum item para utilizar os pontos prime");
        click(page(SelectPizzasFlavourFragment.class), R.id.select_flavour_view_g_size);
        addPizza("Mussarela");
        addBeverages("Coca-Cola 2L");
        MyPizzaBoxActivity box = box();
        click(row(box, "Mussarela"), R.id.custom_number_up);
        // Two G Mussarela, the M Portuguesa, the juice and the Coca-Cola total 150,70.
        assertEquals("R$ 150,70", price(box));
        coupon(box, "metade");
        // The lowercase code is accepted here and halves the total, 150,70 / 2 = 75,35, while
        // METADE is refused in couponAnswersOfTheServer.
        waitFor(() -> price(box).equals("R$ 75,35"));
        CheckBox points = box.findViewById(R.id.checkout_point_checkbox);
        points.setChecked(true);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.fidelity_items_listview) != null);
        Dialog rewards = ShadowDialog.getLatestDialog();
        // Checking the box opens a dialog listing two rewards.
        assertEquals(2, ((ListView) rewards.findViewById(R.id.fidelity_items_listview)).getCount());
        // The reward's row text ends in a space, so the name is matched with it.
        click(row(rewards, "Pizza tradicional grande - 300 Pontos "), R.id.fidelity_item_view);
        click(rewards, R.id.select_dialog_confirm_button);
        assertTrue(cart.mSelectedPizzas.get(1).isFidelity());
        // The reward makes the cart's second pizza free, and the discount still halves the rest:
        // (150,70 - 44,90) / 2 = 52,90.
        assertEquals("R$ 52,90", price(box));
        points.setChecked(false);
        // Unchecking clears the reward flag and brings back the coupon-only total.
        assertFalse(cart.mSelectedPizzas.get(1).isFidelity());
        assertEquals("R$ 75,35", price(box));
    }

    /** Signs in, sets a store of the seed as the chosen one (the starting state) and opens the menu. */
    private void menu(String email, boolean beverages) {
        signIn(email, "senha123");
        // The store id is stored after sign-in and before the menu opens.
        SharedPreferencesHelper.getInstance().putCloserStoreId("57f3be5d09bed1abd5000101");
        menu = (MenuActivity) open(new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class).putExtra("open_beverages", beverages));
    }

    /** The savoury page with the size box and the flavour count tapped. */
    private View pizzas(int size, int count) {
        menu("cliente@exemplo.com", false);
        View page = page(SelectPizzasFlavourFragment.class);
        click(page, size);
        click(page, count);
        return page;
    }

    /** The view of the menu's page of that type, once its list has arrived. */
    private View page(Class<? extends Fragment> type) {
        boolean beverages = type == BeveragesFragment.class;
        ((ViewPager) menu.findViewById(R.id.main_viewpager)).setCurrentItem(beverages ? 2 : 0);
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                ViewGroup list = f.getView().findViewById(beverages ? R.id.beverages_listView : R.id.recycle_view);
                // The list only gets children after a forced layout, so layout runs inside the
                // wait until at least one row exists.
                waitFor(() -> layout(list).getChildCount() > 0);
                return f.getView();
            }
        }
        // Fails, naming the type, when no fragment of that type is attached.
        throw new AssertionError(type.getName());
    }

    private static ViewGroup layout(ViewGroup list) {
        // A box 1080 wide and up to 9000 tall makes a list build rows far past a phone screen, so
        // rows low in the list can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 9000);
        return list;
    }

    /** The row (of a list laid out in full) under the view that shows the name, with or without a price after it. */
    private static View row(Object where, String name) {
        View v = root(where);
        // Lists are laid out before they are searched, so their rows exist as children.
        boolean list = v instanceof RecyclerView || v instanceof ListView;
        if (list) {
            layout((ViewGroup) v);
        }
        // The name is matched literally, optionally followed by " (" and more, so "Mussarela" also
        // matches a label with a price in parentheses after it.
        if (v instanceof TextView && ((TextView) v).getText().toString().matches(Pattern.quote(name) + "( \\(.*)?")) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), name);
            if (found != null) {
                // Inside a list the direct child holding the match is returned, so callers get the
                // whole row rather than the label.
                return list ? ((ViewGroup) v).getChildAt(i) : found;
            }
        }
        return null;
    }

    /** Taps the row of a flavour, a beverage or a border. */
    private static void tap(Object page, String name) {
        View row = row(page, name);
        // Rows of a ListView are clicked through the list with their child index as the position;
        // other rows are clicked on their item_pizza view.
        if (row.getParent() instanceof ListView) {
            ListView list = (ListView) row.getParent();
            list.performItemClick(row, list.indexOfChild(row), 0);
        } else {
            click(row, R.id.item_pizza);
        }
    }

    private static int marked(View page) {
        ViewGroup list = layout(page.findViewById(R.id.recycle_view));
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row counts as marked when its unity_logo view exists and is shown.
            View mark = list.getChildAt(i).findViewById(R.id.unity_logo);
            n += mark != null && mark.isShown() ? 1 : 0;
        }
        return n;
    }

    private static void confirm(View page, String toast) {
        click(page, R.id.select_flavour_button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Taps the flavours on a pizza page, confirms and picks the border in the dialog of the page's borders: the details screen. */
    private Activity pick(View page, int borders, String border, String... flavours) {
        for (String flavour : flavours) {
            tap(page, flavour);
        }
        // The frames run the redraws the taps asked for before the confirm press.
        frames();
        click(page, R.id.select_flavour_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The border dialog's list must hold the expected number of borders before one is tapped.
        assertEquals(borders, ((ListView) dialog.findViewById(R.id.select_border_radio_group_1)).getCount());
        tap(dialog, border);
        click(dialog, R.id.select_dialog_confirm_button);
        // peek leaves the intent queued for next and keeps it for add, which needs it to deliver
        // the result.
        started = shadowOf(menu).peekNextStartedActivityForResult().intent;
        return next(menu, OrderDetailsSelectedPizzaActivity.class);
    }

    /** Adds the item of the details screen and hands its result back to the menu. */
    private void add(Activity details) {
        click(details, R.id.checkout_button);
        assertTrue(details.isFinishing());
        // The menu is handed the details screen's result code with no data intent, against the
        // intent recorded in started.
        shadowOf(menu).receiveResult(started, shadowOf(details).getResultCode(), null);
    }

    private void addPizza(String flavour) {
        // Every pizza added this way has no border, from a dialog of three borders.
        add(pick(page(SelectPizzasFlavourFragment.class), 3, "Sem borda", flavour));
    }

    private void addBeverages(String... names) {
        View page = page(BeveragesFragment.class);
        for (String name : names) {
            tap(page, name);
        }
        click(page, R.id.select_flavour_button);
        // As in pick, the started intent is recorded before next opens the beverage details.
        started = shadowOf(menu).peekNextStartedActivityForResult().intent;
        add(next(menu, OrderDetailsSelectedBeveragesActivity.class));
    }

    /** Opens the cart from the menu's box icon. */
    private MyPizzaBoxActivity box() {
        // The frames and the layout afterwards make the cart's rows exist before tests search
        // them.
        shadowOf(menu).clickMenuItem(R.id.action_box);
        MyPizzaBoxActivity box = next(menu, MyPizzaBoxActivity.class);
        frames();
        layout(box.findViewById(R.id.my_pizza_box_recycler_view));
        return box;
    }

    /** Types a coupon while the soft keyboard is up (the cart measures it from its window) and closes the keyboard. */
    private static void coupon(Activity box, String code) {
        View root = box.getWindow().getDecorView();
        int width = root.getWidth(), height = root.getHeight();
        // The decor view is laid out at double height and the global-layout listeners are told, so
        // the cart sees its window resize as if the keyboard opened.
        root.layout(0, 0, width, height * 2);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        ((EditText) box.findViewById(R.id.cupoun_prime_discount_value)).setText(code);
        // Restoring the height and dispatching again is seen by the cart as the keyboard closing
        // after the code is typed.
        root.layout(0, 0, width, height);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    /** Checks the fidelity box of a new cart screen, expects the alert and leaves with the box unchecked. */
    private void fidelity(String alert) {
        MyPizzaBoxActivity box = box();
        CheckBox points = box.findViewById(R.id.checkout_point_checkbox);
        points.setChecked(true);
        // The alert comes after the box is checked and may be asynchronous, so the wait is for an
        // AlertDialog that is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(alert, alert());
        press(BUTTON_POSITIVE);
        assertFalse(points.isChecked());
        // Finishing the cart makes the next box() call open a fresh one.
        box.finish();
    }

    /** Taps a button of the latest alert; its listener runs from the looper. */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The button's listener runs from the main looper, so the looper is idled until it has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String alert() {
        return text(ShadowDialog.getLatestDialog(), android.R.id.message);
    }

    private static String text(Object where, int id) {
        // Non-breaking spaces become plain spaces, so expected texts such as prices after "R$" can
        // be written with ordinary spaces.
        return ((TextView) root(where).findViewById(id)).getText().toString().replace('\u00a0', ' ');
    }

    /** The view of a screen, a dialog or a view. */
    private static View root(Object where) {
        return where instanceof Activity ? ((Activity) where).getWindow().getDecorView()
                : where instanceof Dialog ? ((Dialog) where).getWindow().getDecorView() : (View) where;
    }

    private static void click(Object where, int id) {
        // An id missing from the view throws a NullPointerException here.
        root(where).findViewById(id).performClick();
    }

    private static String price(Activity screen) {
        return text(screen, R.id.checkout_price_text_view);
    }

    /** Lets the main looper draw frames (layouts, animations, the options menu). */
    private static void frames() {
        // 1500 ms of looper time is enough for the layouts, animations and options-menu work these
        // tests wait on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }
}
