/*
 * Shows the contents of the shared MyPizzaBoxCheckout cart in a RecyclerView, with one row per
 * selected pizza, beverage or combo, or a single placeholder row when the cart is empty.
 * getItemViewType picks a row type from the runtime class of each cart entry, and
 * onCreateViewHolder builds the matching holder. Each item holder's Bind caches the entry's unit
 * price and quantity, and onBindViewHolder adds the resulting line price to the adapter-wide
 * totalValue. That total is pushed to the checkout listener once the last row is bound. The plus
 * and minus controls change the cart entry in place and adjust totalValue by the difference. When
 * a minus tap at quantity 1 is confirmed, the entry is removed, the total is reset and every row
 * is rebound.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MyPizzaBoxActivity;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.MyPizzaBoxCheckout;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.SelectedBeverages;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.SelectedCombo;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.SelectedPizzas;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PriceFormat;

public class MyPizzaBoxAdapter extends RecyclerView.Adapter {
    public Context mContext;
    /**
     * Cart singleton shared by every holder in this adapter: reads come from getAllItems and
     * getItemsCount, and quantity edits and removals are written straight back to it.
     */
    MyPizzaBoxCheckout myPizzaBoxProducts = MyPizzaBoxCheckout.getInstance();
    MyPizzaBoxActivity.UpdateCheckoutPrice mUpdateCheckoutListener;
    /**
     * Running order total in reais. It grows as rows are bound and is corrected by the quantity
     * buttons. It is reset to 0 only in the removal handlers, just before the whole list is
     * rebound and summed again.
     */
    double totalValue = 0;
    private OpenMenu mOpenMenuListener;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the three
     * item types share one layout but get different holders.
     */
    private static final int TYPE_ITEM_PIZZA = 0, TYPE_ITEM_BEVERAGE = 1, TYPE_ITEM_COMBO = 2;
    /**
     * Used when the cart has no items, so that the list still shows one row with a button leading
     * to the menu.
     */
    public static final int TYPE_EMPTY = 3;

    /**
     * Callback given to the constructor and fired by the empty row's button, so the host screen
     * decides how the menu is opened.
     */
    public interface OpenMenu {
        void openMenu();
    }

    /**
     * Needed on top of mContext because confirmation dialogs are built on it and it is finished
     * once the last cart item is removed.
     */
    Activity mActivity;

    /**
     * The adapter has no list of its own and always reads from the cart singleton, so the caller
     * only passes the UI context and the two callbacks.
     */
    public MyPizzaBoxAdapter(Context context, Activity activity, MyPizzaBoxActivity.UpdateCheckoutPrice updateCheckoutPrice, OpenMenu openMenuListener) {
        mContext = context;
        this.mUpdateCheckoutListener = updateCheckoutPrice;
        this.mActivity = activity;
        this.mOpenMenuListener = openMenuListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Pizza, beverage and combo rows inflate the same item layout; any other view type, which
        // is TYPE_EMPTY in practice, gets the empty-cart layout.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM_PIZZA) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.checkout_recycler_view_item, parent, false);
            viewHolder = new MyPizzaBoxViewHolder(view);
        } else if (viewType == TYPE_ITEM_BEVERAGE){
            View view = LayoutInflater.from(mContext).inflate(R.layout.checkout_recycler_view_item, parent, false);
            viewHolder = new MyPizzaBoxBeveragesViewHolder(view);
        } else if (viewType == TYPE_ITEM_COMBO) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.checkout_recycler_view_item, parent, false);
            viewHolder = new MyPizzaBoxCombosViewHolder(view);
        } else {
            // EMPTY CHECKOUT
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_empty_pizza_box, parent, false);
            viewHolder = new EmptyItemVH(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty row is bound only when the cart has no items, so the total reported here is
        // normally the 0 just reset by a removal handler.
        if (holder instanceof EmptyItemVH) {
            mUpdateCheckoutListener.update(totalValue);
            ((EmptyItemVH) holder).Bind();
        } else {
            // The cart entry's class decides which holder cast and Bind apply; an entry of any
            // other class adds nothing to the total.
            if (myPizzaBoxProducts.getAllItems().get(position) instanceof SelectedBeverages) {
                ((MyPizzaBoxBeveragesViewHolder)holder).Bind(myPizzaBoxProducts.getAllItems().get(position), position);
                // The holder's line price is available here because Bind has just set priceUpdated
                // to unit price times quantity.
                totalValue = totalValue + ((MyPizzaBoxBeveragesViewHolder)holder).getTotalPrice();
            } else if (myPizzaBoxProducts.getAllItems().get(position) instanceof SelectedPizzas){
                ((MyPizzaBoxViewHolder)holder).Bind(myPizzaBoxProducts.getAllItems().get(position), position);
                totalValue = totalValue + ((MyPizzaBoxViewHolder)holder).getTotalPrice();
            } else if (myPizzaBoxProducts.getAllItems().get(position) instanceof SelectedCombo) {
                ((MyPizzaBoxCombosViewHolder)holder).Bind(myPizzaBoxProducts.getAllItems().get(position), position);
                totalValue = totalValue + ((MyPizzaBoxCombosViewHolder)holder).getTotalPrice();
            }

            // The total is pushed only when the final position is bound. For example, with three
            // rows priced 30, 8 and 45, the listener gets 83 once position 2 is bound.
            if (position == getItemCount() - 1) {
                mUpdateCheckoutListener.update(totalValue);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty cart so the placeholder is shown. Any exception thrown
        // while reading the cart count also falls back to that single row.
        try {
            return myPizzaBoxProducts.getItemsCount() == 0 ? 1 : myPizzaBoxProducts.getItemsCount();
        } catch (Exception e) {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checks beverage first, then pizza; any other entry class at a position maps to
        // TYPE_ITEM_COMBO, and an empty cart maps every position to TYPE_EMPTY.
        return myPizzaBoxProducts.getItemsCount() == 0 ? TYPE_EMPTY : myPizzaBoxProducts.getAllItems().get(position) instanceof SelectedBeverages ? TYPE_ITEM_BEVERAGE : myPizzaBoxProducts.getAllItems().get(position) instanceof SelectedPizzas ? TYPE_ITEM_PIZZA : TYPE_ITEM_COMBO;
    }

    /**
     * Row for a SelectedPizzas entry. It keeps the quantity and unit price from the last Bind so
     * the buttons can update the row, the cart entry and the order total without rebinding.
     */
    public class MyPizzaBoxViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle, mSubTitle, mDetails, mPrice, mNumberPizzaView;
        /**
         * mPizzaPriceValue is the unit price from the entry, and priceUpdated is the current line
         * price, always unit price times mCountPizzas after Bind or a button press.
         */
        double mPizzaPriceValue, priceUpdated;
        ImageView mDownPizzaCount, mUpPizzaCount;
        /**
         * position is the cart index captured in Bind; the click handlers use it to read the entry
         * and to remove it from the cart.
         */
        int mCountPizzas, position;

        /**
         * One listener serves both the minus and plus icons, telling them apart by view id.
         */
        public View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.custom_number_down:
                        // At quantity 1 the minus button asks for confirmation instead of going to
                        // 0. The dialog cannot be cancelled, so the user must pick Sim or Não, and
                        // Não leaves everything unchanged.
                        if (mCountPizzas == 1) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                            dialog.setTitle("Remover Pizza").setMessage("Deseja remover esta pizza do seu carrinho ?").setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming removes the pizza at the bound index. totalValue
                                    // is cleared so that rebinding every row through
                                    // notifyDataSetChanged adds up the remaining lines from 0.
                                    mCountPizzas--;
                                    myPizzaBoxProducts.removeItemPizza(position);
                                    totalValue = 0.0;
                                    notifyDataSetChanged();
                                    // Closes the screen when nothing is left in the cart instead
                                    // of showing the empty row.
                                    if (myPizzaBoxProducts.getAllItems().size() == 0) mActivity.finish();
                                }
                            }).setNegativeButton("Não", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            dialog.create();
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            // The old line price is subtracted and the new one added. For example,
                            // unit 30 going from 3 to 2 pizzas gives totalValue minus 90 plus 60,
                            // and the listener is told the new total.
                            mCountPizzas--;
                            mNumberPizzaView.setText(String.valueOf(mCountPizzas));
                            totalValue = totalValue - priceUpdated;
                            priceUpdated = mPizzaPriceValue * mCountPizzas;
                            mPrice.setText(PriceFormat.formatBRL(priceUpdated));
                            totalValue = totalValue + priceUpdated;
                            ((SelectedPizzas)myPizzaBoxProducts.getAllItems().get(position)).setPizzaQuantity(mCountPizzas);
                            mUpdateCheckoutListener.update(totalValue);
                            myPizzaBoxProducts.addOrderCount();
                        }
                        break;
                    case R.id.custom_number_up:
                        // Quantity is capped at 99; taps at the cap do nothing.
                        if (mCountPizzas < 99) {
                            mCountPizzas++;
                            mNumberPizzaView.setText(String.valueOf(mCountPizzas));
                            totalValue = totalValue - priceUpdated;
                            priceUpdated = mPizzaPriceValue * mCountPizzas;
                            mPrice.setText(PriceFormat.formatBRL(priceUpdated));
                            totalValue = totalValue + priceUpdated;
                            ((SelectedPizzas)myPizzaBoxProducts.getAllItems().get(position)).setPizzaQuantity(mCountPizzas);
                            mUpdateCheckoutListener.update(totalValue);
                            myPizzaBoxProducts.addOrderCount();
                        }
                        break;
                }
            }
        };

        public MyPizzaBoxViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.my_pizza_box_title);
            mSubTitle = (TextView) itemView.findViewById(R.id.my_pizza_box_subtitle);
            mDetails = (TextView) itemView.findViewById(R.id.my_pizza_box_details);
            mPrice = (TextView) itemView.findViewById(R.id.my_pizza_box_price);
            mDownPizzaCount = (ImageView) itemView.findViewById(R.id.custom_number_down);
            mUpPizzaCount = (ImageView) itemView.findViewById(R.id.custom_number_up);
            mNumberPizzaView = (TextView) itemView.findViewById(R.id.custom_number_value);
        }

        /**
         * Fills the row only when the entry really is a SelectedPizzas. It also refreshes the
         * cached count, unit price and position, because recycled holders keep the values of the
         * previous row.
         */
        public void Bind(Object object, int position) {
            if (object instanceof SelectedPizzas) {
                mTitle.setText(((SelectedPizzas) object).getPizzaName());
                mSubTitle.setText(((SelectedPizzas) object).getPizzaIngredients());
                // The details line joins the size name and border, and appends the Integral marker
                // only for integral pizzas.
                if (((SelectedPizzas) object).isIntegral()) {
                    mDetails.setText(((SelectedPizzas) object).getPizzaSizeName() + " + Borda : " + ((SelectedPizzas) object).getPizzaBorder() + " + Integral ");
                } else {
                    mDetails.setText(((SelectedPizzas) object).getPizzaSizeName() + " + Borda : " + ((SelectedPizzas) object).getPizzaBorder());
                }
                mCountPizzas = ((SelectedPizzas) object).getPizzaQuantity();
                mNumberPizzaView.setText(String.valueOf(mCountPizzas));
                mPizzaPriceValue = ((SelectedPizzas) object).getPizzaPrice();
                mUpPizzaCount.setOnClickListener(mListener);
                mDownPizzaCount.setOnClickListener(mListener);
                // The line price computed here is the value onBindViewHolder adds to totalValue
                // via getTotalPrice.
                priceUpdated = mPizzaPriceValue * mCountPizzas;
                mPrice.setText(PriceFormat.formatBRL(priceUpdated));
                this.position = position;
            }
        }

        /**
         * Returns the line price of the current binding, not the unit price.
         */
        public double getTotalPrice() {
            return priceUpdated;
        }
    }

    /**
     * Row for a SelectedBeverages entry. Its quantity, total and removal logic mirror the pizza
     * row, but it calls the beverage-specific cart setters and remover.
     */
    public class MyPizzaBoxBeveragesViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle, mSubTitle, mDetails, mPrice, mNumberBeverages;
        double mBeveragePriceValue, priceUpdated;
        ImageView mDownPizzaCount, mUpPizzaCount;
        /**
         * The starting count of 1 is replaced by the entry's quantity on every Bind.
         */
        int mCountBeverages = 1, position;

        public View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.custom_number_down:
                        // At quantity 1 the user must confirm; Sim removes the beverage at the
                        // bound index, resets totalValue and rebinds the list.
                        if (mCountBeverages == 1) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                            dialog.setTitle("Remover Bebida").setMessage("Deseja remover esta bebida do seu carrinho ?").setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mCountBeverages--;
                                    myPizzaBoxProducts.removeItemBeverage(position);
                                    totalValue = 0.0;
                                    notifyDataSetChanged();
                                    if (myPizzaBoxProducts.getAllItems().size() == 0) mActivity.finish();
                                }
                            }).setNegativeButton("Não", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            dialog.create();
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            // Same delta update as the pizza row. For example, unit 8 going from 2
                            // to 1 gives totalValue minus 16 plus 8.
                            mCountBeverages--;
                            mNumberBeverages.setText(String.valueOf(mCountBeverages));
                            totalValue = totalValue - priceUpdated;
                            priceUpdated = mCountBeverages * mBeveragePriceValue;
                            mPrice.setText(PriceFormat.formatBRL(priceUpdated));
                            totalValue = totalValue + priceUpdated;
                            ((SelectedBeverages)myPizzaBoxProducts.getAllItems().get(position)).setBeverageQuantity(mCountBeverages);
                            mUpdateCheckoutListener.update(totalValue);
                            myPizzaBoxProducts.addOrderCount();
                        }
                        break;
                    case R.id.custom_number_up:
                        if (mCountBeverages < 99) {
                            mCountBeverages++;
                            mNumberBeverages.setText(String.valueOf(mCountBeverages));
                            totalValue = totalValue - priceUpdated;
                            priceUpdated = mCountBeverages * mBeveragePriceValue;
                            mPrice.setText(PriceFormat.formatBRL(priceUpdated));
                            totalValue = totalValue + priceUpdated;
                            ((SelectedBeverages)myPizzaBoxProducts.getAllItems().get(position)).setBeverageQuantity(mCountBeverages);
                            mUpdateCheckoutListener.update(totalValue);
                            myPizzaBoxProducts.addOrderCount();
                        }
                        break;
                }
            }
        };

        public MyPizzaBoxBeveragesViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.my_pizza_box_title);
            mSubTitle = (TextView) itemView.findViewById(R.id.my_pizza_box_subtitle);
            mDetails = (TextView) itemView.findViewById(R.id.my_pizza_box_details);
            mPrice = (TextView) itemView.findViewById(R.id.my_pizza_box_price);
            mDownPizzaCount = (ImageView) itemView.findViewById(R.id.custom_number_down);
            mUpPizzaCount = (ImageView) itemView.findViewById(R.id.custom_number_up);
            mNumberBeverages = (TextView) itemView.findViewById(R.id.custom_number_value);
            // Beverages have no details line, so it is hidden once when the holder is created, not
            // on each bind.
            mDetails.setVisibility(View.GONE);
        }

        public void Bind(Object object, int position) {
            if (object instanceof SelectedBeverages) {
                mTitle.setText(((SelectedBeverages) object).getBeverageName());
                // The subtitle shows the beverage SKU rather than a description.
                mSubTitle.setText(((SelectedBeverages) object).getBeverageSku());
                mCountBeverages = ((SelectedBeverages) object).getBeverageQuantity();
                mNumberBeverages.setText(String.valueOf(mCountBeverages));
                mBeveragePriceValue = ((SelectedBeverages) object).getBeveragePrice();
                mUpPizzaCount.setOnClickListener(mListener);
                mDownPizzaCount.setOnClickListener(mListener);
                priceUpdated = mBeveragePriceValue * mCountBeverages;
                mPrice.setText(PriceFormat.formatBRL(priceUpdated));
                this.position = position;
            }
        }

        public double getTotalPrice() {
            return priceUpdated;
        }
    }

    /**
     * Row for a SelectedCombo entry, using the combo's amount as the unit price and the combo
     * quantity setter and remover.
     */
    public class MyPizzaBoxCombosViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle, mSubTitle, mDetails, mPrice, mNumberComboView;
        double mComboPriceValue, priceUpdated;
        ImageView mDownComboCount, mUpComboCount;
        int mCountCombo = 1, position;

        public View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.custom_number_down:
                        // A confirmed removal at quantity 1 deletes the combo from the cart. Here
                        // the activity may be finished before the rebind is requested, while the
                        // pizza and beverage rows request the rebind first.
                        if (mCountCombo == 1) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
                            dialog.setTitle("Remover Combo").setMessage("Deseja remover este combo do seu carrinho ?").setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mCountCombo--;
                                    myPizzaBoxProducts.removeItemCombo(position);
                                    totalValue = 0.0;
                                    if (myPizzaBoxProducts.getAllItems().size() == 0) mActivity.finish();
                                    notifyDataSetChanged();
                                }
                            }).setNegativeButton("Não", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            dialog.create();
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            // Subtracts the old line price and adds the new one, so totalValue
                            // stays equal to the sum of all lines without rebinding.
                            mCountCombo--;
                            mNumberComboView.setText(String.valueOf(mCountCombo));
                            totalValue = totalValue - priceUpdated;
                            priceUpdated = mCountCombo * mComboPriceValue;
                            mPrice.setText(PriceFormat.formatBRL(priceUpdated));
                            totalValue = totalValue + priceUpdated;
                            ((SelectedCombo)myPizzaBoxProducts.getAllItems().get(position)).setQuantity(mCountCombo);
                            mUpdateCheckoutListener.update(totalValue);
                            myPizzaBoxProducts.addOrderCount();
                        }
                        break;
                    case R.id.custom_number_up:
                        // Combos share the 99-unit cap with the other item types.
                        if (mCountCombo < 99) {
                            mCountCombo++;
                            mNumberComboView.setText(String.valueOf(mCountCombo));
                            totalValue = totalValue - priceUpdated;
                            priceUpdated = mCountCombo * mComboPriceValue;
                            mPrice.setText(PriceFormat.formatBRL(priceUpdated));
                            totalValue = totalValue + priceUpdated;
                            ((SelectedCombo)myPizzaBoxProducts.getAllItems().get(position)).setQuantity(mCountCombo);
                            mUpdateCheckoutListener.update(totalValue);
                            myPizzaBoxProducts.addOrderCount();
                        }
                        break;
                }
            }
        };

        public MyPizzaBoxCombosViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.my_pizza_box_title);
            mSubTitle = (TextView) itemView.findViewById(R.id.my_pizza_box_subtitle);
            mDetails = (TextView) itemView.findViewById(R.id.my_pizza_box_details);
            mPrice = (TextView) itemView.findViewById(R.id.my_pizza_box_price);
            mDownComboCount = (ImageView) itemView.findViewById(R.id.custom_number_down);
            mUpComboCount = (ImageView) itemView.findViewById(R.id.custom_number_up);
            mNumberComboView = (TextView) itemView.findViewById(R.id.custom_number_value);
            // Like beverages, combos hide the details line for the holder's whole lifetime.
            mDetails.setVisibility(View.GONE);
        }

        public void Bind(Object object, int position) {
            if (object instanceof SelectedCombo) {
                mTitle.setText(((SelectedCombo) object).getComboName());
                mSubTitle.setText(((SelectedCombo) object).getComboSubtitle());
                // The combo's own quantity and amount getters feed the count and unit price that
                // the buttons use later.
                mCountCombo = ((SelectedCombo) object).getQuantity();
                mNumberComboView.setText(String.valueOf(mCountCombo));
                mComboPriceValue = ((SelectedCombo) object).getAmount();
                mUpComboCount.setOnClickListener(mListener);
                mDownComboCount.setOnClickListener(mListener);
                priceUpdated = mComboPriceValue * mCountCombo;
                mPrice.setText(PriceFormat.formatBRL(priceUpdated));
                this.position = position;
            }
        }

        public double getTotalPrice() {
            return priceUpdated;
        }
    }

    /**
     * Placeholder row shown when the cart is empty; its only action is the button that asks the
     * host to open the menu.
     */
    public class EmptyItemVH extends RecyclerView.ViewHolder {
        public EmptyItemVH(View itemView) {
            super(itemView);
        }

        public void Bind() {
            // The button is looked up and its text and click handler are set on each bind. The
            // handler forwards to the OpenMenu callback supplied to the adapter.
            final Button mSeeMenuButton = (Button) itemView.findViewById(R.id.see_menu_button);
            mSeeMenuButton.setText("Conhecer o Cardápio");
            mSeeMenuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOpenMenuListener.openMenu();
                }
            });
        }
    }
}
