/*
 * Shows one list of combo choices (savory pizzas, sweet pizzas, beverages or souvenirs) in a
 * RecyclerView and records which rows the user picked. The constructor checks the runtime type of
 * the response once. It stores that list and its size and sets flags that decide which of three
 * view holders is created and how each row is bound. All holders share the mSelectedItems list of
 * row positions. Each click edits that list under the rules for its kind of item, then calls
 * notifyDataSetChanged so every visible row redraws its check mark.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.BeveragesList;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.ComboDetailsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.PizzaResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.SouvenirResponse;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PriceFormat;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class SelectItemComboAdapter extends RecyclerView.Adapter {

    /**
     * Row count taken from the list size in the constructor; it is not recomputed if that list
     * changes later.
     */
    int count = 0;

    ComboDetailsResponse.PizzasList mPizzasList;
    ComboDetailsResponse.SweetPizzasList mSweetPizzasList;
    BeveragesList mBeverages;
    List<SouvenirResponse> mSouvenirs;

    /**
     * Set for both savory and sweet pizzas; when both flags stay false the adapter shows
     * souvenirs.
     */
    boolean TYPE_PIZZA = false;
    boolean TYPE_BEVERAGE = false;

    /**
     * Positions of picked rows in the order they were picked; the pizza and beverage rules rely on
     * that order to decide which pick to drop.
     */
    ArrayList<Integer> mSelectedItems = new ArrayList<>();
    /**
     * Becomes true after the first "Sim" on the age prompt and is never reset here, so later 18+
     * beverages are picked without asking.
     */
    boolean showIs18Dialog = false;
    /**
     * When true, pizza rows show their price and savory pizzas are limited to one pick.
     */
    boolean is_tuesday = false;

    Context mContext;
    /**
     * Separates sweet pizzas, which allow one pick, from savory ones, which allow two, since both
     * set TYPE_PIZZA.
     */
    private boolean isSweet;

    public SelectItemComboAdapter(Context context, Object response, ArrayList<Integer> selectedItems, boolean is_tuesday) {

        mContext = context;
        this.is_tuesday = is_tuesday;

        if (response instanceof ComboDetailsResponse.PizzasList) {

            mPizzasList = (ComboDetailsResponse.PizzasList) response;
            count = mPizzasList.getPizzas().size();

            TYPE_PIZZA = true;

        } else if (response instanceof ComboDetailsResponse.SweetPizzasList){

            mSweetPizzasList = (ComboDetailsResponse.SweetPizzasList) response;
            count = mSweetPizzasList.getSweetPizzas().size();

            TYPE_PIZZA = true;

            isSweet = true;

        } else if (response instanceof BeveragesList) {

            mBeverages = (BeveragesList) response;
            count = mBeverages.getBeverages().size();

            TYPE_BEVERAGE = true;

        } else {

            // Any response that is not one of the three list types is handled as a souvenir list.
            mSouvenirs = (List<SouvenirResponse>) response;
            count = mSouvenirs.size();
        }

        // Keeps the caller's list object itself, so picks made here are seen by whoever passed it
        // in and can read it back through the getter.
        mSelectedItems = selectedItems;
    }

    public ArrayList<Integer> getmSelectedItems() {
        return mSelectedItems;
    }

    /**
     * Replaces the list used by every later click and bind; rows already on screen keep their
     * check marks until they are rebound.
     */
    public void setmSelectedItems(ArrayList<Integer> mSelectedItems) {
        this.mSelectedItems = mSelectedItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // All three holder types inflate the same row layout and differ only in how they fill it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_pizza_combo, parent, false);

        // The holder type follows the constructor flags, which never change afterwards, so the
        // casts in onBindViewHolder match the holder created here.
        return TYPE_PIZZA ?
                new SelectItemViewHolderPizzas(view) : TYPE_BEVERAGE ?
                new SelectItemViewHolderBeverages(view) : new SelectItemViewHolderSouvenirs(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (TYPE_PIZZA) {

            // Sweet pizzas leave mPizzasList null, so a null here selects the sweet list.
            if (mPizzasList != null) {

                ((SelectItemViewHolderPizzas) holder).Bind(mPizzasList.getPizzas().get(position), position);

            } else {

                ((SelectItemViewHolderPizzas) holder).Bind(mSweetPizzasList.getSweetPizzas().get(position), position);
            }

        } else if (TYPE_BEVERAGE) {

            ((SelectItemViewHolderBeverages) holder).Bind(mBeverages.getBeverages().get(position), position);

        } else  {

            ((SelectItemViewHolderSouvenirs) holder).Bind(mSouvenirs.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * VIEW HOLDER PIZZAS
     */
    class SelectItemViewHolderPizzas extends RecyclerView.ViewHolder {

        ImageView mImageView;
        TextView mPizzaName;
        TextView mPizzaDetail;
        ImageView mSelectedImage;
        TextView mPrice;
        LinearLayout mLinear;

        public SelectItemViewHolderPizzas(View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.recycle_view_item_image);
            mPizzaName = (TextView) itemView.findViewById(R.id.unity_name);
            mPizzaDetail = (TextView) itemView.findViewById(R.id.recycle_view_item_detail_text);
            mSelectedImage = (ImageView) itemView.findViewById(R.id.recycle_view_item_image_view_selected);
            mPrice = (TextView) itemView.findViewById(R.id.item_pizza_price);
            mLinear = (LinearLayout) itemView.findViewById(R.id.item_background_price);
        }

        public void Bind(PizzaResponse item, final int position) {

            // Glide shows the pizza drawable until the picture has loaded.
            Glide.with(mContext).load(item.getPicture()).placeholder(R.drawable.pizza).into(mImageView);
            mPizzaName.setText(item.getName());
            mPizzaDetail.setText(
                    item.getDescription()
            );
            // The price strip is shown only when is_tuesday is set, with the price formatted as
            // BRL.
            if (!is_tuesday) {
                mLinear.setVisibility(View.GONE);
            } else {
                mLinear.setVisibility(View.VISIBLE);
                mPrice.setText(PriceFormat.formatBRL(item.getPrice()));
            }

            // The listener is set again on every bind so the captured position matches the row now
            // shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!isSweet) {

                        // Savory pizzas allow two picks. Tapping a picked row removes it, and
                        // tapping a new row when two are picked drops the older one: [3, 5] then
                        // tapping 7 gives [5, 7]. If the list already holds more than two
                        // positions, a new row is not added.
                        if (mSelectedItems.contains(position) || mSelectedItems.size() >= 2) {

                            if (!mSelectedItems.contains(position) && mSelectedItems.size() == 2) {

                                mSelectedItems.set(0, mSelectedItems.get(1));
                                mSelectedItems.set(1, position);

                            } else if (mSelectedItems.contains(position)) {

                                //search for correct position
                                int index = mSelectedItems.indexOf(position);
                                // remove(int) removes by index, so the index of the position is
                                // looked up first; passing position directly would remove whatever
                                // sits at that index.
                                mSelectedItems.remove(index);
                            }

                        } else {
                            //is tuesday, cant select more than one
                            if (mSelectedItems.size() > 0 && is_tuesday) {
                                // On Tuesday a second pick is refused: with [4], tapping 6 does
                                // nothing, while tapping 4 still removes it through the branch
                                // above.
                                return;
                            }
                            mSelectedItems.add(position);
                        }

                    } else {

                        //is not a simple pizza
                        //its a sweet pizza
                        if (mSelectedItems.contains(position) || mSelectedItems.size() >= 1) {

                            // Sweet pizzas allow one pick, and tapping another row replaces it:
                            // [2] then tapping 5 gives [5].
                            if (!mSelectedItems.contains(position) && mSelectedItems.size() == 1) {

                                mSelectedItems.set(0, position);

                            } else if (mSelectedItems.contains(position)) {

                                //search for correct position
                                int index = mSelectedItems.indexOf(position);
                                mSelectedItems.remove(index);
                            }

                        } else {
                            mSelectedItems.add(position);
                        }

                    }

                    notifyDataSetChanged();
                }
            });

            // The check mark reflects the shared list at bind time, which is why every click ends
            // with a full refresh.
            if (mSelectedItems.contains(position)) {
                mSelectedImage.setVisibility(View.VISIBLE);
            } else {
                mSelectedImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     *
     * VIEW HOLDER BEVERAGES
     */
    class SelectItemViewHolderBeverages extends RecyclerView.ViewHolder {

        ImageView mImageView;
        TextView mPizzaName;
        TextView mPizzaDetail;
        ImageView mSelectedImage;
        LinearLayout mLinear;

        public SelectItemViewHolderBeverages(View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.recycle_view_item_image);
            mPizzaName = (TextView) itemView.findViewById(R.id.unity_name);
            mPizzaDetail = (TextView) itemView.findViewById(R.id.recycle_view_item_detail_text);
            mSelectedImage = (ImageView) itemView.findViewById(R.id.recycle_view_item_image_view_selected);
            mLinear = (LinearLayout) itemView.findViewById(R.id.item_background_price);
        }

        public void Bind(final BeveragesList.BeverageResponse item, final int position) {

            // Glide shows the soft drink drawable until the picture has loaded.
            Glide.with(mContext).load(item.getPicture()).placeholder(R.drawable.refri_icone).into(mImageView);
            mPizzaName.setText(item.getName());

            // Beverages show their SKU where pizzas show a description, and their price strip is
            // always hidden.
            mPizzaDetail.setText(item.getSku());

            mLinear.setVisibility(View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Beverages allow a single pick. This branch adds to an empty list, and the
                    // else branch replaces slot 0, or holds an 18+ pick in slot 1 until the age is
                    // answered.
                    if (mSelectedItems.size() < 1) {

                        if (mSelectedItems.contains(position)) {

                            int index = mSelectedItems.indexOf(position);
                            mSelectedItems.remove(index);


                        } else if (mBeverages.getBeverages().get(position).is_18() && !showIs18Dialog) {

                            // Adding before asking keeps the pick if the answer is "Sim", since
                            // with one element that button removes nothing, while "Não" removes it
                            // as the last element.
                            mSelectedItems.add(position);
                            //ask for age confirmation
                            showDialog();

                        } else {

                            mSelectedItems.add(position);

                        }

                    } else {


                        // Tapping the picked beverage clears it, leaving no beverage picked.
                        if (mSelectedItems.contains(position)) {

                            int index = mSelectedItems.indexOf(position);
                            mSelectedItems.remove(index);

                        } else if (mBeverages.getBeverages().get(position).is_18() && !showIs18Dialog) {

                            // Adds the new pick after the current one before asking: "Não" removes
                            // the last element, this new pick, and "Sim" drops the earlier one.
                            mSelectedItems.add(position);
                            //ask for age confirmation
                            showDialog();

                        } else {

                            // Ordinary beverages, and 18+ ones after a "Sim", replace the current
                            // pick: [1] then tapping 4 gives [4].
                            mSelectedItems.set(0, position);

                        }

                    }

                    notifyDataSetChanged();
                }
            });

            if (mSelectedItems.contains(position)) {
                mSelectedImage.setVisibility(View.VISIBLE);
            } else {
                mSelectedImage.setVisibility(View.GONE);
            }
        }

        /**
         * ASKS THE USER TO CONFIRM BEING OVER 18
         */
        public void showDialog(){

            // The answer handlers only edit mSelectedItems and refresh. The click handler has
            // already returned, so the list holds the pending pick while the dialog is open.
            AlertDialog mAlert = new AlertDialog.Builder(itemView.getContext())
                    .setTitle("Atenção")
                    .setMessage("Você é maior de 18 anos ?")
                    .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showIs18Dialog = true;
                            // Only with two entries is there an earlier pick to drop: [2, 6]
                            // becomes [6], while [6] stays as it is.
                            if (mSelectedItems.size() > 1) {
                                mSelectedItems.remove(0);
                                notifyDataSetChanged();
                            }
                        }
                    })
                    .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes the 18+ pick just added, which is always last: [2, 6]
                            // becomes [2], and [6] becomes empty.
                            mSelectedItems.remove(mSelectedItems.size() -1);
                            notifyDataSetChanged();
                        }
                    }).create();

            // With no cancel path, one of the two buttons must run, so a pending 18+ pick is
            // always kept or removed.
            mAlert.setCancelable(false);
            mAlert.show();
        }
    }

    /**
     *
     * VIEW HOLDER SOUVENIRS
     */
    class SelectItemViewHolderSouvenirs extends RecyclerView.ViewHolder {

        ImageView mImageView;
        TextView mPizzaName;
        TextView mPizzaDetail;
        ImageView mSelectedImage;
        LinearLayout mLinear;

        public SelectItemViewHolderSouvenirs(View itemView) {
            super(itemView);

            mImageView = (ImageView) itemView.findViewById(R.id.recycle_view_item_image);
            mPizzaName = (TextView) itemView.findViewById(R.id.unity_name);
            mPizzaDetail = (TextView) itemView.findViewById(R.id.recycle_view_item_detail_text);
            mSelectedImage = (ImageView) itemView.findViewById(R.id.recycle_view_item_image_view_selected);
            mLinear = (LinearLayout) itemView.findViewById(R.id.item_background_price);
        }

        public void Bind(SouvenirResponse item, final int position) {

            // Glide shows the souvenir placeholder until the picture has loaded.
            Glide.with(mContext).load(item.getPicture()).placeholder(R.drawable.ic_souvenir_placeholder).into(mImageView);
            mPizzaName.setText(item.getName());
            // Souvenirs have no detail text and, below, no price.
            mPizzaDetail.setText("");

            mLinear.setVisibility(View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Souvenirs have no limit, and each tap toggles the row: [1, 3] then tapping 3
                    // gives [1], and tapping 5 gives [1, 3, 5].
                    if (mSelectedItems.contains(position)) {

                        int index = mSelectedItems.indexOf(position);
                        mSelectedItems.remove(index);

                    } else {

                        mSelectedItems.add(position);
                    }

                    notifyDataSetChanged();
                }
            });

            if (mSelectedItems.contains(position)) {
                mSelectedImage.setVisibility(View.VISIBLE);
            } else {
                mSelectedImage.setVisibility(View.GONE);
            }
        }
    }
}
