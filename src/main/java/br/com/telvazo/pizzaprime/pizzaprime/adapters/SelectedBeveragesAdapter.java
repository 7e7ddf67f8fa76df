/*
 * Shows the beverages of a BeveragesList as checkout rows with a quantity stepper, writes quantity
 * changes back into that list and reports amounts and prices through the UpdateAmountAndPrice
 * listener. The constructor first reports the sum of the unit values. After that, totalValue is a
 * running sum shared by all holders: binding adds each row's price, and each stepper change takes
 * out the row's old price and adds its new one before calling updateAmount and updatePrice.
 * Stepping below 1 opens a dialog that either removes the beverage or puts the quantity back to 1.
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
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.activities.OrderDetailsSelectedBeveragesActivity;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.BeveragesList;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PriceFormat;

public class SelectedBeveragesAdapter extends RecyclerView.Adapter {

    Context mContext;
    Activity mActivity;
    OrderDetailsSelectedBeveragesActivity.UpdateAmountAndPrice mUpdateCheckoutListener;
    BeveragesList mSelectedItems;
    /**
     * Running checkout total shared by every holder; it starts at 0, grows as rows bind and
     * changes as stepper clicks swap a row's old price for its new one.
     */
    double totalValue = 0;


    public SelectedBeveragesAdapter(Context context,
                                    Activity activity,
                                    BeveragesList mSelectedItems,
                                    OrderDetailsSelectedBeveragesActivity.UpdateAmountAndPrice updateCheckoutPrice) {
        this.mContext = context;
        this.mUpdateCheckoutListener = updateCheckoutPrice;
        this.mActivity = activity;
        this.mSelectedItems = mSelectedItems;
        // Runs in the constructor, so the listener gets a first price before any row is bound.
        getPrices();
    }


    /**
     * Adds up each beverage's unit value without its quantity and passes the sum to updatePrice;
     * for values 5.0 and 7.5 it reports 12.5.
     */
    public void getPrices() {
        double priceAsDouble = 0.0;
        for (int i = 0; i < mSelectedItems.getBeverages().size(); i++) {
            priceAsDouble += mSelectedItems.getBeverages().get(i).getValue();
        }

        mUpdateCheckoutListener.updatePrice(priceAsDouble);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.checkout_recycler_view_item, parent, false);
        return new MySelectedBeveragesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((MySelectedBeveragesViewHolder)holder).Bind(mSelectedItems.getBeverages().get(position), position);
        // Bind has just set the holder's row price, so each bind adds that row price to
        // totalValue.
        totalValue += ((MySelectedBeveragesViewHolder)holder).getTotalPrice();

        // The total is reported only when the last position binds; with 3 beverages that is
        // position 2.
        if(position == getItemCount() - 1){
            mUpdateCheckoutListener.updatePrice(totalValue);
        }

    }

    @Override
    public int getItemCount() {

        return mSelectedItems.getBeverages().size();
    }

    public class MySelectedBeveragesViewHolder extends RecyclerView.ViewHolder {

        TextView mTitle, mSubTitle, mPrice, mDetails, mNumberAmmountView;
        ImageView mUpAmmountCount, mDownAmmountCount;
        /**
         * Starts at 1. It is changed by the stepper buttons, and set back to 1 when a row with no
         * quantity yet is bound.
         */
        int mCount = 1;
        /**
         * Unit price of the bound beverage, multiplied by the quantity to give the row price.
         */
        double mBeveragePriceValue;
        /**
         * Position captured by Bind; the stepper listener and the dialog use it to find the
         * beverage in mSelectedItems.
         */
        int position;
        /**
         * Row price, unit value times quantity; it is also this row's share of totalValue, so it
         * is subtracted before a new value is added.
         */
        double priceUpdated;

        public MySelectedBeveragesViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.my_pizza_box_title);
            mSubTitle = (TextView) itemView.findViewById(R.id.my_pizza_box_subtitle);
            mPrice = (TextView) itemView.findViewById(R.id.my_pizza_box_price);
            mDownAmmountCount = (ImageView) itemView.findViewById(R.id.custom_number_down);
            mUpAmmountCount = (ImageView) itemView.findViewById(R.id.custom_number_up);
            mNumberAmmountView = (TextView) itemView.findViewById(R.id.custom_number_value);
            mDetails = (TextView) itemView.findViewById(R.id.my_pizza_box_details);
            mDetails.setVisibility(View.GONE);

        }

        /**
         * Fills the row only when the object is a BeverageResponse; for any other type the views
         * keep whatever they showed before.
         */
        public void Bind(Object beverage, final int position) {

            if (beverage instanceof BeveragesList.BeverageResponse) {
                mTitle.setText(((BeveragesList.BeverageResponse) beverage).getName());
                mSubTitle.setText(((BeveragesList.BeverageResponse) beverage).getSku());
                mBeveragePriceValue = ((BeveragesList.BeverageResponse) beverage).getValue();


                // Both stepper buttons share one listener, which tells them apart by view id.
                mUpAmmountCount.setOnClickListener(mListener);
                mDownAmmountCount.setOnClickListener(mListener);

                // A quantity of zero or less is forced to 1, and mCount with it, since a recycled
                // holder may still hold the count of the row it showed before.
                if (mSelectedItems.getBeverages().get(position).getQuantity() <= 0) {
                    mCount = 1;
                    priceUpdated = mBeveragePriceValue * mCount;
                    mSelectedItems.getBeverages().get(position).setQuantity(1);
                    mNumberAmmountView.setText(String.valueOf(mCount));


                } else {
                    // The stored quantity sets the price; a value of 6.0 with quantity 3 gives
                    // 18.0.
                    priceUpdated = mBeveragePriceValue * mSelectedItems.getBeverages().get(position).getQuantity();
                    mNumberAmmountView.setText(String.valueOf(mSelectedItems.getBeverages().get(position).getQuantity()));

                }

                mPrice.setText(PriceFormat.formatBRL(priceUpdated));
                this.position = position;
            }
        }

        public View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {

                    case R.id.custom_number_up:
                        // Quantity stops at 99; a click at 99 changes nothing.
                        if (mSelectedItems.getBeverages().get(position).getQuantity() < 99) {

                            mCount = mSelectedItems.getBeverages().get(position).getQuantity() + 1;
                            mNumberAmmountView.setText(String.valueOf(mCount));
                            // Swaps this row's share of the total: total 20.0, unit 6.0 and
                            // quantity 1 become quantity 2 and total 20.0 - 6.0 + 12.0 = 26.0.
                            totalValue = totalValue - priceUpdated;
                            priceUpdated = mCount * mBeveragePriceValue;
                            mPrice.setText(PriceFormat.formatBRL(priceUpdated));
                            totalValue = totalValue + priceUpdated;

                            mSelectedItems.getBeverages().get(position).setQuantity(mCount);
                            mUpdateCheckoutListener.updateAmount(position, mCount);
                            mUpdateCheckoutListener.updatePrice(totalValue);
                        }
                        break;

                    case R.id.custom_number_down:
                        // From quantity 1 this gives 0, which goes to the removal dialog instead
                        // of being stored.
                        mCount = mSelectedItems.getBeverages().get(position).getQuantity() - 1;
                        if (mCount >= 0 && mCount != 0) {
                            mSelectedItems.getBeverages().get(position).setQuantity(mCount);

                        } else {
                            // Clamps to 0 so the stepper never shows a negative count.
                            if (mCount < 0) {

                                mCount = 0;

                            }


                            // The dialog cannot be dismissed, so the user must answer Sim (remove)
                            // or Não (keep at 1).
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle("Remover Bebida");
                            builder.setMessage("Deseja remover esta bebida do seu carrinho ?");
                            builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removes the beverage at the bound position and rebinds every
                                    // row; an empty list closes the screen through onBackPressed.
                                    mSelectedItems.removeBeverage(position);
                                    notifyDataSetChanged();
                                    if (mSelectedItems.getBeverages().size() == 0){
                                        mActivity.onBackPressed();
                                    }
                                }
                            });

                            builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Keeping the beverage puts its quantity back to 1 in both the
                                    // list and the row, then reprices.
                                    mCount = 1;
                                    mSelectedItems.getBeverages().get(position).setQuantity(mCount);
                                    updatePricesAndCounts();
                                }
                            });
                            builder.setCancelable(false);
                            builder.create().show();


                        }
                        // Runs for both branches, including right after the dialog opens and
                        // before it is answered, so with mCount 0 the row shows 0 and its price
                        // leaves totalValue.
                        updatePricesAndCounts();

                        break;
                }

            }
        };

        /**
         * Shows mCount, reprices the row from it, swaps the old row price for the new one in
         * totalValue and reports both the amount and the total.
         */
        public void updatePricesAndCounts() {

            mNumberAmmountView.setText(String.valueOf(mCount));
            totalValue = totalValue - priceUpdated;
            priceUpdated = mCount * mBeveragePriceValue;
            mPrice.setText(PriceFormat.formatBRL(priceUpdated));
            totalValue = totalValue + priceUpdated;
            mUpdateCheckoutListener.updateAmount(position, mCount);
            mUpdateCheckoutListener.updatePrice(totalValue);

        }

        /**
         * Row price from the latest bind or stepper change; onBindViewHolder adds it to
         * totalValue.
         */
        public double getTotalPrice() {
            return priceUpdated;
        }
    }

}
