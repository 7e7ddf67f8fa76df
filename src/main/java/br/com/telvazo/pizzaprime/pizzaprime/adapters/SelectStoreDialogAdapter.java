/*
 * Feeds the store picker list from a list of stores. Each row reuses the address item layout,
 * hides its two address lines and shows the store name. The selection icon goes only on the row
 * whose position equals selecteditem, so a changed selecteditem shows only after the rows are
 * drawn again.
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
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.StoreResponse;

import java.util.List;

/**
 * Store picker rows: the store name with the selection mark.
 */
public class SelectStoreDialogAdapter extends BaseAdapter {

    /**
     * Used only to get the inflater for the rows.
     */
    Context mContext;
    /**
     * Row of the highlighted store; -1 marks none.
     */
    public int selecteditem = -1;
    List<StoreResponse> mItems;

    public SelectStoreDialogAdapter(Context context, List<StoreResponse> items) {
        this.mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, because the row count is read
        // straight from it.
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id points to a different store if the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated against parent with attach set to false, so it takes the parent's
        // layout params while the list itself adds the view.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_addresses, parent, false);
        TextView mStoreName = (TextView) v.findViewById(R.id.address_name);
        ImageView mSelectButton = (ImageView) v.findViewById(R.id.item_select_address);
        // Store rows have only a name, so the layout's place and neighborhood fields are hidden.
        v.findViewById(R.id.address_local).setVisibility(View.GONE);
        v.findViewById(R.id.address_neighborhood).setVisibility(View.GONE);

        mStoreName.setText(mItems.get(position).getName());

        // A new view each time, so only the selected row needs its mark changed.
        if (selecteditem == position) {
            mSelectButton.setImageResource(R.drawable.ic_selected_item);
        }
        return v;
    }
}
