/*
 * Shows the details of a past order and lets the user repeat or rate it. The order id comes from
 * the launching intent's "order_details_bundle" extra. It is used to fetch the order through
 * OrderProvider, to check whether the order can be repeated and to post a rating. After the fetch,
 * the price labels are filled and the shared MyPizzaBoxCheckout singleton is rebuilt from the
 * order's pizzas, sweet pizzas, beverages and combos, and only then is the list adapter bound. The
 * box is shared state: a successful repeat check opens MyPizzaBoxActivity on its contents, while
 * leaving with back clears it.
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
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.RatingOrderDialog;
import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.RecentlyOrderedDetailsAdpater;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.Tastes;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.OrderRequestModels.Pizzas;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CombosRecentlyOrdered.ComboRecentlyOrderModel;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CombosRecentlyOrdered.CombosRecentlyDetailsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.OrderDetailsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.SendRatingResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.OrderProvider;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.MyPizzaBoxCheckout;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.SelectedCombo;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PriceFormat;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Helpers such as setActionsBar, showProgress, dismissProgress, showToast, showErrorAlert and
 * setTileAnalytics are called unqualified or through super, so they come from BaseActivity.
 */
public class RecentlyOrderedDetailActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    TextView mcheckoutPriceValue, mDiscountValue, mShipmentValue;
    OrderProvider mProvider;
    /**
     * Assigned at the end of setItemsToCheckBox, right after the adapter is bound, and read later
     * by the adapter's setRating callback to prefill the rating dialog.
     */
    OrderDetailsResponse mResponse;
    Button mCheckoutButton;
    /**
     * Starts false and is only ever set to true, when the fetched order has no rating; its value
     * is copied into the adapter when the adapter is created.
     */
    boolean noRating;
    /**
     * Taken from the singleton when the field is initialized; setItemsToCheckBox replaces it if
     * clearing the box throws and the singleton is reinitialized.
     */
    MyPizzaBoxCheckout myPizzaBoxCheckout = MyPizzaBoxCheckout.getInstance();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recently_ordered_detail);
        setActionsBar("Repetir Pedido");
        findViews();
        mProvider = new OrderProvider(this);
        mCheckoutButton.setText("Repetir Pedido");
        mCheckoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyRemake();
            }
        });

        // The order id is not kept in a field; verifyRemake and the rating post read the same
        // extra from the intent again.
        getDetailsOrder(getIntent().getStringExtra("order_details_bundle"));

    }

    /**
     * Asks the server whether this order can be repeated for the current address id and the closer
     * store id stored in SharedPreferencesHelper. On success it opens MyPizzaBoxActivity, which
     * works on the box already filled by setItemsToCheckBox. Any failure shows the same toast,
     * whatever the error or code.
     */
    public void verifyRemake(){
        mProvider.getCheckRemake(getIntent().getStringExtra("order_details_bundle"), SharedPreferencesHelper.getInstance().getCurrentAddressId(), SharedPreferencesHelper.getInstance().getCloserStoreId(), new ResponseHandler.OnResponse<Void>() {
            @Override
            public void onResponseSuccess(Void response) {
                startActivity(new Intent(getApplicationContext(), MyPizzaBoxActivity.class));
            }

            @Override
            public void onFailure(String error, int code) {
                showToast(getActivity(), "Não é possível repetir o seu pedido!");
            }
        });
    }

    public void findViews() {
        mDiscountValue = (TextView) findViewById(R.id.repeat_order_discount);
        mShipmentValue = (TextView) findViewById(R.id.repeat_order_shipment);
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recently_order_recycler_view);
        mcheckoutPriceValue = (TextView) findViewById(R.id.checkout_price_text_view);
        mCheckoutButton = (Button) findViewById(R.id.checkout_button);
    }

    /**
     * Shows progress and then fetches the order. On success it fills the labels, rebuilds the
     * checkout box and binds the list before dismissing progress. If building the request throws
     * JSONException, the stack trace is only printed.
     */
    public void getDetailsOrder(String id) {
        try {
            showProgress();
            mProvider.getFindOrder(id, new ResponseHandler.OnResponse<OrderDetailsResponse>() {
                @Override
                public void onResponseSuccess(final OrderDetailsResponse response) {
                    // The main price label excludes shipment, which has its own label: for
                    // example, an amount of 55.00 with shipment 5.00 shows 50.00 here and 5.00
                    // below.
                    mcheckoutPriceValue.setText(PriceFormat.formatBRL(response.getAmount() - response.getShipment()));
                    mShipmentValue.setText(PriceFormat.formatBRL(response.getShipment()));
                    mDiscountValue.setText(PriceFormat.formatBRL(response.getDiscount()));
                    setItemsToCheckBox(response);
                    dismissProgress();

                    // The rating dialog opens by itself only when the launcher set
                    // "order_details_rating" to true; getBoolean returns false when that key is
                    // absent. It opens after the box and list are ready.
                    if (getIntent().getExtras().getBoolean("order_details_rating")) {
                        showRatingDialog();
                    }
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

    /**
     * Empties the shared box and refills it from the response. If clearBox throws, the singleton
     * is reinitialized and this field is read again before anything is added. Each item's unit
     * price is its total price divided by its quantity: a price of 60 with quantity 2 passes 30
     * together with quantity 2.
     */
    public void setItemsToCheckBox(OrderDetailsResponse response) {
        try {
            myPizzaBoxCheckout.clearBox();
        } catch (Exception e) {
            MyPizzaBoxCheckout.inicialize();
            myPizzaBoxCheckout = MyPizzaBoxCheckout.getInstance();

        }
        // For savory pizzas, the taste names are joined with " / " between positions. A null name
        // is skipped, but the separator for its position is still added: names A, null, C give "A
        // /  / C".
        for (int i = 0; i < response.getPizzas().size(); i++) {
            String flavour = "";
            for (int j = 0; j < response.getPizzas().get(i).getTastes().size(); j++) {
                if (response.getPizzas().get(i).getTastes().get(j).getName() != null) {
                    flavour += response.getPizzas().get(i).getTastes().get(j).getName();
                }
                if (j != response.getPizzas().get(i).getTastes().size() - 1) {
                    flavour = flavour.concat(" / ");
                }
            }
            // When the first taste has a description, both inner branches pass that description
            // alone, whatever the number of tastes. The category always comes from the first
            // taste.
            if (response.getPizzas().get(i).getTastes().get(0).getDescription() != null) {
                if (response.getPizzas().get(i).getTastes().size() > 1) {
                    myPizzaBoxCheckout.addItemPizza(flavour, response.getPizzas().get(i).getTastes().get(0).getDescription(),
                            response.getPizzas().get(i).getBorder(), response.getPizzas().get(i).getPrice() / response.getPizzas().get(i).getQuantity(),
                            response.getPizzas().get(i).getQuantity(), response.getPizzas().get(i).getSize_id(), "",
                            response.getPizzas().get(i).getTastes(), response.getPizzas().get(i).getBorder_id(), response.getPizzas().get(i).isIntegral(),
                            response.getPizzas().get(i).getSize(), false, response.getPizzas().get(i).getTastes().get(0).getCategory(), "");
                } else {
                    myPizzaBoxCheckout.addItemPizza(flavour, response.getPizzas().get(i).getTastes().get(0).getDescription(),
                            response.getPizzas().get(i).getBorder(), response.getPizzas().get(i).getPrice() / response.getPizzas().get(i).getQuantity(),
                            response.getPizzas().get(i).getQuantity(), response.getPizzas().get(i).getSize_id(), "",
                            response.getPizzas().get(i).getTastes(), response.getPizzas().get(i).getBorder_id(), response.getPizzas().get(i).isIntegral(),
                            response.getPizzas().get(i).getSize(), false, response.getPizzas().get(i).getTastes().get(0).getCategory(), "");
                }

            } else {
                // When the first taste has no description and there is more than one taste, the
                // descriptions of the first two tastes are joined with " / ".
                if (response.getPizzas().get(i).getTastes().size() > 1) {
                    myPizzaBoxCheckout.addItemPizza(flavour, response.getPizzas().get(i).getTastes().get(0).getDescription() + " / "
                                    + response.getPizzas().get(i).getTastes().get(1).getDescription(),
                            response.getPizzas().get(i).getBorder(), response.getPizzas().get(i).getPrice() / response.getPizzas().get(i).getQuantity(),
                            response.getPizzas().get(i).getQuantity(), response.getPizzas().get(i).getSize_id(), "",
                            response.getPizzas().get(i).getTastes(), response.getPizzas().get(i).getBorder_id(), response.getPizzas().get(i).isIntegral(),
                            response.getPizzas().get(i).getSize(), false, response.getPizzas().get(i).getTastes().get(0).getCategory(), "");
                } else {
                    myPizzaBoxCheckout.addItemPizza(flavour, response.getPizzas().get(i).getTastes().get(0).getDescription(),
                            response.getPizzas().get(i).getBorder(), response.getPizzas().get(i).getPrice() / response.getPizzas().get(i).getQuantity(),
                            response.getPizzas().get(i).getQuantity(), response.getPizzas().get(i).getSize_id(), "",
                            response.getPizzas().get(i).getTastes(), response.getPizzas().get(i).getBorder_id(), response.getPizzas().get(i).isIntegral(),
                            response.getPizzas().get(i).getSize(), false, response.getPizzas().get(i).getTastes().get(0).getCategory(), "");
                }

            }
        }

        // For sweet pizzas, each non-null taste name is followed by one space and no slash, so
        // tastes A and B give "A B " with a trailing space.
        for (int i = 0; i < response.getSweetPizzas().size(); i++) {
            String flavour = "";
            for (int j = 0; j < response.getSweetPizzas().get(i).getTastes().size(); j++) {
                if (response.getSweetPizzas().get(i).getTastes().get(j).getName() != null) {
                    flavour += response.getSweetPizzas().get(i).getTastes().get(j).getName() + " ";
                }
            }
            if (response.getSweetPizzas().get(i).getTastes().get(0).getDescription() != null) {
                if (response.getSweetPizzas().get(i).getTastes().size() > 1) {
                    myPizzaBoxCheckout.addItemPizza(flavour, response.getSweetPizzas().get(i).getTastes().get(0).getDescription(),
                            response.getSweetPizzas().get(i).getBorder(), response.getSweetPizzas().get(i).getPrice() / response.getSweetPizzas().get(i).getQuantity(),
                            response.getSweetPizzas().get(i).getQuantity(), response.getSweetPizzas().get(i).getSize_id(), "",
                            response.getSweetPizzas().get(i).getTastes(), response.getSweetPizzas().get(i).getBorder_id(), response.getSweetPizzas().get(i).isIntegral(),
                            response.getSweetPizzas().get(i).getSize(), false, response.getSweetPizzas().get(i).getTastes().get(0).getCategory(), "");
                } else {
                    myPizzaBoxCheckout.addItemPizza(flavour, response.getSweetPizzas().get(i).getTastes().get(0).getDescription(),
                            response.getSweetPizzas().get(i).getBorder(), response.getSweetPizzas().get(i).getPrice() / response.getSweetPizzas().get(i).getQuantity(),
                            response.getSweetPizzas().get(i).getQuantity(), response.getSweetPizzas().get(i).getSize_id(), "",
                            response.getSweetPizzas().get(i).getTastes(), response.getSweetPizzas().get(i).getBorder_id(), response.getSweetPizzas().get(i).isIntegral(),
                            response.getSweetPizzas().get(i).getSize(), false, response.getSweetPizzas().get(i).getTastes().get(0).getCategory(), "");
                }
            } else {
                // In this no-description path the category passed comes from the sweet pizza
                // itself, not from its first taste as in the savory loop.
                if (response.getSweetPizzas().get(i).getTastes().size() > 1) {
                    myPizzaBoxCheckout.addItemPizza(flavour, response.getSweetPizzas().get(i).getTastes().get(0).getDescription() + " / "
                                    + response.getSweetPizzas().get(i).getTastes().get(1).getDescription(),
                            response.getSweetPizzas().get(i).getBorder(), response.getSweetPizzas().get(i).getPrice() / response.getSweetPizzas().get(i).getQuantity(),
                            response.getSweetPizzas().get(i).getQuantity(), response.getSweetPizzas().get(i).getSize_id(), "",
                            response.getSweetPizzas().get(i).getTastes(), response.getSweetPizzas().get(i).getBorder_id(), response.getSweetPizzas().get(i).isIntegral(),
                            response.getSweetPizzas().get(i).getSize(), false, response.getSweetPizzas().get(i).getCategory(), "");
                } else {
                    myPizzaBoxCheckout.addItemPizza(flavour, response.getSweetPizzas().get(i).getTastes().get(0).getDescription(),
                            response.getSweetPizzas().get(i).getBorder(), response.getSweetPizzas().get(i).getPrice() / response.getSweetPizzas().get(i).getQuantity(),
                            response.getSweetPizzas().get(i).getQuantity(), response.getSweetPizzas().get(i).getSize_id(), "",
                            response.getSweetPizzas().get(i).getTastes(), response.getSweetPizzas().get(i).getBorder_id(), response.getSweetPizzas().get(i).isIntegral(),
                            response.getSweetPizzas().get(i).getSize(), false, response.getSweetPizzas().get(i).getCategory(), "");
                }
            }
        }

        // Beverages take their name, id and category from the SKU. The SKU price is divided by the
        // quantity in the same way as pizza prices: 12 with quantity 3 passes 4.
        for (int i = 0; i < response.getBeverages().size(); i++) {
            String name = "";
            name += response.getBeverages().get(i).getSku().getName();
            myPizzaBoxCheckout.addItemBeverage(name, "", response.getBeverages().get(i).getSku().getPrice() / response.getBeverages().get(i).getQuantity(),
                    response.getBeverages().get(i).getQuantity(), response.getBeverages().get(i).getSku().getId(), response.getBeverages().get(i).getSku().getCategory());
        }

        // Combos are added last, each rebuilt as a SelectedCombo by createCombo.
        for (int i = 0; i < response.getCombos().size(); i++) {
            createCombo(response.getCombos().get(i));
        }
        // noRating must be decided before setmRecyclerView, because the adapter receives the
        // flag's value when it is constructed.
        if (response.getRating() == null) {
            noRating = true;
        }

        // The list is bound only after every item is in the box.
        setmRecyclerView();
        mResponse = response;

    }

    /**
     * Rebuilds a SelectedCombo from an ordered combo. Savory and sweet pizza selections become
     * lists of Tastes built from ids alone, and each list is added only when it is non-null and
     * its quantity is positive. The beverage section adds only an id. The subtitle, id, amount and
     * title come from the combo definition, while the quantity comes from the ordered entry.
     */
    public void createCombo(CombosRecentlyDetailsResponse combo) {
        SelectedCombo mCombo = new SelectedCombo();
        ArrayList<Tastes> mPizzasTastes = new ArrayList<>();

        if (combo.getCombo().getPizzas().getPizzas() != null && combo.getCombo().getPizzas().getQuantity() > 0) {
            // A new list is made for each section, so the list handed to addPizza is not also
            // filled with the sweet tastes collected below.
            mPizzasTastes = new ArrayList<>();
            for (int i = 0; i < combo.getCombo().getPizzas().getPizzas().size(); i++) {
                mPizzasTastes.add(new Tastes(combo.getCombo().getPizzas().getPizzas().get(i).getId()));
            }

            mCombo.addPizza(mPizzasTastes);
        }

        if (combo.getCombo().getSweet_pizzas().getSweet_pizzas() != null && combo.getCombo().getSweet_pizzas().getQuantity() > 0) {
            mPizzasTastes = new ArrayList<>();
            for (int i = 0; i < combo.getCombo().getSweet_pizzas().getSweet_pizzas().size(); i++) {
                mPizzasTastes.add(new Tastes(combo.getCombo().getSweet_pizzas().getSweet_pizzas().get(i).getId()));
            }

            mCombo.addSweetPizza(mPizzasTastes);
        }

        if (combo.getCombo().getBeverages() != null && combo.getCombo().getBeverages().getQuantity() > 0) {
            // Only the first listed beverage's id is added, even when several are listed.
            mCombo.addBeverages(combo.getCombo().getBeverages().getBeverages().get(0).getId());
        }

        mCombo.setComboSubtitle(combo.getCombo().getSubtitle());
        mCombo.setId(combo.getCombo().getId());
        // The quantity comes from the outer ordered entry, not from the nested combo definition,
        // unlike the amount on the next line.
        mCombo.setQuantity(combo.getQuantity());
        mCombo.setAmount(combo.getCombo().getAmount());
        mCombo.setComboName(combo.getCombo().getTitle());
        myPizzaBoxCheckout.addItemCombo(mCombo);
    }

    /**
     * Clears the shared box on the way out, so the items rebuilt for this order are dropped when
     * the user leaves without repeating it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        myPizzaBoxCheckout.clearBox();
        finish();
    }

    /**
     * The anonymous callbacks call this method to get the Activity, because inside them `this`
     * refers to the listener object.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Uses a LinearLayoutManager to lay out the list. The adapter receives the noRating value and
     * a listener with two actions. openRatingDialog opens the blank dialog for submitting a new
     * rating. setRating opens a dialog prefilled from mResponse's stored rating, so it depends on
     * the fetch having completed and the order carrying a rating.
     */
    public void setmRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setAdapter(new RecentlyOrderedDetailsAdpater(getApplicationContext(), this, noRating, new RecentlyOrderedDetailsAdpater.RatingAppListener() {
            @Override
            public void openRatingDialog() {
                showRatingDialog();
            }

            @Override
            public void setRating() {
                RatingOrderDialog mRatingOrderDialog = new RatingOrderDialog(getActivity(),
                        mResponse.getRating().isAgain(), mResponse.getRating().getComment(), mResponse.getRating().getFood(),
                        mResponse.getRating().getPack(), mResponse.getRating().getCost(), mResponse.getRating().getDelivery());

                // A transparent window background means only the dialog's own layout is drawn, not
                // the default dialog frame.
                mRatingOrderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mRatingOrderDialog.show();
            }
        }));
    }


    /**
     * Opens a blank rating dialog. When the user submits, it posts the comment, the four scores
     * and the buy-again flag for the intent's order id, with progress shown until the reply
     * arrives. Success and failure only show a toast; noRating, mResponse and the list are left
     * unchanged.
     */
    public void showRatingDialog() {
        RatingOrderDialog mRatingDialog = new RatingOrderDialog(getActivity(), new RatingOrderDialog.SendRating() {
            @Override
            public void sendRating(String obersation, int food, int delivery, int packing, int value, boolean goingToBuyAgain) throws JSONException {
                showProgress();
                // The dialog's scores are passed to postRating in the order food, delivery,
                // packing, value, followed by the buy-again flag and the response handler.
                mProvider.postRating(getIntent().getStringExtra("order_details_bundle"), obersation, food,
                        delivery, packing, value, goingToBuyAgain, new ResponseHandler.OnResponse<SendRatingResponse>() {
                            @Override
                            public void onResponseSuccess(SendRatingResponse response) {
                                dismissProgress();
                                showToast(getActivity(), "Pedido avaliado com sucesso!");
                            }

                            @Override
                            public void onFailure(String error, int code) {
                                dismissProgress();
                                showToast(getActivity(), "Erro ao avaliar pedido!");
                            }
                        });
            }
        });

        mRatingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mRatingDialog.show();
    }

    @Override
    protected void onResume() {
        // The analytics screen title is set before super.onResume runs.
        super.setTileAnalytics("Detalhes dos Últimos Pedidos");
        super.onResume();
    }
}
