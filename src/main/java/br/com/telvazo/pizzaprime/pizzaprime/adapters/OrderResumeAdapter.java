/*
 * Shows the checkout contents held by the MyPizzaBoxCheckout singleton as a list of order rows,
 * one per pizza, beverage or combo entry. getItemViewType checks the runtime class of each entry
 * from getAllItems to pick a type, onCreateViewHolder builds the matching holder over one shared
 * row layout, and onBindViewHolder casts the holder back to that class, binds it and adds its
 * quantity-times-price subtotal into totalValue. The type choice in getItemViewType and the cast
 * in onBindViewHolder use the same class checks in the same order, beverage then pizza then combo;
 * if they ever differ, the cast throws a ClassCastException.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.MyPizzaBoxCheckout;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.SelectedBeverages;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.SelectedCombo;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.SelectedPizzas;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PriceFormat;

public class OrderResumeAdapter extends RecyclerView.Adapter {

    Context mContext;
    /**
     * Shared checkout state read on every count, type and bind call; the adapter keeps no list of
     * its own and asks the singleton each time.
     */
    MyPizzaBoxCheckout myPizzaBoxProducts = MyPizzaBoxCheckout.getInstance();
    /**
     * Running sum that grows by each bound row's subtotal; nothing in this class resets it.
     */
    double totalValue = 0;

    public OrderResumeAdapter(Context context) {
        mContext = context;
    }

    /**
     * View type codes; any entry that is neither a beverage nor a pizza falls through to
     * TYPE_ITEM_COMBO.
     */
    private static final int TYPE_ITEM_PIZZA = 0;
    private static final int TYPE_ITEM_BEVERAGE = 1;
    private static final int TYPE_ITEM_COMBO = 2;


    /**
     * All three types inflate the same row layout; only the holder class differs, and that class
     * decides which views are filled and which are hidden. Any viewType other than pizza or
     * beverage gets a combo holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        if (viewType == TYPE_ITEM_PIZZA) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_order_resume_item, parent, false);
            viewHolder = new MyPizzaBoxViewHolder(view);
        } else if(viewType == TYPE_ITEM_BEVERAGE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_order_resume_item, parent, false);
            viewHolder = new MyPizzaBoxBeveragesViewHolder(view);
        }else{
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_order_resume_item, parent, false);
            viewHolder = new MyPizzaBoxComboViewHolder(view);
        }

        return viewHolder;
    }


    /**
     * The subtotal is computed inside Bind, so getTotalPrice must be read after Bind. Example: a
     * beverage priced 5.0 with quantity 3 binds, then adds 15.0 to totalValue.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(myPizzaBoxProducts.getAllItems().get(position) instanceof SelectedBeverages) {
            ((MyPizzaBoxBeveragesViewHolder) holder).Bind(myPizzaBoxProducts.getAllItems().get(position), position);
            totalValue += ((MyPizzaBoxBeveragesViewHolder) holder).getTotalPrice();
        }else if(myPizzaBoxProducts.getAllItems().get(position) instanceof SelectedPizzas){
            ((MyPizzaBoxViewHolder) holder).Bind(myPizzaBoxProducts.getAllItems().get(position), position);
            totalValue += ((MyPizzaBoxViewHolder) holder).getTotalPrice();
        }else{
            ((MyPizzaBoxComboViewHolder) holder).Bind(myPizzaBoxProducts.getAllItems().get(position), position);
            totalValue += ((MyPizzaBoxComboViewHolder) holder).getTotalPrice();
        }

    }

    @Override
    public int getItemCount() {
        // This count must match the size of getAllItems, since getItemViewType and
        // onBindViewHolder call get(position) for every position up to it.
        return myPizzaBoxProducts.getItemsCount();
    }

    @Override
    public int getItemViewType(int position) {
        if(myPizzaBoxProducts.getAllItems().get(position) instanceof SelectedBeverages) {
            return TYPE_ITEM_BEVERAGE;
        }else if(myPizzaBoxProducts.getAllItems().get(position) instanceof SelectedPizzas){
            return TYPE_ITEM_PIZZA;
        }

        return TYPE_ITEM_COMBO;
    }

    /**
     * Row for a SelectedPizzas entry showing name, ingredients, border, quantity and line price.
     */
    public class MyPizzaBoxViewHolder extends RecyclerView.ViewHolder {

        int position;
        int mCountPizzas;
        /**
         * priceUpdated holds the subtotal from the most recent Bind that received a
         * SelectedPizzas; a new holder returns 0 before that.
         */
        double mPizzaPriceValue, priceUpdated;

        TextView mTitle,
                 mSubTitle,
                 mDetails,
                 mPrice;

        TextView mNumberPizzaView;


        public MyPizzaBoxViewHolder(View itemView) {
            super(itemView);

            this.mTitle      = (TextView) itemView.findViewById(R.id.my_pizza_box_title);
            this.mSubTitle   = (TextView) itemView.findViewById(R.id.my_pizza_box_subtitle);
            this.mDetails    = (TextView) itemView.findViewById(R.id.my_pizza_box_details);
            this.mPrice      = (TextView) itemView.findViewById(R.id.my_pizza_box_price);

            this.mNumberPizzaView       = (TextView) itemView.findViewById(R.id.custom_number_value);



        }

        /**
         * Any object that is not a SelectedPizzas is ignored, leaving earlier text and subtotal in
         * place. The subtotal is unit price times quantity, e.g. 30.0 x 2 = 60.0, shown through
         * PriceFormat.formatBRL.
         */
        public void Bind(Object o, int position){
            if(o instanceof  SelectedPizzas){
                mTitle.setText(((SelectedPizzas) o).getPizzaName());
                mSubTitle.setText(((SelectedPizzas) o).getPizzaIngredients());
                mDetails.setText(((SelectedPizzas) o).getPizzaBorder());

                this.mCountPizzas = ((SelectedPizzas) o).getPizzaQuantity();

                this.mNumberPizzaView.setText("QTD: " + String.valueOf(mCountPizzas));

                mPizzaPriceValue = ((SelectedPizzas) o).getPizzaPrice();
                priceUpdated = mPizzaPriceValue*mCountPizzas;

                mPrice.setText(PriceFormat.formatBRL(priceUpdated));
                this.position = position;
            }

        }

        public double getTotalPrice(){
            return this.priceUpdated;
        }
    }

    /**
     * Row for a SelectedBeverages entry; the details view is hidden in the constructor, so only
     * name, SKU, quantity and price show.
     */
    public class MyPizzaBoxBeveragesViewHolder extends RecyclerView.ViewHolder {

        int position;
        /**
         * Starts at 1, but Bind overwrites it with the entry's quantity before computing the
         * subtotal.
         */
        int mCountBeverages = 1;
        double mPizzaPriceValue, priceUpdated;

        TextView mTitle,
                 mSubTitle,
                 mDetails,
                 mPrice;

        TextView mNumberPizzaView;
        ImageView mDownPizzaCount;
        ImageView mUpPizzaCount;


        public MyPizzaBoxBeveragesViewHolder(View itemView) {
            super(itemView);

            this.mTitle      = (TextView) itemView.findViewById(R.id.my_pizza_box_title);
            this.mSubTitle   = (TextView) itemView.findViewById(R.id.my_pizza_box_subtitle);
            this.mDetails    = (TextView) itemView.findViewById(R.id.my_pizza_box_details);
            this.mPrice      = (TextView) itemView.findViewById(R.id.my_pizza_box_price);
            this.mDownPizzaCount        = (ImageView) itemView.findViewById(R.id.custom_number_down);
            this.mUpPizzaCount          = (ImageView) itemView.findViewById(R.id.custom_number_up);
            this.mNumberPizzaView       = (TextView) itemView.findViewById(R.id.custom_number_value);

            this.mDetails.setVisibility(View.GONE);

        }

        /**
         * Same flow as the pizza row: it acts only on SelectedBeverages and multiplies
         * getBeveragePrice by getBeverageQuantity, e.g. 4.5 x 2 = 9.0, before formatting the
         * result.
         */
        public void Bind(Object o, int position){
            if(o instanceof  SelectedBeverages){
                mTitle.setText(((SelectedBeverages) o).getBeverageName());
                mSubTitle.setText(((SelectedBeverages) o).getBeverageSku());
                this.mCountBeverages = ((SelectedBeverages) o).getBeverageQuantity();
                this.mNumberPizzaView.setText("QTD: " + String.valueOf(mCountBeverages));

                mPizzaPriceValue = ((SelectedBeverages) o).getBeveragePrice();
                priceUpdated = mPizzaPriceValue*mCountBeverages;

                mPrice.setText(PriceFormat.formatBRL(priceUpdated));
                this.position = position;
            }

        }

        public double getTotalPrice(){
            return this.priceUpdated;
        }
    }

    /**
     * Row for a SelectedCombo entry: title, quantity and price only, with the subtitle left as
     * inflated and the details view hidden.
     */
    public class MyPizzaBoxComboViewHolder extends RecyclerView.ViewHolder {

        int position;
        int mCountBeverages = 1;
        double mPizzaPriceValue, priceUpdated;

        TextView mTitle,
                 mSubTitle,
                 mDetails,
                 mPrice;

        TextView mNumberPizzaView;
        ImageView mDownPizzaCount;
        ImageView mUpPizzaCount;


        public MyPizzaBoxComboViewHolder(View itemView) {
            super(itemView);

            this.mTitle      = (TextView) itemView.findViewById(R.id.my_pizza_box_title);
            this.mSubTitle   = (TextView) itemView.findViewById(R.id.my_pizza_box_subtitle);
            this.mDetails    = (TextView) itemView.findViewById(R.id.my_pizza_box_details);
            this.mPrice      = (TextView) itemView.findViewById(R.id.my_pizza_box_price);
            this.mDownPizzaCount        = (ImageView) itemView.findViewById(R.id.custom_number_down);
            this.mUpPizzaCount          = (ImageView) itemView.findViewById(R.id.custom_number_up);
            this.mNumberPizzaView       = (TextView) itemView.findViewById(R.id.custom_number_value);

            this.mDetails.setVisibility(View.GONE);

        }

        /**
         * The subtotal is getAmount times getQuantity, with the quantity kept in the field named
         * mCountBeverages. Objects that are not SelectedCombo leave the row unchanged.
         */
        public void Bind(Object o, int position){
            if(o instanceof  SelectedCombo){
                mTitle.setText(((SelectedCombo) o).getComboName());
                this.mCountBeverages = ((SelectedCombo) o).getQuantity();
                this.mNumberPizzaView.setText("QTD: " + String.valueOf(mCountBeverages));

                mPizzaPriceValue = ((SelectedCombo) o).getAmount();
                priceUpdated = mPizzaPriceValue*mCountBeverages;

                mPrice.setText(PriceFormat.formatBRL(priceUpdated));
                this.position = position;
            }

        }

        public double getTotalPrice(){
            return this.priceUpdated;
        }
    }
}
