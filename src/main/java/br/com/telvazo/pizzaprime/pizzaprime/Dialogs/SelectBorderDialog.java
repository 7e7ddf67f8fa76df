/*
 * Lets the user pick one crust border for a pizza of a given size, showing each border's name with
 * its price for that size. On confirm, the picked row's position goes to an onSelectedBorder
 * listener. Before the list is built, onCreate finds which price index matches the size and saves
 * it to shared preferences. The adapter then reads that same index for every row, and row taps set
 * the adapter's selection, which the confirm button reads.
 */
package br.com.telvazo.pizzaprime.pizzaprime.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.fragments.SelectPizzasFlavourFragment;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.MenuPizzaResponse;
import br.com.telvazo.pizzaprime.pizzaprime.utils.PriceFormat;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import java.util.List;

public class SelectBorderDialog extends Dialog {

    ListView mFirstOption;
    Button mConfirmBorderButton;
    BorderOptionsAdapter mFirstBordersAdapter;
    List<MenuPizzaResponse.Border> mBorders;
    SelectPizzasFlavourFragment.onSelectedBorder mListener;
    String mPizzaSizeId;
    /**
     * Index into each border's price list; it stays 0 when no price matches the size.
     */
    int borderPricePosition;

    public SelectBorderDialog(Context context, List<MenuPizzaResponse.Border> borders, String idPizzaSize, SelectPizzasFlavourFragment.onSelectedBorder listener) {
        super(context);
        mListener = listener;
        mBorders = borders;
        mPizzaSizeId = idPizzaSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_border);
        // Runs before the adapter is created, so rows are drawn with the index found here.
        getBorderPricePosition();
        mFirstOption = (ListView) findViewById(R.id.select_border_radio_group_1);
        mConfirmBorderButton = (Button) findViewById(R.id.select_dialog_confirm_button);
        mConfirmBorderButton.setText("Confirmar");
        mConfirmBorderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mFirstBordersAdapter.getSelectedItem() != -1) {
                    mListener.onClickedSelectBorder(mFirstBordersAdapter.getSelectedItem());
                    dismiss();
                }
            }
        });
        mFirstBordersAdapter = new BorderOptionsAdapter(mBorders);
        mFirstOption.setAdapter(mFirstBordersAdapter);
        mFirstOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mFirstBordersAdapter.selectItem(position);
            }
        });

    }

    /**
     * Scans the borders in order and, within each border, its prices; the first price whose size
     * id equals mPizzaSizeId fixes the index and stops the search. For example, if the first
     * border's prices have size ids A, B, C and the size is B, the index is 1 and every row shows
     * prices.get(1). The price shown therefore matches the size only when all borders list their
     * sizes in the same order. With no match nothing is saved and the index stays 0.
     */
    public void getBorderPricePosition() {
        for (MenuPizzaResponse.Border obj : mBorders) {
            for (int i = 0; i < obj.getPrices().size(); i++) {
                // getSizeid() is the receiver here, so a null mPizzaSizeId simply matches nothing.
                if (obj.getPrices().get(i).getSizeid().equals(mPizzaSizeId)) {
                    borderPricePosition = i;
                    SharedPreferencesHelper.getInstance().putCurrentBorderPricePosition(borderPricePosition);
                    return;
                }
            }
        }
    }

    public class BorderOptionsAdapter extends BaseAdapter {

        int selectedItem = -1;
        List<MenuPizzaResponse.Border> mBorder;
        ImageView mImageView;

        public BorderOptionsAdapter(List<MenuPizzaResponse.Border> border) {
            mBorder = border;
        }

        @Override
        public int getCount() {
            return mBorder.size();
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
         * Selecting the same row again keeps it selected.
         */
        public void selectItem(int position) {
            selectedItem = position;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call, so only the selected row gets the selected icon
            // and all other rows show the layout's default image.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_border_pizza, null);
            TextView mBorderName = (TextView) view.findViewById(R.id.border_name);
            mImageView = (ImageView) view.findViewById(R.id.item_border_image);
            if(position == selectedItem) {
                mImageView.setImageResource(R.drawable.ic_selected_item);
            }
            if (mBorderName != null) {
                try {
                    // Builds text such as "Name (price)" using PriceFormat.formatBRL. If a border
                    // has fewer prices than borderPricePosition, the exception is swallowed and
                    // the row keeps its layout text.
                    mBorderName.setText(mBorder.get(position).getName() + " (" + PriceFormat.formatBRL(mBorder.get(position).getPrices().get(borderPricePosition).getValue()) + ")");
                } catch (Exception e) {
                }
            }
            return view;
        }

        public int getSelectedItem() {
            return selectedItem;
        }
    }
}
