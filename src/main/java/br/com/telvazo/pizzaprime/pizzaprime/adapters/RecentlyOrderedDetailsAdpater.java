/*
 * Shows the items held by the shared MyPizzaBoxCheckout singleton as pizza, beverage and combo
 * rows, followed by one footer row about rating while needFooter is true. getItemViewType picks a
 * view type from each item's runtime class, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder fills it and adds its line price to totalValue. Each item holder keeps its own
 * quantity and unit price. Its click listener changes the quantity, recomputes the line price,
 * moves totalValue by the difference and writes the new quantity back into the checkout item. The
 * footer's label and tap action depend on noRating and call the RatingAppListener given by the
 * host.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.MyPizzaBoxCheckout;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.SelectedBeverages;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.SelectedCombo;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.SelectedPizzas;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PriceFormat;

public class RecentlyOrderedDetailsAdpater extends RecyclerView.Adapter {

    Context mContext;
    /**
     * Used as the owner of the confirmation dialogs the item holders open, while mContext is used
     * for inflating rows.
     */
    Activity mActivity;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the three
     * item codes follow the instanceof checks there.
     */
    private static final int TYPE_ITEM_PIZZA = 0;
    private static final int TYPE_ITEM_BEVERAGE = 1;
    private static final int TYPE_ITEM_COMBO = 2;
    private static final int TYPE_FOOTER = 3;
    /**
     * Running sum of line prices. Each bind adds the bound holder's price, and each quantity
     * change subtracts the old line price and adds the new one.
     */
    double totalValue = 0;
    /**
     * When true, getItemCount reserves one extra last slot for the rating footer.
     */
    boolean needFooter = true;
    /**
     * Chooses the footer's label and whether a tap calls openRatingDialog or setRating.
     */
    boolean noRating = true;
    /**
     * Shared cart state; the holders below read its items and write quantity changes straight back
     * into them.
     */
    MyPizzaBoxCheckout myPizzaBoxProducts = MyPizzaBoxCheckout.getInstance();
    RatingAppListener ratingListener;

    public RecentlyOrderedDetailsAdpater(Context context, Activity activity, boolean noRating, RatingAppListener ratingListener) {
        this.mContext = context;
        this.mActivity = activity;
        this.noRating = noRating;
        this.ratingListener = ratingListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // All three item types inflate the same row layout and differ only in the holder class;
        // any other view type, here TYPE_FOOTER, gets the footer layout.
        if (viewType == TYPE_ITEM_PIZZA) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.activity_order_resume_item, parent, false);
            viewHolder = new MyPizzaBoxViewHolder(v);
        } else if (viewType == TYPE_ITEM_BEVERAGE) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.activity_order_resume_item, parent, false);
            viewHolder = new MyPizzaBoxBeveragesViewHolder(v);
        } else if (viewType == TYPE_ITEM_COMBO) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.activity_order_resume_item, parent, false);
            viewHolder = new MyPizzaBoxCombosViewHolder(v);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_footer_recyclerview, parent, false);
            viewHolder = new RatingViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Positions below the item count are products and anything past them is the footer; with 3
        // items and a footer, positions 0–2 bind items and position 3 binds the footer.
        if (position < myPizzaBoxProducts.getAllItems().size()) {
            if (myPizzaBoxProducts.getAllItems().get(position) instanceof SelectedBeverages) {
                ((MyPizzaBoxBeveragesViewHolder) holder).Bind(myPizzaBoxProducts.getAllItems().get(position), position);
                // After Bind, getTotalPrice returns unit price × quantity for this row, so
                // totalValue grows by the line total.
                totalValue += ((MyPizzaBoxBeveragesViewHolder) holder).getTotalPrice();

            } else if (myPizzaBoxProducts.getAllItems().get(position) instanceof SelectedPizzas) {
                ((MyPizzaBoxViewHolder) holder).Bind(myPizzaBoxProducts.getAllItems().get(position), position);
                totalValue += ((MyPizzaBoxViewHolder) holder).getTotalPrice();

            } else if (myPizzaBoxProducts.getAllItems().get(position) instanceof SelectedCombo) {
                ((MyPizzaBoxCombosViewHolder) holder).Bind(myPizzaBoxProducts.getAllItems().get(position), position);
                totalValue += ((MyPizzaBoxCombosViewHolder) holder).getTotalPrice();
            }
        } else {
            ((RatingViewHolder) holder).Bind();
        }

    }


    @Override
    public int getItemCount() {
        // With 4 checkout items and needFooter true this returns 5.
        return needFooter ? myPizzaBoxProducts.getItemsCount() + 1 : myPizzaBoxProducts.getItemsCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check runs first so that get(position) is never asked for the slot past the
        // item list; with 2 items the count is 3 and position 2 returns TYPE_FOOTER.
        if (position == getItemCount() - 1 && needFooter) {
            return TYPE_FOOTER;
        } else {
            if (myPizzaBoxProducts.getAllItems().get(position) instanceof SelectedBeverages) {
                return TYPE_ITEM_BEVERAGE;
            } else if (myPizzaBoxProducts.getAllItems().get(position) instanceof SelectedPizzas) {
                return TYPE_ITEM_PIZZA;
            } else {
                return TYPE_ITEM_COMBO;
            }
        }
    }

    /**
     * Row for a SelectedPizzas item, with a quantity counter whose changes update the row price,
     * the adapter's totalValue and the cart item.
     */
    public class MyPizzaBoxViewHolder extends RecyclerView.ViewHolder {

        /**
         * Adapter position captured in Bind; used to find the cart item that receives the new
         * quantity.
         */
        int position;
        /**
         * Current line total (unit price × count); it is subtracted from totalValue before being
         * recomputed, so it must match what was last added.
         */
        double priceUpdated;
        int mCountPizzas;
        double mPizzaPriceValue;
        TextView mTitle, mSubTitle, mDetails, mPrice, mNumberPizzaView;

        public MyPizzaBoxViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.my_pizza_box_title);
            mSubTitle = (TextView) itemView.findViewById(R.id.my_pizza_box_subtitle);
            mDetails = (TextView) itemView.findViewById(R.id.my_pizza_box_details);
            mPrice = (TextView) itemView.findViewById(R.id.my_pizza_box_price);
            mNumberPizzaView = (TextView) itemView.findViewById(R.id.custom_number_value);

        }

        /**
         * Objects that are not SelectedPizzas leave the holder unchanged. A pizza priced 30.0 with
         * quantity 2 shows "QTD: 2" and a line price of 60.0 formatted by formatBRL.
         */
        public void Bind(Object object, int position) {
            if (object instanceof SelectedPizzas) {

                mTitle.setText(((SelectedPizzas) object).getPizzaName());
                mSubTitle.setText(((SelectedPizzas) object).getPizzaIngredients());
                mDetails.setText(((SelectedPizzas) object).getPizzaSizeName() + " + Borda:" + ((SelectedPizzas) object).getPizzaBorder());
                mCountPizzas = (((SelectedPizzas) object).getPizzaQuantity());
                mNumberPizzaView.setText("QTD: " + String.valueOf(mCountPizzas));
                mPizzaPriceValue = ((SelectedPizzas) object).getPizzaPrice();
                priceUpdated = mPizzaPriceValue * mCountPizzas;
                mPrice.setText(PriceFormat.formatBRL(priceUpdated));
                this.position = position;
            }
        }

        /**
         * Swaps the old line price out of totalValue for the new one: with totalValue 100, a line
         * of 2 × 30 = 60 and the count dropped to 1, totalValue goes 100 → 40 → 70. The counter
         * shows the bare number, without the "QTD: " prefix that Bind uses.
         */
        public void updatePricesAndCounts() {
            mNumberPizzaView.setText(String.valueOf(mCountPizzas));
            totalValue = totalValue - priceUpdated;
            priceUpdated = mPizzaPriceValue * mCountPizzas;
            mPrice.setText(PriceFormat.formatBRL(priceUpdated));
            totalValue = totalValue + priceUpdated;
            ((SelectedPizzas) myPizzaBoxProducts.getAllItems().get(position)).setPizzaQuantity(mCountPizzas);
            myPizzaBoxProducts.getAllItems();
        }

        public double getTotalPrice() {
            return priceUpdated;
        }

        /**
         * Handles clicks on views with the ids custom_number_down and custom_number_up; clicks
         * from any other id change nothing.
         */
        public View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                switch (v.getId()) {
                    case R.id.custom_number_down:
                        // The decrement happens only while the count is above zero, so it cannot
                        // go negative. On reaching zero a confirmation dialog opens, and "Não"
                        // puts the count back to 1 and recalculates.
                        if (mCountPizzas != 0) {
                            mCountPizzas--;
                            if (mCountPizzas == 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                builder.setTitle("Remover Pizza")
                                        .setMessage("Deseja remover esta pizza do seu carrinho ?")
                                        .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                            }
                                        })
                                        .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                mCountPizzas = 1;
                                                updatePricesAndCounts();
                                            }
                                        });
                                builder.create().show();

                            }
                        }
                        // show() does not wait for an answer, so this runs at once and writes the
                        // zero count to the cart before the user picks a button.
                        updatePricesAndCounts();
                        break;

                    case R.id.custom_number_up:
                        // The increment path repeats the updatePricesAndCounts steps inline: 1 ×
                        // 30 becomes 2 × 30, and totalValue moves by +30.
                        mCountPizzas++;
                        mNumberPizzaView.setText(String.valueOf(mCountPizzas));
                        totalValue = totalValue - priceUpdated;
                        priceUpdated = mPizzaPriceValue * mCountPizzas;
                        mPrice.setText(PriceFormat.formatBRL(priceUpdated));
                        totalValue = totalValue + priceUpdated;
                        ((SelectedPizzas) myPizzaBoxProducts.getAllItems().get(position)).setPizzaQuantity(mCountPizzas);
                        break;
                }
            }
        };
    }

    /**
     * Beverage row; it works the same way as the pizza holder, with the SKU as subtitle and no
     * details line.
     */
    public class MyPizzaBoxBeveragesViewHolder extends RecyclerView.ViewHolder {

        int position;
        double priceUpdated;
        /**
         * Starts at 1 and is replaced by the item's quantity in Bind.
         */
        int mCountBeverages = 1;
        double mBeveragePriceValue;
        TextView mTitle, mSubTitle, mDetails, mPrice, mNumberPizzaView;


        public MyPizzaBoxBeveragesViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.my_pizza_box_title);
            mSubTitle = (TextView) itemView.findViewById(R.id.my_pizza_box_subtitle);
            mDetails = (TextView) itemView.findViewById(R.id.my_pizza_box_details);
            mPrice = (TextView) itemView.findViewById(R.id.my_pizza_box_price);
            mNumberPizzaView = (TextView) itemView.findViewById(R.id.custom_number_value);
            mDetails.setVisibility(View.GONE);
        }

        /**
         * Only SelectedBeverages objects are bound; a beverage at 5.0 with quantity 3 shows 15.0.
         */
        public void Bind(Object object, int position) {
            if (object instanceof SelectedBeverages) {
                mTitle.setText(((SelectedBeverages) object).getBeverageName());
                mSubTitle.setText(((SelectedBeverages) object).getBeverageSku());
                mCountBeverages = (((SelectedBeverages) object).getBeverageQuantity());
                mNumberPizzaView.setText("QTD: " + String.valueOf(mCountBeverages));
                mBeveragePriceValue = ((SelectedBeverages) object).getBeveragePrice();
                priceUpdated = mBeveragePriceValue * mCountBeverages;
                mPrice.setText(PriceFormat.formatBRL(priceUpdated));
                this.position = position;
            }
        }

        public void updatePricesAndCounts() {
            mNumberPizzaView.setText(String.valueOf(mCountBeverages));
            totalValue = totalValue - priceUpdated;
            priceUpdated = mCountBeverages * mBeveragePriceValue;
            mPrice.setText(PriceFormat.formatBRL(priceUpdated));
            totalValue = totalValue + priceUpdated;
            ((SelectedBeverages) myPizzaBoxProducts.getAllItems().get(position)).setBeverageQuantity(mCountBeverages);
            myPizzaBoxProducts.getAllItems();
        }

        public double getTotalPrice() {
            return priceUpdated;
        }

        /**
         * Same counter rules as the pizza listener: no decrement below zero, a confirmation dialog
         * at zero, and "Não" restores 1.
         */
        public View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                switch (v.getId()) {
                    case R.id.custom_number_down:
                        if (mCountBeverages != 0) {
                            mCountBeverages--;
                            if (mCountBeverages == 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                builder.setTitle("Remover Pizza")
                                        .setMessage("Deseja remover esta pizza do seu carrinho ?")
                                        .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                            }
                                        })
                                        .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                mCountBeverages = 1;
                                                updatePricesAndCounts();
                                            }
                                        });
                                builder.create().show();

                            }
                        }
                        // Runs before the dialog is answered, so a zero count is already stored in
                        // the cart.
                        updatePricesAndCounts();
                        break;

                    case R.id.custom_number_up:
                        mCountBeverages++;
                        mNumberPizzaView.setText(String.valueOf(mCountBeverages));
                        totalValue = totalValue - priceUpdated;
                        priceUpdated = mCountBeverages * mBeveragePriceValue;
                        mPrice.setText(PriceFormat.formatBRL(priceUpdated));
                        totalValue = totalValue + priceUpdated;
                        ((SelectedBeverages) myPizzaBoxProducts.getAllItems().get(position)).setBeverageQuantity(mCountBeverages);
                        break;
                }
            }
        };
    }

    /**
     * Combo row; mCountBeverages holds the combo quantity and mBeveragePriceValue its amount, and
     * the counter works as in the other holders.
     */
    public class MyPizzaBoxCombosViewHolder extends RecyclerView.ViewHolder {

        int position;
        double priceUpdated;
        int mCountBeverages = 1;
        double mBeveragePriceValue;
        TextView mTitle, mSubTitle, mDetails, mPrice, mNumberPizzaView;


        public MyPizzaBoxCombosViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.my_pizza_box_title);
            mSubTitle = (TextView) itemView.findViewById(R.id.my_pizza_box_subtitle);
            mDetails = (TextView) itemView.findViewById(R.id.my_pizza_box_details);
            mPrice = (TextView) itemView.findViewById(R.id.my_pizza_box_price);
            mNumberPizzaView = (TextView) itemView.findViewById(R.id.custom_number_value);
            mDetails.setVisibility(View.GONE);
        }

        /**
         * Only SelectedCombo objects are bound; the line price is getAmount() × getQuantity(), for
         * example 40.0 × 2 = 80.0.
         */
        public void Bind(Object object, int position) {
            if (object instanceof SelectedCombo) {
                mTitle.setText(((SelectedCombo) object).getComboName());

                mSubTitle.setText(((SelectedCombo) object).getComboSubtitle());

                mCountBeverages = (((SelectedCombo) object).getQuantity());
                mNumberPizzaView.setText("QTD: " + String.valueOf(mCountBeverages));
                mBeveragePriceValue = ((SelectedCombo) object).getAmount();
                priceUpdated = mBeveragePriceValue * mCountBeverages;
                mPrice.setText(PriceFormat.formatBRL(priceUpdated));
                this.position = position;
            }
        }

        public void updatePricesAndCounts() {
            mNumberPizzaView.setText(String.valueOf(mCountBeverages));
            totalValue = totalValue - priceUpdated;
            priceUpdated = mCountBeverages * mBeveragePriceValue;
            mPrice.setText(PriceFormat.formatBRL(priceUpdated));
            totalValue = totalValue + priceUpdated;
            ((SelectedCombo) myPizzaBoxProducts.getAllItems().get(position)).setQuantity(mCountBeverages);
            myPizzaBoxProducts.getAllItems();
        }

        public double getTotalPrice() {
            return priceUpdated;
        }

        public View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                switch (v.getId()) {
                    case R.id.custom_number_down:
                        if (mCountBeverages != 0) {
                            mCountBeverages--;
                            if (mCountBeverages == 0) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                builder.setTitle("Remover Pizza")
                                        .setMessage("Deseja remover esta pizza do seu carrinho ?")
                                        .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                            }
                                        })
                                        .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                mCountBeverages = 1;
                                                updatePricesAndCounts();
                                            }
                                        });
                                builder.create().show();

                            }
                        }
                        // Runs before the dialog is answered, so the combo's quantity in the cart
                        // is already zero.
                        updatePricesAndCounts();
                        break;

                    case R.id.custom_number_up:
                        mCountBeverages++;
                        mNumberPizzaView.setText(String.valueOf(mCountBeverages));
                        totalValue = totalValue - priceUpdated;
                        priceUpdated = mCountBeverages * mBeveragePriceValue;
                        mPrice.setText(PriceFormat.formatBRL(priceUpdated));
                        totalValue = totalValue + priceUpdated;
                        ((SelectedCombo) myPizzaBoxProducts.getAllItems().get(position)).setQuantity(mCountBeverages);
                        break;
                }
            }
        };
    }

    /**
     * Footer row that offers the rating action; its views are looked up on each Bind rather than
     * in the constructor.
     */
    public class RatingViewHolder extends RecyclerView.ViewHolder {

        TextView mLabelTextview;
        LinearLayout mView;

        public RatingViewHolder(View itemView) {
            super(itemView);
        }

        public void Bind() {

            mLabelTextview = (TextView) itemView.findViewById(R.id.label_footer_view);
            // Each Bind installs a new click listener on footer_view, replacing the previous one,
            // so the action always follows the current noRating value.
            if (noRating) {
                mLabelTextview.setText(itemView.getContext().getString(R.string.recently_order_details_rating_title));
                mView = (LinearLayout) itemView.findViewById(R.id.footer_view);
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ratingListener is used without a null check, so a null listener crashes
                        // on tap.
                        ratingListener.openRatingDialog();
                    }
                });
            } else {
                // When a rating exists, the label changes and a tap calls setRating instead of
                // opening the dialog.
                mLabelTextview.setText(itemView.getContext().getString(R.string.recently_order_details_see_rating_title));
                mView = (LinearLayout) itemView.findViewById(R.id.footer_view);
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ratingListener.setRating();
                    }
                });
            }
        }
    }

    /**
     * Implemented by the host to react to footer taps: openRatingDialog when no rating exists,
     * setRating otherwise.
     */
    public interface RatingAppListener {
        void openRatingDialog();
        void setRating();
    }

}
