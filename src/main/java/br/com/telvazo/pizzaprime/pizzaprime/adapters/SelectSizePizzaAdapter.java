/*
 * Supplies pizza size rows to an adapter-based list, showing each size's name and marking the row
 * at position selecteditem with the selected icon.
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
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.MenuPizzaResponse;

import java.util.ArrayList;
import java.util.List;

public class SelectSizePizzaAdapter extends BaseAdapter {

    public static final int TYPE_EMPTY = 3;
    /**
     * -1 marks no row; any value outside 0 to getCount() - 1 also marks none.
     */
    public int selecteditem = -1;
    List<MenuPizzaResponse.Size> mSizes = new ArrayList<>();
    public Context mContext;

    public SelectSizePizzaAdapter(Context mContext, List<MenuPizzaResponse.Size> sizes) {
        this.mContext = mContext;
        this.mSizes = sizes;
    }

    @Override
    public int getCount() {
        return mSizes.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are exposed; selection is tracked only by position in
        // selecteditem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so the selected icon of a reused view cannot carry
        // over to another row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_size_pizza, parent, false);
        TextView mSizeName = (TextView) view.findViewById(R.id.item_size_name);
        ImageView mSelectButton = (ImageView) view.findViewById(R.id.item_select_size);

        mSizeName.setText(mSizes.get(position).getName());
            // Only the selected row gets the icon; the others keep the image set in the layout.
            if(selecteditem == position)
                mSelectButton.setImageResource(R.drawable.ic_selected_item);

        return view;
    }
}
