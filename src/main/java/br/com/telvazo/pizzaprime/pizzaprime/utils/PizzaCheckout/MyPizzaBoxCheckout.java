/*
 * Keeps the items chosen for an order in one process-wide instance: pizzas, beverages and combos
 * sit in three separate lists that callers append to. getAllItems rebuilds the flat mAllItems list
 * in the order pizzas, beverages, combos, and position-based removal, the unit count and the price
 * total all read from it. Payment choices such as card id, payment id and change live on the same
 * instance and are copied into an OrderRequest by createOrderRequest. createOrder sends that
 * request through OrderProvider while a non-cancelable progress dialog is shown. inicialize must
 * run before getInstance, which otherwise returns null.
 */
package br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import br.com.telvazo.pizzaprime.pizzaprime.activities.OrderResumeActivity;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.Tastes;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.OrderRequest;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CategoryItemsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.OrderSuccessResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.OrderProvider;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyPizzaBoxCheckout {

    /**
     * Stays null until inicialize runs and is never replaced afterwards, so every caller of
     * getInstance shares the same lists and payment fields.
     */
    private static MyPizzaBoxCheckout sInstance;
    /**
     * Public and replaceable through setmSelectedPizzas, so code that kept the old reference keeps
     * reading the old list after a set.
     */
    public List<SelectedPizzas> mSelectedPizzas = new ArrayList<>();
    public List<SelectedBeverages> mSelectedBeverages = new ArrayList<>();
    public List<SelectedCombo> mCombos = new ArrayList<>();
    /**
     * Raw flat view filled only by getAllItems, in the order pizzas, beverages, combos. Positions
     * passed to the remove methods refer to this order, and the list does not show items added
     * since the last rebuild.
     */
    public List mAllItems = new ArrayList<>();
    /**
     * Unit total that addOrderCount recomputes from zero on each call; clearBox resets it to 0.
     */
    public int orderCount = 0;
    boolean fidelity = false;
    private double mCheckoutValue = 0;
    private double change = 0;
    private String paymentCardId = "";
    private String paymentId;
    private String paymentName;
    private String paymentBrandName = "";

    /**
     * Only written by setTuesdayCombo and read by hasTuesdayCombo; nothing else in this class
     * looks at it.
     */
    private boolean mIsTuesdayCombo = false;

    /**
     * Creates the instance only when none exists, so a second call keeps the current instance and
     * its contents.
     */
    public static void inicialize() {
        if (sInstance == null) {
            sInstance = new MyPizzaBoxCheckout();
        }
    }

    public static MyPizzaBoxCheckout getInstance() {
        return sInstance;
    }//End of getInstance ---------------------------------------------------------------------------------------------

    public boolean isFidelity() {
        return fidelity;
    }//End of isFidelity ---------------------------------------------------------------------------------------------

    public void setFidelity(boolean fidelity) {
        this.fidelity = fidelity;
    }//End of setFidelity ---------------------------------------------------------------------------------------------

    /**
     * Appends a new SelectedPizzas entry without merging it with an equal earlier one; mAllItems
     * does not include it until getAllItems runs again.
     */
    public void addItemPizza(String pizzaName,
                             String pizzaIngredients,
                             String pizzaBorder,
                             Double pizzaPrice,
                             int quantity,
                             String pizzaSizeId,
                             String obs,
                             List<Tastes> tastes,
                             String borderId,
                             boolean isIntegralPastaSelected,
                             String pizzaSizeName,
                             boolean isSweetPizza,
                             CategoryItemsResponse category,
                             String pasta) {
        mSelectedPizzas.add(new SelectedPizzas(pizzaName, pizzaIngredients, pizzaBorder, pizzaPrice, quantity, pizzaSizeId, obs, tastes, borderId,
                isIntegralPastaSelected, pizzaSizeName, isSweetPizza, category, pasta));
    }//End of addItemPizza ---------------------------------------------------------------------------------------------

    /**
     * Appends without merging, like addItemPizza; the price given here is what getPriceOrder
     * multiplies by quantity.
     */
    public void addItemBeverage(String beverageName, String beverageSku, double beveragePrice, int quantity, String id, String category) {
        mSelectedBeverages.add(new SelectedBeverages(beverageName, beverageSku, beveragePrice, quantity, id, category));

    }//End of addItemBeverage ---------------------------------------------------------------------------------------------

    public void addItemCombo(SelectedCombo combo) {
        this.mCombos.add(combo);
    }

    /**
     * Replaces the list reference rather than copying entries, so later adds go into the caller's
     * list.
     */
    public void setmSelectedPizzas(List<SelectedPizzas> selectedPizzas) {
        this.mSelectedPizzas = selectedPizzas;
    }//End of setmSelectedPizzas ---------------------------------------------------------------------------------------------

    public void setmSelectedSweetPizzas(List<SelectedPizzas> selectedPizzas) {

    }

    public void setmSelectedBeverages(List<SelectedBeverages> mSelectedBeverages) {
        this.mSelectedBeverages = mSelectedBeverages;
    }//End of setmSelectedBeverages ---------------------------------------------------------------------------------------------

    /*Methods for Combo Terça*/
    public void setTuesdayCombo(boolean combo) {
        this.mIsTuesdayCombo = combo;
    }//End of setTuesdayCombo ---------------------------------------------------------------------------------------------

    public boolean hasTuesdayCombo() {
        return this.mIsTuesdayCombo;
    }//End of hasTuesdayCombo ---------------------------------------------------------------------------------------------

    /**
     * Reads the entry at position in mAllItems and removes it from mSelectedPizzas only if that
     * object is a pizza in the list, matching by equals through contains and remove(Object). It
     * then rebuilds mAllItems, so later positions shift down. Example: with pizzas p0, p1 and
     * beverage b0, mAllItems is [p0, p1, b0]; removeItemPizza(1) drops p1 and leaves [p0, b0].
     */
    public void removeItemPizza(int position) {
        if (mSelectedPizzas.size() > 0 && position <= mSelectedPizzas.size()) {
            if (mAllItems.get(position) != null) {
                if (mSelectedPizzas.contains(mAllItems.get(position))) {
                    mSelectedPizzas.remove(mAllItems.get(position));
                    getAllItems();
                }

            }

        }
    }//End of removeItemPizza ---------------------------------------------------------------------------------------------


    public void removeItemSweetPizza() {
    }

    /**
     * Same scheme as removeItemPizza, but position must be strictly below the size of mAllItems.
     */
    public void removeItemCombo(int position) {
        if (mCombos.size() > 0 && position < mAllItems.size()) {
            if (mAllItems.get(position) != null) {
                if (mCombos.contains(mAllItems.get(position))) {
                    mCombos.remove(mAllItems.get(position));
                    getAllItems();
                }

            }

        }


    }//End of removeItemCombo ---------------------------------------------------------------------------------------------


    /**
     * Same scheme as removeItemCombo.
     */
    public void removeItemBeverage(int position) {
        if (mSelectedBeverages.size() > 0 && position < mAllItems.size()) {
            if (mAllItems.get(position) != null) {
                if (mSelectedBeverages.contains(mAllItems.get(position))) {
                    mSelectedBeverages.remove(mAllItems.get(position));
                    getAllItems();
                }

            }

        }


    }//End of removeItemBeverage ---------------------------------------------------------------------------------------------

    public List<SelectedCombo> getmCombos() {
        return mCombos;
    }

    public void setmCombos(List<SelectedCombo> mCombos) {
        this.mCombos = mCombos;
    }

    /**
     * Recomputes on every call through addOrderCount, which also rebuilds mAllItems as a side
     * effect.
     */
    public int getOrderCount() {
        addOrderCount();
        return orderCount;
    }//End of getOrderCount ---------------------------------------------------------------------------------------------

    /**
     * Adds up unit quantities, not entries. Example: a pizza of quantity 2, a combo of quantity 1
     * and a beverage of quantity 3 give orderCount 6.
     */
    public void addOrderCount() {
        orderCount = 0;
        getAllItems();
        for (int i = 0; i < mAllItems.size(); i++) {
            if (mAllItems.get(i) instanceof SelectedPizzas) {
                orderCount = orderCount + ((SelectedPizzas) mAllItems.get(i)).getPizzaQuantity();
            } else if (mAllItems.get(i) instanceof SelectedCombo) {
                orderCount = orderCount + ((SelectedCombo) mAllItems.get(i)).getQuantity();
            } else if (mAllItems.get(i) instanceof SelectedBeverages) {
                orderCount = orderCount + ((SelectedBeverages) mAllItems.get(i)).getBeverageQuantity();
            }
        }//End of for ---------------------------------------------------------------------------------------------
    }//End of addOrderCount ---------------------------------------------------------------------------------------------

    public String getPaymentCardId() {
        return paymentCardId;
    }//End of getPaymentCardId ---------------------------------------------------------------------------------------------

    public void setPaymentCardId(String paymentCardId) {
        this.paymentCardId = paymentCardId;
    }//End of setPaymentCardId ---------------------------------------------------------------------------------------------

    public String getPaymentName() {
        return paymentName;
    }//End of getPaymentName ---------------------------------------------------------------------------------------------

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }//End of setPaymentName ---------------------------------------------------------------------------------------------

    public double getChange() {
        return change;
    }//End of getChange ---------------------------------------------------------------------------------------------

    public void setChange(double change) {
        this.change = change;
    }//End of setChange ---------------------------------------------------------------------------------------------

    public String getPaymentId() {
        return paymentId;
    }//End of getPaymentId ---------------------------------------------------------------------------------------------

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }//End of setPaymentId ---------------------------------------------------------------------------------------------

    /**
     * Clears and refills the same list object instead of creating a new one, so any caller holding
     * the returned reference sees every later rebuild.
     */
    public List getAllItems() {

        mAllItems.clear();
        for (int i = 0; i < mSelectedPizzas.size(); i++) {
            mAllItems.add(mSelectedPizzas.get(i));
        }//End of for ---------------------------------------------------------------------------------------------

        for (int i = 0; i < mSelectedBeverages.size(); i++) {
            mAllItems.add(mSelectedBeverages.get(i));
        }//End of for ---------------------------------------------------------------------------------------------

        for (int i = 0; i < mCombos.size(); i++) {
            mAllItems.add(mCombos.get(i));
        }//End of for ---------------------------------------------------------------------------------------------
        return mAllItems;
    }//End of getAllItems ---------------------------------------------------------------------------------------------

    /**
     * Counts entries, not units: two pizza entries of quantity 3 give 2 here but 6 from
     * getOrderCount.
     */
    public int getItemsCount() {
        return mSelectedBeverages.size() + mSelectedPizzas.size() + mCombos.size();
    }//End of getItemsCount ---------------------------------------------------------------------------------------------

    /**
     * Empties the item lists and the count only; payment fields, both flags and mCheckoutValue
     * keep their values.
     */
    public void clearBox() {
        try {
            orderCount = 0;
            mSelectedBeverages.clear();
            mSelectedPizzas.clear();
            mCombos.clear();
            mAllItems.clear();
        } catch (Exception ex) {
            inicialize();
        }
    }//End of clearBox ---------------------------------------------------------------------------------------------

    /**
     * Builds the request from the current state right away and posts it. The callbacks report the
     * outcome through orderDone: true with the returned order id, or false with null.
     */
    public void createOrder(final Activity activity, boolean pickInStore, String couponId, String udid, String cpf, final OrderResumeActivity.OrderDone orderDone) throws JSONException {
        final ProgressDialog mProgress = new ProgressDialog(activity);
        // Not cancelable, so the dialog stays up until a response callback dismisses it.
        mProgress.setCancelable(false);
        mProgress.show();

        final OrderProvider mOrderProvider = new OrderProvider(activity);
        mOrderProvider.createOrder(createOrderRequest(pickInStore, cpf, couponId, udid), new ResponseHandler.OnResponse<OrderSuccessResponse>() {
            @Override
            public void onResponseSuccess(OrderSuccessResponse response) {
                mProgress.dismiss();
                orderDone.orderDone(true, response.getId());

            }

            @Override
            public void onFailure(String message, int code) throws JSONException {
                mProgress.dismiss();
                // On timeout, ask the server to confirm the order instead
                if (code == 408) {
                    // The confirm request is built again from the current fields with the same
                    // arguments, so it matches the first request only if the box has not changed
                    // in between.
                    mOrderProvider.postConfirmOrder(createOrderRequest(pickInStore, cpf, couponId, udid), new ResponseHandler.OnResponse<OrderSuccessResponse>() {
                        @Override
                        public void onResponseSuccess(OrderSuccessResponse response) {
                            mProgress.dismiss();
                            // Clearing comes before orderDone, so the callback already sees an
                            // empty box.
                            clearBox();
                            orderDone.orderDone(true, response.getId());
                        }

                        @Override
                        public void onFailure(String message, int code) {
                            // A failed confirm reports false with a null id and shows the same
                            // message as the other failure path.
                            orderDone.orderDone(false, null);
                            Toast.makeText(activity.getApplicationContext(), "Falha no pedido", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    orderDone.orderDone(false, null);
                    Toast.makeText(activity.getApplicationContext(), "Falha no pedido", Toast.LENGTH_LONG).show();
                    Toast.makeText(activity.getApplicationContext(), "Falha no pedido", Toast.LENGTH_LONG).show();
                }

            }
        });
    }//End of createOrder ---------------------------------------------------------------------------------------------

    public String getPaymentBrandName() {
        return paymentBrandName;
    }//End of getPaymentBrandName ---------------------------------------------------------------------------------------------

    public void setPaymentBrandName(String paymentBrandName) {
        this.paymentBrandName = paymentBrandName;
    }//End of setPaymentBrandName ---------------------------------------------------------------------------------------------

    /**
     * Store and address ids come from the SharedPreferencesHelper instance, and payment data comes
     * from this object's fields, so the setters must be called before this. Pizzas go to addPizza
     * or addSweetPizza depending on isSweet, with otherwise identical arguments. Beverages send
     * only id, quantity and fidelity, without a price. Every combo needs a souvenir set, because
     * getmSouvenir().getId() is read without a check.
     */
    public OrderRequest createOrderRequest(boolean pickInStore, String cpf, String couponId, String udid) {
        SharedPreferencesHelper mSharedPreferencesHelper = SharedPreferencesHelper.getInstance();
        OrderRequest orderRequest = new OrderRequest(mSharedPreferencesHelper.getCloserStoreId(),
                mSharedPreferencesHelper.getCurrentAddressId(),
                paymentCardId,
                paymentId,
                "",
                change,
                pickInStore,
                cpf,
                couponId,
                udid);
        for (int i = 0; i < mSelectedPizzas.size(); i++) {
            if (!mSelectedPizzas.get(i).isSweet) {
                orderRequest.addPizza(mSelectedPizzas.get(i).getPizzaSizeId(),
                        mSelectedPizzas.get(i).getPizzaBorderId(),
                        mSelectedPizzas.get(i).getPizzaQuantity(),
                        mSelectedPizzas.get(i).getTastes(),
                        mSelectedPizzas.get(i).getObs(),
                        mSelectedPizzas.get(i).isIntegral(), mSelectedPizzas.get(i).getPizzaPrice(),
                        mSelectedPizzas.get(i).getPizzaSizeName(),
                        mSelectedPizzas.get(i).getPizzaBorder(),
                        mSelectedPizzas.get(i).getCategory(),
                        mSelectedPizzas.get(i).isFidelity(),
                        mSelectedPizzas.get(i).getPasta());
            } else {
                orderRequest.addSweetPizza(mSelectedPizzas.get(i).getPizzaSizeId(),
                        mSelectedPizzas.get(i).getPizzaBorderId(),
                        mSelectedPizzas.get(i).getPizzaQuantity(),
                        mSelectedPizzas.get(i).getTastes(),
                        mSelectedPizzas.get(i).getObs(),
                        mSelectedPizzas.get(i).isIntegral(), mSelectedPizzas.get(i).getPizzaPrice(),
                        mSelectedPizzas.get(i).getPizzaSizeName(),
                        mSelectedPizzas.get(i).getPizzaBorder(),
                        mSelectedPizzas.get(i).getCategory(),
                        mSelectedPizzas.get(i).isFidelity(),
                        mSelectedPizzas.get(i).getPasta());
            }


        }//End of for ---------------------------------------------------------------------------------------------

        for (int i = 0; i < mSelectedBeverages.size(); i++) {
            orderRequest.addBeverages(mSelectedBeverages.get(i).getId(),
                    mSelectedBeverages.get(i).getBeverageQuantity(), mSelectedBeverages.get(i).isFidelity());
        }//End of for ---------------------------------------------------------------------------------------------

        for (int i = 0; i < mCombos.size(); i++) {
            orderRequest.addCombo(mCombos.get(i).getId(), mCombos.get(i).getObs(), mCombos.get(i).getQuantity(), mCombos.get(i).getPizzas(), mCombos.get(i).getSweet_pizzas(), mCombos.get(i).getBeverages(), mCombos.get(i).getmSouvenir().getId(), mCombos.get(i).getSize_id());
        }//End of for ---------------------------------------------------------------------------------------------

        return orderRequest;
    }//End of createOrderRequest ---------------------------------------------------------------------------------------------

    /**
     * Sums line totals. A loyalty pizza has one unit free, so price 40 at quantity 3 adds 80 and
     * at quantity 1 adds 0. A loyalty beverage adds nothing at any quantity. Combos add amount
     * times quantity, and other beverages price times quantity: 5.0 times 2 adds 10.0.
     */
    public double getPriceOrder() {
        double orderPrice = 0;
        // getAllItems runs on every access and rebuilds mAllItems each time; the contents stay the
        // same because nothing changes the source lists inside the loop.
        for (int i = 0; i < getAllItems().size(); i++) {
            if (getAllItems().get(i) instanceof SelectedPizzas) {
                if (!((SelectedPizzas) getAllItems().get(i)).isFidelity()) {
                    orderPrice += ((SelectedPizzas) getAllItems().get(i)).getPizzaPrice() * ((SelectedPizzas) getAllItems().get(i)).getPizzaQuantity();
                } else if (((SelectedPizzas) getAllItems().get(i)).isFidelity()) {
                    if (((SelectedPizzas) getAllItems().get(i)).getPizzaQuantity() > 1) {
                        orderPrice += ((SelectedPizzas) getAllItems().get(i)).getPizzaPrice() * (((SelectedPizzas) getAllItems().get(i)).getPizzaQuantity() - 1);
                    }
                }
            } else if (getAllItems().get(i) instanceof SelectedCombo) {
                orderPrice += ((SelectedCombo) getAllItems().get(i)).getAmount() * ((SelectedCombo) getAllItems().get(i)).getQuantity();
            } else if (getAllItems().get(i) instanceof SelectedBeverages) {
                if (!((SelectedBeverages) getAllItems().get(i)).isFidelity())
                    orderPrice += ((SelectedBeverages) getAllItems().get(i)).getBeveragePrice() * ((SelectedBeverages) getAllItems().get(i)).getBeverageQuantity();
            }
        }

        return orderPrice;

    }

    /**
     * Stored value only; it is never derived from getPriceOrder here, so callers must set it
     * themselves.
     */
    public double getmCheckoutValue() {
        return mCheckoutValue;
    }

    public void setmCheckoutValue(double mCheckoutValue) {
        this.mCheckoutValue = mCheckoutValue;
    }
}//End of MyPizzaBoxCheckout main curly brace ---------------------------------------------------------------------------------------------
