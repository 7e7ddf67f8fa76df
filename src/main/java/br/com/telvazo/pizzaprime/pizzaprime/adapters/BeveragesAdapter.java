/*
 * Feeds beverages from a BeveragesList to an AdapterView, inflating one row per beverage with its
 * picture, name, BRL-formatted price and SKU. Selection is kept in the public mSelectedItems list
 * of row positions, which getView only reads to show or hide the selection mark. Whoever changes
 * that list must call notifyDataSetChanged for the mark to update.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.BeveragesList;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PriceFormat;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BeveragesAdapter extends BaseAdapter {

    /**
     * Holds row positions, not ids. contains(position) boxes the int and matches by value, while
     * remove(int) on this list removes by index.
     */
    public List<Integer> mSelectedItems = new ArrayList<>();

    boolean beverageSelected = false;
    Context mContext;
    BeveragesList mItems;

    public BeveragesAdapter(Context ctx, BeveragesList items) {
        this.mContext = ctx;
        this.mItems = items;
    }

    public void setItems(BeveragesList items) {
        this.mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // mItems and its beverage list must be non-null when the view asks for the count.
        return mItems.getBeverages().size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return no real data, so AdapterView callbacks cannot look
        // beverages up through them.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh view is inflated on every call and convertView is ignored, so no row state
        // carries over between positions.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_beverage, parent, false);

        final ImageView mImage = v.findViewById(R.id.beverage_item_image);
        final ImageView mSelected = v.findViewById(R.id.beverage_item_selected);

        TextView mPizzaPrice = v.findViewById(R.id.item_pizza_price);
        TextView mItemName = v.findViewById(R.id.beverage_item_name);

        // The placeholder drawable stays in place until Glide finishes loading getPicture().
        Glide.with(v.getContext()).load(mItems.getBeverages().get(position).getPicture()).placeholder(R.drawable.refri_icone).into(mImage);

        mItemName.setText(mItems.getBeverages().get(position).getName());
        mPizzaPrice.setText(PriceFormat.formatBRL(mItems.getBeverages().get(position).getValue()));

        TextView mItemDescription = v.findViewById(R.id.beverage_item_description);
        // The description line shows the SKU rather than a text description.
        mItemDescription.setText(mItems.getBeverages().get(position).getSku());
        mSelected.setVisibility(mSelectedItems.contains(position) ? View.VISIBLE : View.GONE);

        return v;
    }
}
