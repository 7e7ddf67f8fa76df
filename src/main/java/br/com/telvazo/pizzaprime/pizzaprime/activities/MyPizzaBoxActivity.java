/*
 * Shows the contents of the MyPizzaBoxCheckout cart in a RecyclerView, keeps a total-price label
 * current, and sends the user either to payment or back to the menu. A coupon typed into the
 * EditText is sent to CoupomProvider when the soft keyboard closes. A successful reply stores a
 * fractional discount that getDiscount subtracts from getPriceOrder. Checking the fidelity checkbox
 * asks FidelityProvider for redeemable items, filters them against the cart, and lets the user
 * pick one in SelectItemsFidelityDialog, which flags that cart item. Coupon state lives in
 * activity fields, but fidelity flags live on the cart objects, so clearFidelity runs on back
 * press to undo them.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.SelectItemsFidelityDialog;
import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.MyPizzaBoxAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.GetCouponRequest;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CouponResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.FidelityResponse.AvaiableFidelitiesResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.CoupomProvider;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.FidelityProvider;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.MyPizzaBoxCheckout;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.SelectedBeverages;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.SelectedCombo;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.SelectedPizzas;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PriceFormat;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyPizzaBoxActivity extends BaseActivity {

    /**
     * Cart used by the click handlers, the fidelity code and the coupon request; mPizzaBoxCheckout
     * below is also filled from MyPizzaBoxCheckout.getInstance() and is used for the item count
     * and getPrice.
     */
    private MyPizzaBoxCheckout myPizzaBoxCheckout = MyPizzaBoxCheckout.getInstance();
    MyPizzaBoxAdapter mAdapter;
    RecyclerView mRecyclerView;
    Button mCheckoutButton;
    MyPizzaBoxCheckout mPizzaBoxCheckout;
    private CoupomProvider mCouponProvider;

    EditText mCouponDiscountValue;
    /**
     * Set to true by updateView whenever the cart has items, so an empty-cart button later in this
     * screen's life finishes with RESULT_CANCELED instead of starting a new MenuActivity.
     */
    boolean isFromMenu = false;

    /**
     * Looked up only in updateView's non-empty branch, so it stays null when the screen opens with
     * an empty cart; every price update checks for null first.
     */
    TextView mcheckoutPriceValue;
    /**
     * Fraction taken from the coupon response and multiplied by the price; it is only applied and
     * passed on while usedCoupon is true.
     */
    private double discount;
    private boolean usedCoupon = false;
    /**
     * Set after a successful validation; it is sent back inside the next coupon request's order
     * and passed to PaymentFormActivity while usedCoupon is true.
     */
    private String couponId;

    private FidelityProvider mFidelityProvider;
    private CheckBox mFidelityPoints;
    /**
     * Ids already marked for fidelity (pizza category ids or beverage ids), so setItemFidelity
     * never marks a second item under the same id; emptied only by clearFidelity.
     */
    private ArrayList<String> fidelityCategories = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_pizza_box_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.my_pizza_box_recycler_view);
        mFidelityPoints = (CheckBox) findViewById(R.id.checkout_point_checkbox);
        mPizzaBoxCheckout = MyPizzaBoxCheckout.getInstance();
        mCouponDiscountValue = (EditText) findViewById(R.id.cupoun_prime_discount_value);

        // The adapter calls update after the cart changes, and this implementation ignores the
        // passed value. Any applied coupon is discarded and the fidelity box is unchecked, which
        // fires mCheckBoxListener and so clearFidelity. The label is then redrawn and updateView
        // re-evaluates the empty state.
        mAdapter = new MyPizzaBoxAdapter(getApplicationContext(), this, new UpdateCheckoutPrice() {
            @Override
            public void update(Double value) {
                mCouponDiscountValue.setText("");
                usedCoupon = false;
                getDiscount();
                mFidelityPoints.setChecked(false);
                if(mcheckoutPriceValue != null) {
                    mcheckoutPriceValue.setText(PriceFormat.formatBRL(getPrice()));
                }
                updateView();
            }
        }, new MyPizzaBoxAdapter.OpenMenu() {
            @Override
            public void openMenu() {
                // Used by the adapter to leave the cart for the menu; this activity finishes so it
                // is not kept under MenuActivity.
                Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Runs before the price text is set so that mcheckoutPriceValue has been looked up when
        // the cart is non-empty.
        updateView();

        setActionsBar("Minha Caixa de Pizza");
        setRecyclerView();
        if(mcheckoutPriceValue != null) {
            mcheckoutPriceValue.setText(PriceFormat.formatBRL(getPrice()));
        }

        // validate the coupon when the keyboard closes, reset it when the keyboard opens
        setKeyboardListener(new OrderResumeActivity.OnKeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                // Closing the keyboard submits a non-empty coupon; opening it again clears the
                // text and the applied discount, so the code must be validated again after every
                // edit.
                if(!visible){
                    mCouponDiscountValue.clearFocus();
                    if(!mCouponDiscountValue.getText().toString().equals("")) {
                        validateCoupon(mCouponDiscountValue.getText().toString());
                    }
                }else{
                    if(!mCouponDiscountValue.getText().toString().isEmpty()) {
                        mCouponDiscountValue.setText("");
                        usedCoupon = false;
                        getDiscount();
                    }
                }
            }
        });

        // From here on, every checked-state change, including the programmatic setChecked(false)
        // calls elsewhere, runs mCheckBoxListener.
        mFidelityPoints.setOnCheckedChangeListener(mCheckBoxListener);
        mFidelityProvider = new FidelityProvider(this);
    }

    /**
     * Chooses between the checkout layout and the empty-cart layout from the current item count,
     * so it is called again after each cart change.
     */
    public void updateView(){
        mCheckoutButton = (Button) findViewById(R.id.checkout_button);

        try {
            if (mPizzaBoxCheckout.getAllItems().size() > 0) {
                mcheckoutPriceValue = (TextView) findViewById(R.id.checkout_price_text_view);
                isFromMenu = true;
                mCheckoutButton.setText("ESCOLHER FORMA DE PAGAMENTO");
                mCheckoutButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no beverage selected the user is first offered a trip to the menu,
                        // where the "open_beverages" extra is set; declining goes straight to
                        // payment.
                        if(myPizzaBoxCheckout.mSelectedBeverages != null &&
                                !myPizzaBoxCheckout.mSelectedBeverages.isEmpty()) {
                            openPayment();
                        }else{
                            new android.support.v7.app.AlertDialog.Builder(getActivity())
                                    .setMessage("Deseja adicionar uma bebida?")
                                    .setPositiveButton("Adicionar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent menuIntent = new Intent(getApplicationContext(), MenuActivity.class);
                                            menuIntent.putExtra("open_beverages", true);
                                            startActivity(menuIntent);
                                            invalidateOptionsMenu();
                                            finish();
                                        }
                                    }).setNegativeButton("Não", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            openPayment();
                                        }
                                    }).show();
                        }
                    }
                });

            } else {

                ((LinearLayout) findViewById(R.id.checkout_price_view)).setVisibility(View.GONE);
                // When the cart is empty, the price, coupon and divider views are hidden, so the
                // user never sees a zero total or the coupon field.
                findViewById(R.id.checkout_coupon_view).setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.checkout_divider)).setVisibility(View.GONE);
                mCheckoutButton.setText("Conhecer o Cardápio");
                mCheckoutButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFromMenu) {
                            startActivity(new Intent(getApplicationContext(), MenuActivity.class));
                            invalidateOptionsMenu();
                            finish();
                        } else {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    }
                });
            }
        }catch(Exception e){
            //do nothing
        }
    }

    /**
     * If the coupon field still has focus, this only clears focus and hides the keyboard; the
     * keyboard listener then validates the typed code, and the user must tap again to reach
     * payment.
     */
    private void openPayment(){
        if(mCouponDiscountValue.isFocused()){

            dismissProgress();
            View view = getCurrentFocus();
            mCouponDiscountValue.clearFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }else {
            // The coupon state travels to PaymentFormActivity as extras. This activity is not
            // finished, so it stays on the back stack.
            Intent intent = new Intent(getApplicationContext(), PaymentFormActivity.class);
            intent.putExtra("EXTRA_USED_COUPON", usedCoupon);
            intent.putExtra("EXTRA_COUPON_ID", usedCoupon ? couponId : null);
            intent.putExtra("EXTRA_DISCOUNT", usedCoupon ? discount : 0);
            startActivity(intent);
            invalidateOptionsMenu();
        }
    }

    /**
     * Fixed identifier sent both inside the order request and as the separate device argument of
     * the coupon request.
     */
    public String getUdid(){
        return "1234";
    }

    public void validateCoupon(String coupon){

        // A new provider is created for every validation; the request carries the current order,
        // the closest store id from SharedPreferencesHelper and the typed code.
        mCouponProvider = new CoupomProvider(getActivity());
 try {
     showProgress();
            mCouponProvider.getCupom
                (
                    new GetCouponRequest
                            (
                                    myPizzaBoxCheckout.createOrderRequest(false, "", couponId, getUdid()),
                                    SharedPreferencesHelper.getInstance().getCloserStoreId(),
                                    coupon,
                                    getUdid()
                            ),
                    new ResponseHandler.OnResponse<CouponResponse>() {
                        @Override
                        public void onResponseSuccess(CouponResponse response) {
                            dismissProgress();
                            // A success sets usedCoupon and discount before getDiscount so the
                            // label shows the reduced total right away.
                            usedCoupon = true;
                            discount = response.getDiscount();
                            getDiscount();
                            couponId = response.getId();
                        }

                        @Override
                        public void onFailure(String error, int code) {
                            dismissProgress();
                            usedCoupon = false;
                            // A failure code of 344 shows the coupon_already_used string resource
                            // and every other failure shows a generic message; either way the
                            // field is emptied and usedCoupon stays false.
                            if (code == 344) {
                                Toast.makeText(getApplicationContext(), getString(R.string.coupon_already_used), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Cupom inválido", Toast.LENGTH_SHORT).show();
                            }
                            mCouponDiscountValue.setText("");
                        }
                    }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws only the label and changes no cart data. Example: a 50.00 cart with discount 0.1
     * shows 50.00 - 5.00 = 45.00; with usedCoupon false it shows 50.00.
     */
    public void getDiscount(){
        if(mcheckoutPriceValue != null) {
            if (usedCoupon) {
                mcheckoutPriceValue.setText(PriceFormat.formatBRL(myPizzaBoxCheckout.getPriceOrder() - (myPizzaBoxCheckout.getPriceOrder() * discount)));
            } else {
                mcheckoutPriceValue.setText(PriceFormat.formatBRL(myPizzaBoxCheckout.getPriceOrder()));
            }
        }
    }

    /**
     * Sums price times quantity over the pizzas, combos and beverages in the cart and skips any
     * other item type. Example: two pizzas at 30.00 plus one beverage at 8.00 gives 68.00. An
     * empty cart gives 0.
     */
    public double getPrice(){
        double value = 0d;

        for(int i = 0; i < mPizzaBoxCheckout.getAllItems().size(); i++){
            if(mPizzaBoxCheckout.getAllItems().get(i) instanceof SelectedPizzas){
                value += ((SelectedPizzas)mPizzaBoxCheckout.getAllItems().get(i)).getPizzaPrice() * ((SelectedPizzas)mPizzaBoxCheckout.getAllItems().get(i)).getPizzaQuantity();

            }else if(mPizzaBoxCheckout.getAllItems().get(i) instanceof SelectedCombo){
                value += ((SelectedCombo)mPizzaBoxCheckout.getAllItems().get(i)).getAmount() * ((SelectedCombo)mPizzaBoxCheckout.getAllItems().get(i)).getQuantity();

            }else if(mPizzaBoxCheckout.getAllItems().get(i) instanceof SelectedBeverages){
                value += ((SelectedBeverages)mPizzaBoxCheckout.getAllItems().get(i)).getBeveragePrice() * ((SelectedBeverages)mPizzaBoxCheckout.getAllItems().get(i)).getBeverageQuantity();

            }
        }
        return value;
    }

    /**
     * Implemented in onCreate and handed to MyPizzaBoxAdapter so that cart edits made in the list
     * refresh this screen.
     */
    public interface UpdateCheckoutPrice{
        void update(Double value);
    }

    public void setRecyclerView(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's title through the base activity each time it comes to the
        // foreground.
        setTileAnalytics("Carrinho de Compras");
    }

    private CompoundButton.OnCheckedChangeListener mCheckBoxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

            if(buttonView.getId() == R.id.checkout_point_checkbox){

                // Checking the box starts the redemption flow, and unchecking it always removes
                // every fidelity flag through clearFidelity.
                if(buttonView.isChecked()){

                    // Redemption needs more than one item: with a single item whose order count is
                    // at most 1, the alert's OK button unchecks the box again.
                    if(myPizzaBoxCheckout.getAllItems().size() <= 1 &&
                            myPizzaBoxCheckout.getOrderCount() <= 1){

                        new android.support.v7.app.AlertDialog.Builder(getActivity())
                                .setTitle("Alerta")
                                .setMessage("Você precisa ter mais de um item para utilizar os pontos prime")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        buttonView.setChecked(false);
                                    }
                                })
                                .create()
                                .show();
                    }else{
                        try {
                            showProgress();
                            mFidelityProvider.getAvaiableFidelities
                                    (
                                            SharedPreferencesHelper.getInstance().getCloserStoreId(),
                                            new ResponseHandler.OnResponse<List<AvaiableFidelitiesResponse>>() {
                                                @Override
                                                public void onResponseSuccess(List<AvaiableFidelitiesResponse> response) {
                                                    dismissProgress();
                                                    // The stored point balance is checked only after the
                                                    // server reply. Zero points or no cart item matching
                                                    // an offer both uncheck the box, which in turn runs
                                                    // clearFidelity.
                                                    if(SharedPreferencesHelper.getInstance().getFidelityPoints() == 0){
                                                      showAlert("Atenção", "Você não possui pontos para trocar");
                                                        mFidelityPoints.setChecked(false);
                                                    }else{
                                                        if(verifyAvaiableFidelityItemsCheckout(response).size() == 0){
                                                            showAlert("Atenção", "Você não possui nenhum item para utilizar os pontos prime");
                                                            mFidelityPoints.setChecked(false);
                                                        }else {
                                                            openDialogSelectItemsFidelity(response);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(String error, int code) {
                                                    showErrorAlert(error);
                                                    dismissProgress();
                                                }
                                            }
                                    );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    clearFidelity();
                }
            }
        }
    };

    /**
     * The list is filtered again here, so the dialog only offers items that match the current
     * cart; a selection is forwarded to setItemFidelity, and none unticks the box.
     */
    public void openDialogSelectItemsFidelity(List<AvaiableFidelitiesResponse> response){
        SelectItemsFidelityDialog mDialog = new SelectItemsFidelityDialog(getActivity(), verifyAvaiableFidelityItemsCheckout(response),
                new SelectItemsFidelityDialog.SelectedItemFidelity() {
            @Override
            public void selectedItem(String categoryId, String sizeId) {
                if (categoryId == null) {
                    mFidelityPoints.setChecked(false);
                } else {
                    setItemFidelity(categoryId, sizeId);
                }
            }
        });
        // The transparent window background lets the dialog's own layout show without the default
        // frame.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();
    }

    /**
     * Collects the category ids of pizzas and beverages in the cart, plus each pizza's size id,
     * and keeps the offers that match. For a pizza offer, the size is read from mItemsSize at the
     * index where its category id first appears in mItemsFidelityIds and must equal the offer's
     * size id. An offer with a null category id is kept when a cart beverage has the category
     * "Refrigerante". An empty cart yields an empty list. A pizza with no category is left out of
     * both lists, so each pizza's category and size share an index.
     */
    public List<AvaiableFidelitiesResponse> verifyAvaiableFidelityItemsCheckout(List<AvaiableFidelitiesResponse> itemsFidelity){
        List<AvaiableFidelitiesResponse> mItems = new ArrayList<>();
        List<String> mItemsFidelityIds = new ArrayList<>();
        List<String> mItemsSize = new ArrayList<>();

        for(int i = 0; i < myPizzaBoxCheckout.getAllItems().size(); i++) {

            if(myPizzaBoxCheckout.getAllItems().get(i) instanceof SelectedPizzas){
                if(((SelectedPizzas) myPizzaBoxCheckout.getAllItems().get(i)).getCategory() != null){
                    mItemsFidelityIds.add(((SelectedPizzas) myPizzaBoxCheckout.getAllItems().get(i)).getCategory().getId());
                    mItemsSize.add(((SelectedPizzas) myPizzaBoxCheckout.getAllItems().get(i)).getPizzaSizeId());
                }
            }else if(myPizzaBoxCheckout.getAllItems().get(i) instanceof SelectedBeverages){
                if(((SelectedBeverages) myPizzaBoxCheckout.getAllItems().get(i)).getCategory() != null){
                    mItemsFidelityIds.add(((SelectedBeverages) myPizzaBoxCheckout.getAllItems().get(i)).getCategory());
                }
            }
        }

        for (AvaiableFidelitiesResponse item:
             itemsFidelity) {

            // Example: the cart holds one pizza with category "A" and size "G". An offer for
            // "A"/"G" is kept, and an offer for "A"/"M" is dropped.
            if(mItemsFidelityIds.contains(item.getCategory().getId())){
                if(mItemsSize.get(mItemsFidelityIds.indexOf(item.getCategory().getId())).equals(item.getSize().getId())){
                    mItems.add(item);
                }
            }else if(item.getCategory().getId() == null && mItemsFidelityIds.contains("Refrigerante")){
                mItems.add(item);
            }
        }
        return mItems;
    }

    /**
     * Flags at most one cart item per call and stops at the first match in getAllItems order. A
     * pizza must match both sizeId and categoryId. A beverage is flagged whenever its id is not
     * yet in fidelityCategories, regardless of the ids passed in. Either way, an id already listed
     * there is never flagged twice.
     */
    public void setItemFidelity(String categoryId, String sizeId){

        for(int i = 0; i < myPizzaBoxCheckout.getAllItems().size(); i++) {
            if (myPizzaBoxCheckout.getAllItems().get(i) instanceof SelectedPizzas) {
                if (((SelectedPizzas) myPizzaBoxCheckout.getAllItems().get(i)).getPizzaSizeId().equals(sizeId) &&
                        ((SelectedPizzas) myPizzaBoxCheckout.getAllItems().get(i)).getCategory() != null &&
                        ((SelectedPizzas) myPizzaBoxCheckout.getAllItems().get(i)).getCategory().getId().equals(categoryId)) {
                    if(!fidelityCategories.contains(((SelectedPizzas) myPizzaBoxCheckout.getAllItems().get(i)).getCategory().getId())) {
                        ((SelectedPizzas) myPizzaBoxCheckout.getAllItems().get(i)).setFidelity(true);
                        fidelityCategories.add(((SelectedPizzas) myPizzaBoxCheckout.getAllItems().get(i)).getCategory().getId());
                        break;
                    }
                }
            }else if(myPizzaBoxCheckout.getAllItems().get(i) instanceof SelectedBeverages) {
                if(!fidelityCategories.contains(((SelectedBeverages) myPizzaBoxCheckout.getAllItems().get(i)).getId())) {
                    ((SelectedBeverages) myPizzaBoxCheckout.getAllItems().get(i)).setFidelity(true);
                    fidelityCategories.add(((SelectedBeverages) myPizzaBoxCheckout.getAllItems().get(i)).getId());
                    break;
                }
            }
        }
        updateOrder();
    }

    /**
     * Removes the fidelity flag from every pizza and beverage and forgets the marked ids, so a
     * later checkbox check starts from an unmarked cart.
     */
    public void clearFidelity(){
        for(int i = 0; i < myPizzaBoxCheckout.getAllItems().size(); i++) {
            if (myPizzaBoxCheckout.getAllItems().get(i) instanceof SelectedPizzas) {
                ((SelectedPizzas) myPizzaBoxCheckout.getAllItems().get(i)).setFidelity(false);
            }else if(myPizzaBoxCheckout.getAllItems().get(i) instanceof SelectedBeverages) {
                ((SelectedBeverages) myPizzaBoxCheckout.getAllItems().get(i)).setFidelity(false);
            }
        }
        fidelityCategories.clear();
        updateOrder();
    }

    /**
     * Writes the cart's getPriceOrder total, less any coupon discount, to the label when it exists.
     */
    private void updateOrder(){
        getDiscount();
    }

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Detects the soft keyboard by measuring how much of the root view's height lies outside the
     * visible window frame. The threshold is 148 dp on Lollipop and later and 100 dp before that.
     */
    public final void setKeyboardListener(final OrderResumeActivity.OnKeyboardVisibilityListener listener ) {
        final View activityRootView = ((ViewGroup)getActivity().findViewById(android.R.id.content)).getChildAt(0);
        final int DefaultKeyboardDP = 100;

        final int EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
        final Rect r = new Rect();

        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean wasOpened;

            @Override
            public void onGlobalLayout() {
                // Example: at density 2.0 the 148 dp threshold is 296 px. A 1920 px root with a
                // 1500 px visible frame gives a difference of 420, so the keyboard counts as
                // shown.
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, activityRootView.getResources().getDisplayMetrics());
                activityRootView.getWindowVisibleDisplayFrame(r);

                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;
                // Layout passes happen constantly, so the listener is told only about changes in
                // state. wasOpened starts false, which means no callback fires until the keyboard
                // first opens.
                if (isShown == wasOpened) {
                    Log.d("Keyboard state", "Ignoring global layout change...");
                    return;
                }
                wasOpened = isShown;
                listener.onVisibilityChanged(isShown);

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Fidelity flags live on the cart items rather than on this screen, so they are cleared
        // when the user leaves this way; the coupon is simply lost with the activity.
        clearFidelity();
    }
}
