/*
 * Shows the order summary before checkout and places the order. It reads the cart from the shared
 * MyPizzaBoxCheckout singleton and fetches the delivery fee, then shows the total after any coupon
 * discount. Checkboxes let the user skip delivery, redeem fidelity rewards or enter a CPF for the
 * invoice, and each change recomputes the total through getPriceOrder. Finishing first checks that
 * the store is open, then calls createOrder. On success it shows a dialog with points, sends
 * purchase analytics and empties the cart, and that dialog leads to the main screen, the fidelity
 * screen or a wine coupon flow.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.NFPDialog;
import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.SelectItemsFidelityDialog;
import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.SuccessOrderedDialog;
import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.WineCouponDialog;
import br.com.telvazo.pizzaprime.pizzaprime.MyApplication;
import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.OrderResumeAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CheckIsOpenResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CouponWineResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.FidelityResponse.AvaiableFidelitiesResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.ShipmentResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.FidelityProvider;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.OrderProvider;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.StoreProvider;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.MyPizzaBoxCheckout;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.SelectedBeverages;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.SelectedPizzas;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PriceFormat;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.json.JSONException;

public class OrderResumeActivity extends BaseActivity {
    private OrderResumeAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mOrderResumePrice;
    private TextView mPaymentForm;
    private TextView mDeliveryAddress;
    private Button mCheckoutButton;
    /**
     * Process-wide cart shared with the earlier checkout screens, so fidelity flags set here stay
     * on its items until cleared.
     */
    private MyPizzaBoxCheckout myPizzaBoxCheckout = MyPizzaBoxCheckout.getInstance();
    private Activity mActivity;
    private FidelityProvider mFidelityProvider;
    private OrderProvider mOrderProvider;
    /**
     * Delivery fee from getShipment; it stays 0 until that response arrives.
     */
    private double mOrderShipmentValue;
    private CheckBox mNoDeliveryCheckBox;
    /**
     * Category ids (or beverage ids) already marked as fidelity rewards, so setItemFidelity never
     * marks two items of the same category.
     */
    private ArrayList<String> fidelityCategories = new ArrayList<>();
    /**
     * CPF from the NFP dialog, passed to createOrder; it is set to an empty string when the
     * invoice box is unchecked.
     */
    private String mCpfNF;
    private CheckBox mNFCheckbox;
    private CheckBox mFidelityPoints;
    /**
     * Request code for the wine web view; onActivityResult sends the user to the main screen when
     * it returns.
     */
    private int WINE_ACTIVITY_REQUEST = 12;
    private int PHONE_STATE_REQUEST = 10;
    private SuccessOrderedDialog mSuccessDialog;
    private Tracker mTracker;
    /**
     * Coupon discount as a fraction of the item total, read from the intent; 0 means no coupon.
     */
    private double discount;
    /**
     * Cart total from the first getPriceOrder call; later discounts are always taken from this
     * baseline.
     */
    private double orderItemsPrice;
    private double orderPrice;
    private String couponId;
    private double tempOrderPrice;
    private boolean usedCoupon = false;
    private TextView mTaxDelivery;
    /**
     * Becomes true after the first getPriceOrder call, so orderItemsPrice is captured only once.
     */
    private boolean hasOrderItemsPrice = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_resume);

        // Extras must be read before getPriceOrder, which uses the discount.
        getExtras();
        findViews();

        mCheckoutButton.setText("Finalizar Pedido");
        mCheckoutButton.setOnClickListener(mCheckoutListener);
        mActivity = this;
        mOrderProvider = new OrderProvider(this);
        mNFCheckbox.setOnCheckedChangeListener(mCheckBoxListener);
        mNoDeliveryCheckBox.setOnCheckedChangeListener(mCheckBoxListener);
        mFidelityPoints.setOnCheckedChangeListener(mCheckBoxListener);
        mFidelityProvider = new FidelityProvider(this);

        // Starts the fee request before the first total is computed. Its callback adds the fee to
        // orderPrice, so the shown total gains the fee when the response arrives.
        getShipment();

        setInfo();
        setRecyclerView();
        setActionsBar("Resumo do Pedido");
        getPriceOrder();

        MyApplication application = (MyApplication) getApplication();
        mTracker = application.getDefaultTracker();
    }

    /**
     * Reads the coupon id passed on to createOrder, the discount fraction and whether a coupon was
     * used; absent extras give null, 0 and false.
     */
    public void getExtras() {
        couponId = getIntent().getStringExtra("EXTRA_COUPON_ID");
        discount = getIntent().getDoubleExtra("EXTRA_DISCOUNT", 0);
        usedCoupon = getIntent().getBooleanExtra("EXTRA_USED_COUPON", false);
    }

    public void findViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.my_order_resume_recycler_view);
        mOrderResumePrice = (TextView) findViewById(R.id.checkout_price_text_view);
        mCheckoutButton = (Button) findViewById(R.id.checkout_button);
        mPaymentForm = (TextView) findViewById(R.id.payment_form);
        mDeliveryAddress = (TextView) findViewById(R.id.delivery_address);
        mTaxDelivery = (TextView) findViewById(R.id.delivery_address_tax);
        mNoDeliveryCheckBox = (CheckBox) findViewById(R.id.delivery_option_checkbox);
        mNFCheckbox = (CheckBox) findViewById(R.id.nfp_checkbox);
        mFidelityPoints = (CheckBox) findViewById(R.id.fidelity_point_checkbox);
    }

    /**
     * Recomputes orderPrice from the cart, subtracts the coupon discount, then adds the fee unless
     * no-delivery is checked. Example: cart 100, discount 0.1 and fee 8 give 100 - 10 + 8 = 98. If
     * fidelity later lowers the cart to 70, the discount is still 10, so the total is 70 - 10 + 8
     * = 68. Any exception leaves the shown text as it was.
     */
    public void getPriceOrder() {
        try {
            orderPrice = myPizzaBoxCheckout.getPriceOrder();
            // Keeps the undiscounted cart total for getDiscount.
            tempOrderPrice = orderPrice;
            if(!hasOrderItemsPrice){
                orderItemsPrice = orderPrice;
                hasOrderItemsPrice = true;
            }

            if (discount != 0d) {
                orderPrice = orderPrice - (orderItemsPrice * discount);
            }

            if (!mNoDeliveryCheckBox.isChecked())
                orderPrice += mOrderShipmentValue;

            mOrderResumePrice.setText(PriceFormat.formatBRL(orderPrice));
        } catch (Exception exception) {
        }
    }

    /**
     * Shared entry point for every checkbox change and fidelity update, so the label always shows
     * the latest orderPrice.
     */
    private void updateOrder() {
        getPriceOrder();
        mOrderResumePrice.setText(PriceFormat.formatBRL(orderPrice));
    }

    public void setRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new OrderResumeAdapter(getApplicationContext());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Fills in the payment method and delivery address from the cart and stored preferences. An
     * exception at any step skips the remaining ones, including the address.
     */
    public void setInfo() {
        try {
            mPaymentForm.setText(myPizzaBoxCheckout.getPaymentName());
            // Change is shown only when it is nonzero and the payment id matches this value.
            if (myPizzaBoxCheckout.getChange() != 0d && myPizzaBoxCheckout.getPaymentId().equals("578d3e25520d14e1ad000003")) {
                mPaymentForm.append(": Troco Para : " + PriceFormat.formatBRL(myPizzaBoxCheckout.getChange()));
            }
            // Card brand icons are shown only for this payment id; a brand outside the four cases
            // leaves no icon.
            if(myPizzaBoxCheckout.getPaymentId().equals("578d3e1d520d14708a000001")){
                switch (myPizzaBoxCheckout.getPaymentBrandName()) {
                    case "visa":
                        mPaymentForm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_visa_logo2x, 0, 0, 0);
                        break;
                    case "mastercard":
                        mPaymentForm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mastercard_logo2x, 0, 0, 0);
                        break;
                    case "elo":
                        mPaymentForm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_elo_logo2x, 0, 0, 0);
                        break;
                    case "amex":
                        mPaymentForm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_american_logo2x, 0, 0, 0);
                        break;
                }
            }
            mDeliveryAddress.setText(SharedPreferencesHelper.getInstance().getCurrentAddressName());
        } catch (Exception e) {

        }
    }

    /**
     * Places the order with the no-delivery flag, coupon id, device id and CPF. The progress shown
     * by the checkout click stays up until the callback or a JSON error.
     */
    public void createOrder() {
        try {

            myPizzaBoxCheckout.createOrder(mActivity, mNoDeliveryCheckBox.isChecked(), couponId, getUdid(), mCpfNF, new OrderDone() {
                @Override
                public void orderDone(boolean isSuccess, String id) {
                    dismissProgress();
                    if (isSuccess) {
                        // The success dialog reads orderPrice, and analytics read the cart price,
                        // so both must run before clearBox empties the cart.
                        showSuccessDialog();
                        sendDataAnalytics(id);
                        myPizzaBoxCheckout.clearBox();
                    }
                }
            });
        } catch (JSONException e) {
            dismissProgress();
            e.printStackTrace();
        }
    }

    /**
     * Reports the purchase to Google Analytics and to Facebook with the same amount: cart price
     * plus fee, or plus 0 when no delivery is chosen. Example: cart 50 and fee 8 report revenue 58
     * with shipping 8. The coupon discount is not taken off.
     */
    public void sendDataAnalytics(String orderId) {
        double mShipmentValue;
        if (mNoDeliveryCheckBox.isChecked()) {
            mShipmentValue = 0;
        } else {
            mShipmentValue = mOrderShipmentValue;
        }

        ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
                .setTransactionId(orderId)
                .setTransactionAffiliation(SharedPreferencesHelper.getInstance().getCloserStoreId())
                .setTransactionRevenue(myPizzaBoxCheckout.getPriceOrder() + mShipmentValue)
                .setTransactionTax(0)
                .setTransactionShipping(mShipmentValue);

        // Sets the tracker's currency to BRL so the revenue in the purchase hit is read in reais.
        mTracker.set("&cu", "BRL");
        mTracker.send(new HitBuilders.ScreenViewBuilder()
                .setProductAction(productAction)
                .build());

        //Sending FaceBook Analytics
        Bundle params = new Bundle();
        params.putString("ContentID", orderId);
        AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
        logger.logPurchase(BigDecimal.valueOf(myPizzaBoxCheckout.getPriceOrder() + mShipmentValue), Currency.getInstance("BRL"), params);

    }

    /**
     * Filters the server's rewards to those matching the cart, then shows them. A choice flows to
     * setItemFidelity, and none unticks the box. The transparent window lets only the dialog's own
     * layout show.
     */
    public void openDialogSelectItemsFidelity(List<AvaiableFidelitiesResponse> response) {
        SelectItemsFidelityDialog mDialog = new SelectItemsFidelityDialog(getActivity(), verifyAvaiableFidelityItemsCheckout(response), new SelectItemsFidelityDialog.SelectedItemFidelity() {
            @Override
            public void selectedItem(String categoryId, String sizeId) {
                if (categoryId == null) {
                    mFidelityPoints.setChecked(false);
                } else {
                    setItemFidelity(categoryId, sizeId);
                }
            }
        });
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.show();
    }

    /**
     * Keeps only the rewards the cart can redeem. One pass collects pizza category ids with their
     * sizes (when set) and beverage category strings. A reward is kept when its category is in the
     * cart and the size at that category's first position equals the reward size. Example: a cart
     * pizza of category A in size M keeps reward A/M and drops A/G. Rewards with a null category
     * id are kept only if some beverage has category "Refrigerante".
     */
    public List<AvaiableFidelitiesResponse> verifyAvaiableFidelityItemsCheckout(List<AvaiableFidelitiesResponse> itemsFidelity) {
        List<AvaiableFidelitiesResponse> mItems = new ArrayList<>();
        List<String> mItemsFidelityIds = new ArrayList<>();
        List<String> mItemsSize = new ArrayList<>();

        for (int i = 0; i < myPizzaBoxCheckout.getAllItems().size(); i++) {
            if (myPizzaBoxCheckout.getAllItems().get(i) instanceof SelectedPizzas) {
                if (((SelectedPizzas) myPizzaBoxCheckout.getAllItems().get(i)).getCategory() != null) {
                    mItemsFidelityIds.add(((SelectedPizzas) myPizzaBoxCheckout.getAllItems().get(i)).getCategory().getId());
                    mItemsSize.add(((SelectedPizzas) myPizzaBoxCheckout.getAllItems().get(i)).getPizzaSizeId());
                }
            } else if (myPizzaBoxCheckout.getAllItems().get(i) instanceof SelectedBeverages) {
                if (((SelectedBeverages) myPizzaBoxCheckout.getAllItems().get(i)).getCategory() != null) {
                    mItemsFidelityIds.add(((SelectedBeverages) myPizzaBoxCheckout.getAllItems().get(i)).getCategory());
                }
            }
        }
        for (AvaiableFidelitiesResponse item : itemsFidelity) {
            if (mItemsFidelityIds.contains(item.getCategory().getId())) {
                if (mItemsSize.get(mItemsFidelityIds.indexOf(item.getCategory().getId())).equals(item.getSize().getId())) {
                    mItems.add(item);
                }
            } else if (item.getCategory().getId() == null && mItemsFidelityIds.contains("Refrigerante")) {
                mItems.add(item);
            }
        }
        return mItems;
    }

    /**
     * Walks the cart and marks the first item that qualifies, then stops. A pizza qualifies when
     * its size and category match and the category is not yet used. A beverage qualifies when its
     * id is not yet recorded, whatever the selection. The total is recomputed afterwards.
     */
    public void setItemFidelity(String categoryId, String sizeId) {
        for (int i = 0; i < myPizzaBoxCheckout.getAllItems().size(); i++) {
            if (myPizzaBoxCheckout.getAllItems().get(i) instanceof SelectedPizzas) {
                if (((SelectedPizzas) myPizzaBoxCheckout.getAllItems().get(i)).getPizzaSizeId().equals(sizeId)
                        && ((SelectedPizzas) myPizzaBoxCheckout.getAllItems().get(i)).getCategory() != null
                        && ((SelectedPizzas) myPizzaBoxCheckout.getAllItems().get(i)).getCategory().getId().equals(categoryId)
                        && !fidelityCategories.contains(((SelectedPizzas) myPizzaBoxCheckout.getAllItems().get(i)).getCategory().getId())
                        ) {
                    ((SelectedPizzas) myPizzaBoxCheckout.getAllItems().get(i)).setFidelity(true);
                    // Recording the category is what stops a second pick of that category from
                    // marking another pizza.
                    fidelityCategories.add(((SelectedPizzas) myPizzaBoxCheckout.getAllItems().get(i)).getCategory().getId());
                    break;
                }
            } else if (myPizzaBoxCheckout.getAllItems().get(i) instanceof SelectedBeverages) {
                if (!fidelityCategories.contains(((SelectedBeverages) myPizzaBoxCheckout.getAllItems().get(i)).getId())) {
                    ((SelectedBeverages) myPizzaBoxCheckout.getAllItems().get(i)).setFidelity(true);
                    fidelityCategories.add(((SelectedBeverages) myPizzaBoxCheckout.getAllItems().get(i)).getId());
                    break;
                }
            }
        }
        updateOrder();
    }


    /**
     * Removes every fidelity flag from the cart and forgets the used categories, so a new
     * selection starts from scratch; then the total is recomputed.
     */
    public void clearFidelity() {
        for (int i = 0; i < myPizzaBoxCheckout.getAllItems().size(); i++) {
            if (myPizzaBoxCheckout.getAllItems().get(i) instanceof SelectedPizzas) {
                ((SelectedPizzas) myPizzaBoxCheckout.getAllItems().get(i)).setFidelity(false);
            } else if (myPizzaBoxCheckout.getAllItems().get(i) instanceof SelectedBeverages) {
                ((SelectedBeverages) myPizzaBoxCheckout.getAllItems().get(i)).setFidelity(false);
            }
        }

        fidelityCategories.clear();
        updateOrder();
    }

    /**
     * Shows the success dialog and the points for this order. Its listener leads to the main
     * screen, the fidelity screen or the wine coupon flow. finishAffinity closes this screen and
     * the ones below it in the task, so back cannot return to the finished order.
     */
    public void showSuccessDialog() {
        mSuccessDialog = new SuccessOrderedDialog(this, new CloseActivityListener() {
            @Override
            public void close() {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finishAffinity();
            }

            @Override
            public void openFilityPoints() {
                startActivity(new Intent(getApplicationContext(), FidelityPointsActivity.class));
                finishAffinity();
            }

            @Override
            public void openWineWebSite() {
                // The success dialog is closed before the coupon request so that the coupon dialog
                // replaces it.
                mSuccessDialog.dismiss();
                showProgress();
                try {
                    mOrderProvider.getCouponWine(new ResponseHandler.OnResponse<CouponWineResponse>() {
                        @Override
                        public void onResponseSuccess(CouponWineResponse response) {

                            WineCouponDialog mDialog = new WineCouponDialog(getActivity(), response.getCoupon(), new WineCouponDialog.CopyCouponCode() {
                                @Override
                                public void couponCode(String coupon) {
                                    dismissProgress();
                                    // The coupon is copied to the clipboard before the web view
                                    // opens, so the user can paste it there.
                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("cupom", coupon);
                                    clipboard.setPrimaryClip(clip);
                                    Intent i = new Intent(getApplicationContext(), WineWebviewActivity.class);
                                    startActivityForResult(i, WINE_ACTIVITY_REQUEST);
                                }

                                @Override
                                public void closeDialog() {
                                    dismissProgress();
                                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                    finishAffinity();
                                }
                            });
                            mDialog.show();
                        }

                        @Override
                        public void onFailure(String error, int code) throws JSONException {
                            dismissProgress();
                            // Only this error code shows the no-coupon dialog. Its copy action
                            // opens the web view without copying anything. Other failures show
                            // the error.
                            if (code == 340) {
                                WineCouponDialog mDialog = new WineCouponDialog(getActivity(), "Nenhum cupom disponível", new WineCouponDialog.CopyCouponCode() {
                                    @Override
                                    public void couponCode(String coupon) {
                                        Intent i = new Intent(getApplicationContext(), WineWebviewActivity.class);
                                        startActivityForResult(i, WINE_ACTIVITY_REQUEST);
                                    }

                                    @Override
                                    public void closeDialog() {
                                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                        finishAffinity();
                                    }
                                });
                                mDialog.show();
                            } else {
                                showErrorAlert(error);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
        mSuccessDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mSuccessDialog.show();
        // Points are based on orderPrice without the delivery fee, plus 10 when the payment text
        // contains "Dinheiro". Example: total 98 with fee 8 paid with "Dinheiro" gives 98 + 10 - 8
        // = 100. With no delivery the fee was never added, so nothing is subtracted.
        if (mNoDeliveryCheckBox.isChecked()) {
            if (mPaymentForm.getText().toString().contains("Dinheiro")) {
                mSuccessDialog.setPoints(orderPrice + 10d);
            } else {
                mSuccessDialog.setPoints(orderPrice);
            }
        } else {
            if (mPaymentForm.getText().toString().contains("Dinheiro")) {
                mSuccessDialog.setPoints(orderPrice + 10d - mOrderShipmentValue);
            } else {
                mSuccessDialog.setPoints(orderPrice - mOrderShipmentValue);
            }
        }
    }

    /**
     * Fetches the fee for the current address and nearest store and shows a progress indicator
     * until the response. On success it appends the fee to the fee label, stores it and adds it to
     * the total already on screen.
     */
    public void getShipment() {
        try {
            showProgress();
            mOrderProvider.getShipment(SharedPreferencesHelper.getInstance().getCurrentAddressId(), SharedPreferencesHelper.getInstance().getCloserStoreId(), new ResponseHandler.OnResponse<ShipmentResponse>() {
                @Override
                public void onResponseSuccess(ShipmentResponse response) {
                    dismissProgress();
                    // append adds to the label's existing text, so a second call would show the
                    // fee twice.
                    mTaxDelivery.append(PriceFormat.formatBRL(response.getValue()));
                    mOrderShipmentValue = response.getValue();
                    orderPrice = orderPrice + mOrderShipmentValue;
                    mOrderResumePrice.setText(PriceFormat.formatBRL(orderPrice));
                }

                @Override
                public void onFailure(String error, int code) {
                    dismissProgress();
                    showErrorAlert(error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getUdid() {
        return "1234";
    }

    /**
     * The three exits the success dialog offers: back to the main screen, to the fidelity points
     * screen, or into the wine coupon flow.
     */
    public interface CloseActivityListener {
        void close();

        void openFilityPoints();

        void openWineWebSite();
    }

    public interface OnKeyboardVisibilityListener {

        void onVisibilityChanged(boolean visible);
    }

    /**
     * The order button first asks whether the nearest store is open. Only then does it create the
     * order; otherwise it closes the progress indicator and shows a closed-store alert. Errors end
     * the progress indicator and show the message.
     */
    public View.OnClickListener mCheckoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showProgress();
            StoreProvider mStoreProvider = new StoreProvider(getActivity());
            try {
                mStoreProvider.getIsOpen(SharedPreferencesHelper.getInstance().getCloserStoreId(), new ResponseHandler.OnResponse<CheckIsOpenResponse>() {
                    @Override
                    public void onResponseSuccess(CheckIsOpenResponse response) {

                        if (response.is_open()) {
                            createOrder();
                        } else {
                            dismissProgress();
                            new AlertDialog.Builder(getActivity())
                                    .setMessage("Loja fechada no momento")
                                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    }

                    @Override
                    public void onFailure(String error, int code) throws JSONException {
                        dismissProgress();
                        showErrorAlert(error);
                    }
                });
            } catch (JSONException e) {
                dismissProgress();
                e.printStackTrace();
            }
        }
    };

    /**
     * Called by the checkout when order creation finishes, with the new order id on success.
     */
    public interface OrderDone {
        void orderDone(boolean isSuccess, String orderId);
    }

    /**
     * One listener for all three checkboxes, told apart by view id; anything other than the
     * delivery and fidelity boxes is treated as the invoice (NFP) box.
     */
    private CompoundButton.OnCheckedChangeListener mCheckBoxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Both states recompute in the same way, because getPriceOrder itself reads this box
            // to decide whether to add the fee.
            if (buttonView.getId() == R.id.delivery_option_checkbox) {
                if (buttonView.isChecked()) {
                    updateOrder();
                    mOrderResumePrice.setText(PriceFormat.formatBRL(orderPrice));
                } else {
                    updateOrder();
                    mOrderResumePrice.setText(PriceFormat.formatBRL(orderPrice));
                }
            } else if (buttonView.getId() == R.id.fidelity_point_checkbox) {
                if (buttonView.isChecked()) {
                    // Rewards are refused only when the cart has at most one item and the order
                    // count is at most one. Unchecking in the alert's OK runs this listener again
                    // with false, which calls clearFidelity.
                    if (myPizzaBoxCheckout.getAllItems().size() <= 1 && myPizzaBoxCheckout.getOrderCount() <= 1) {
                        new AlertDialog.Builder(getActivity()).setTitle("Alerta")
                                .setMessage("Você precisa ter mais de um item para utilizar os pontos prime")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        buttonView.setChecked(false);
                                    }
                                }).create().show();
                    } else {
                        try {
                            showProgress();
                            // Rewards are fetched for the nearest store. The selection dialog
                            // opens only on success, and setItemFidelity then applies the choice.
                            mFidelityProvider.getAvaiableFidelities(SharedPreferencesHelper.getInstance().getCloserStoreId(), new ResponseHandler.OnResponse<List<AvaiableFidelitiesResponse>>() {
                                @Override
                                public void onResponseSuccess(List<AvaiableFidelitiesResponse> response) {
                                    dismissProgress();
                                    openDialogSelectItemsFidelity(response);
                                }

                                @Override
                                public void onFailure(String error, int code) {
                                    showErrorAlert(error);
                                    dismissProgress();
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Unchecking removes every reward, not just the last one chosen.
                    clearFidelity();
                }
            } else {
                if (!buttonView.isChecked()) {
                    // Clearing the CPF means createOrder is called with an empty string.
                    mCpfNF = "";
                } else {
                    NFPDialog mDialog = new NFPDialog(getActivity(), new NFPDialog.onCpfSeted() {
                        @Override
                        public void cpf(String cpf) {
                            mCpfNF = cpf;
                        }
                    }, new NFPDialog.CanceledNFP() {
                        @Override
                        public void canceled() {
                            // Cancelling unchecks the box, which runs this listener again and
                            // clears the CPF.
                            mNFCheckbox.setChecked(false);
                        }
                    });
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    mDialog.show();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from the wine web view, accepted or cancelled, ends on the main screen with
        // the task cleared.
        if (requestCode == WINE_ACTIVITY_REQUEST) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finishAffinity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissions.length > 0 && permissions[0].equals(android.Manifest.permission.READ_PHONE_STATE)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }


    public void getDiscount() {

        if (!mNoDeliveryCheckBox.isChecked()) {
            orderPrice = tempOrderPrice - mOrderShipmentValue;
            orderPrice = tempOrderPrice - (orderItemsPrice * discount);
            orderPrice += mOrderShipmentValue;
        } else {
            orderPrice = tempOrderPrice - (orderItemsPrice * discount);
        }

        mOrderResumePrice.setText(PriceFormat.formatBRL(orderPrice));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unchecking after back runs the listener, which calls clearFidelity, so reward flags do
        // not stay on the shared cart once the user leaves this screen.
        mFidelityPoints.setChecked(false);
        finish();
    }
}
