/*
 * Feeds a dialog list of saved addresses, with a fixed "Novo endereço" row at position 0 ahead of
 * them. Because of that row, list positions are one higher than indexes into mItems. The row whose
 * position equals selecteditem gets the selected icon.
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
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.AddressResponse;

import java.util.List;

public class SelectAddressDialogAdapter extends BaseAdapter {


    Context mContext;
    /**
     * An adapter position, not an index into mItems, so 0 marks the new-address row; -1 means no
     * row is selected.
     */
    public int selecteditem = -1;
    List<AddressResponse> mItems;

    public SelectAddressDialogAdapter(Context context, List<AddressResponse> items) {
        this.mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // The +1 is the new-address row, so an empty list still yields one row.
        return mItems.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Maps an adapter position to an mItems index: position 1 gives index 0. It is valid only for
     * positions above 0.
     */
    public int getRealPosition(int position) {
        return position - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_addresses, parent, false);
        TextView mNameAddress, mLocalAddress, mNeighborHoodAddress;
        ImageView mSelectButton;
        mNameAddress = (TextView) v.findViewById(R.id.address_name);
        mLocalAddress = (TextView) v.findViewById(R.id.address_local);
        mNeighborHoodAddress = (TextView) v.findViewById(R.id.address_neighborhood);
        mSelectButton = (ImageView) v.findViewById(R.id.item_select_address);

        if (position != 0) {
            mNameAddress.setText(mItems.get(getRealPosition(position)).getName());
            // Shows " - street, number" after the address name.
            mLocalAddress.setText(" - " + mItems.get(getRealPosition(position)).getStreet() + ", " + mItems.get(getRealPosition(position)).getNumber());
            mNeighborHoodAddress.setText(mItems.get(getRealPosition(position)).getNeighborhood() + " - " + mItems.get(getRealPosition(position)).getCity() + "(" + mItems.get(getRealPosition(position)).getState() + ")");
        } else {
            mNameAddress.setText("Novo endereço");
            mLocalAddress.setText(" - Adicionar novo");
            // The new-address row has no neighborhood line, so it is hidden.
            mNeighborHoodAddress.setVisibility(View.GONE);
        }

        // Only the selected row's icon is changed; all other rows keep the icon from the layout.
        if (selecteditem == position) {
            mSelectButton.setImageResource(R.drawable.ic_selected_item);
        }
        return v;
    }
}
