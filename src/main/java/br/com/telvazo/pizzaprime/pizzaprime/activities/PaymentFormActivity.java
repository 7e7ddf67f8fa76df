/*
 * Picks how the order is paid. The store's payments come from the store API through
 * PaymentAdapter; a tap keeps the payment in the cart (MyPizzaBoxCheckout). Cash asks through
 * MoneyPaymentDialog whether change is needed, and PaymentChangeDialog keeps the amount. The
 * in-app card shows the saved cards (MyCardsAdapter) and a button that adds one with
 * AddCardActivity; the card added is then selected. "Continuar" keeps the chosen card and opens
 * OrderResumeActivity with the coupon extras that MyPizzaBoxActivity sent here.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.MoneyPaymentDialog;
import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.MyCardsAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.PaymentAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.MycardsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.PaymentResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.AccountProvider;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.StoreProvider;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.MyPizzaBoxCheckout;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import java.util.List;

import org.json.JSONException;

public class PaymentFormActivity extends BaseActivity {

    private static final int REQUEST_ADD_CARD = 32;

    private RecyclerView mPaymentRecyclerView;
    private RecyclerView mCardsRecyclerView;
    private View mCardsView;
    private Button mAddCardButton;
    private Button mContinueButton;
    private StoreProvider mStoreProvider;
    private AccountProvider mAccountProvider;
    private MyCardsAdapter mCardsAdapter;
    private List<MycardsResponse> mCards;
    /**
     * Null until a payment is tapped.
     */
    private PaymentResponse mSelectedPayment;
    private MyPizzaBoxCheckout myPizzaBoxCheckout = MyPizzaBoxCheckout.getInstance();

    private boolean usedCoupon;
    private String couponId;
    private double discount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_form);
        setActionsBar("Forma de Pagamento");

        usedCoupon = getIntent().getBooleanExtra("EXTRA_USED_COUPON", false);
        couponId = getIntent().getStringExtra("EXTRA_COUPON_ID");
        discount = getIntent().getDoubleExtra("EXTRA_DISCOUNT", 0);

        findViews();
        mPaymentRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mCardsRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAddCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getApplicationContext(), AddCardActivity.class), REQUEST_ADD_CARD);
            }
        });
        mContinueButton.setOnClickListener(mContinueListener);

        mStoreProvider = new StoreProvider(this);
        mAccountProvider = new AccountProvider(this);
        getPayments();
    }

    public void findViews() {
        mPaymentRecyclerView = (RecyclerView) findViewById(R.id.payment_form_recycler_view);
        mCardsView = findViewById(R.id.payment_form_cards_view);
        mCardsRecyclerView = (RecyclerView) findViewById(R.id.payment_form_cards_recycler_view);
        mAddCardButton = (Button) findViewById(R.id.payment_form_add_card_button);
        mContinueButton = (Button) findViewById(R.id.payment_form_continue_button);
    }

    public void getPayments() {
        try {
            showProgress();
            mStoreProvider.getPayment(SharedPreferencesHelper.getInstance().getCloserStoreId(), new ResponseHandler.OnResponse<List<PaymentResponse>>() {
                @Override
                public void onResponseSuccess(List<PaymentResponse> response) {
                    mPaymentRecyclerView.setAdapter(new PaymentAdapter(getActivity(), response, new PaymentFormSelected() {
                        @Override
                        public void selectedForm(PaymentResponse payment) {
                            selectPayment(payment);
                        }
                    }));
                    dismissProgress();
                }

                @Override
                public void onFailure(String error, int code) {
                    dismissProgress();
                    showErrorAlert(error);
                }
            });
        } catch (JSONException e) {
            dismissProgress();
            e.printStackTrace();
        }
    }

    /**
     * Every tap starts the choice over: no change and no card until they are given again.
     */
    public void selectPayment(PaymentResponse payment) {
        mSelectedPayment = payment;
        myPizzaBoxCheckout.setPaymentId(payment.getId());
        myPizzaBoxCheckout.setPaymentName(payment.getName());
        myPizzaBoxCheckout.setChange(0);
        myPizzaBoxCheckout.setPaymentCardId("");
        myPizzaBoxCheckout.setPaymentBrandName("");

        if (payment.getId().equals("578d3e1d520d14708a000001")) {
            mCardsView.setVisibility(View.VISIBLE);
            if (mCardsAdapter == null) {
                getCards(false);
            }
        } else {
            mCardsView.setVisibility(View.GONE);
            if (payment.getId().equals("578d3e25520d14e1ad000003")) {
                MoneyPaymentDialog mDialog = new MoneyPaymentDialog(getActivity());
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mDialog.show();
            }
        }
    }

    /**
     * selectLast marks the last card, the one just added.
     */
    public void getCards(final boolean selectLast) {
        try {
            showProgress();
            mAccountProvider.getMyCards(new ResponseHandler.OnResponse<List<MycardsResponse>>() {
                @Override
                public void onResponseSuccess(List<MycardsResponse> response) {
                    mCards = response;
                    mCardsAdapter = new MyCardsAdapter(getApplicationContext(), mCards, true);
                    mCardsRecyclerView.setAdapter(mCardsAdapter);
                    if (selectLast) {
                        mCardsAdapter.setSelectedLastitem();
                    }
                    dismissProgress();
                }

                @Override
                public void onFailure(String error, int code) {
                    dismissProgress();
                    showErrorAlert(error);
                }
            });
        } catch (JSONException e) {
            dismissProgress();
            e.printStackTrace();
        }
    }

    public View.OnClickListener mContinueListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSelectedPayment == null) {
                showToast(getActivity(), "Selecione uma forma de pagamento");
                return;
            }
            if (mSelectedPayment.getId().equals("578d3e1d520d14708a000001")) {
                if (mCardsAdapter == null || mCardsAdapter.getSelectedPosition() == -1) {
                    showToast(getActivity(), "Selecione um cartão");
                    return;
                }
                MycardsResponse card = mCards.get(mCardsAdapter.getSelectedPosition());
                myPizzaBoxCheckout.setPaymentCardId(card.getId());
                myPizzaBoxCheckout.setPaymentBrandName(card.getBrand());
            }
            Intent intent = new Intent(getApplicationContext(), OrderResumeActivity.class);
            intent.putExtra("EXTRA_USED_COUPON", usedCoupon);
            intent.putExtra("EXTRA_COUPON_ID", couponId);
            intent.putExtra("EXTRA_DISCOUNT", discount);
            startActivity(intent);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_CARD && resultCode == Activity.RESULT_OK) {
            getCards(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTileAnalytics("Forma de Pagamento");
    }

    /**
     * PaymentAdapter reports the payment tapped.
     */
    public interface PaymentFormSelected {
        void selectedForm(PaymentResponse payment);
    }
}
