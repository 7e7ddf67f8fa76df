/*
 * Lets the user pick one crust border for a combo pizza from a list. On confirm, the position of
 * the picked row goes to an onSelectedBorder listener. onCreate builds the view and wires both the
 * confirm button and the list to a BorderOptionsAdapter, which holds the only selection state. Row
 * taps change that state and the button reads it. The window background is made transparent so
 * only the layout's own shape shows.
 */
package br.com.telvazo.pizzaprime.pizzaprime.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.ComboDetailsResponse;

import java.util.List;

public class SelectBorderComboDialog extends Dialog {

    ListView mFirstOption;
    Button mConfirmBorderButton;
    BorderOptionsAdapter mFirstBordersAdapter;
    List<ComboDetailsResponse.Border> mBorders;
    SelectPizzasFlavourFragment.onSelectedBorder mListener;

    public SelectBorderComboDialog(Context context, List<ComboDetailsResponse.Border> borders, SelectPizzasFlavourFragment.onSelectedBorder listener) {
        super(context);
        mListener = listener;
        mBorders = borders;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_border);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        mFirstOption = (ListView) findViewById(R.id.select_border_radio_group_1);
        mConfirmBorderButton = (Button) findViewById(R.id.select_dialog_confirm_button);
        mConfirmBorderButton.setText("Confirmar");
        mConfirmBorderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing until a row has been tapped, since selectedItem starts at
                // -1. After that, the listener gets the row position, which is the index in the
                // borders list.
                if(mFirstBordersAdapter.getSelectedItem() != -1) {
                    mListener.onClickedSelectBorder(mFirstBordersAdapter.getSelectedItem());
                    dismiss();
                }
            }
        });
        // Created after the button listener is set, but that listener only runs on a later click,
        // by which time this adapter exists.
        mFirstBordersAdapter = new BorderOptionsAdapter(mBorders);
        mFirstOption.setAdapter(mFirstBordersAdapter);
        mFirstOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected row again keeps it selected; only tapping another row moves
                // the selection.
                mFirstBordersAdapter.selectItem(position);
            }
        });

    }

    public class BorderOptionsAdapter extends BaseAdapter {

        /**
         * Row position of the chosen border, or -1 while none is chosen.
         */
        int selectedItem = -1;
        List<ComboDetailsResponse.Border> mBorder;
        ImageView mImageView;

        public BorderOptionsAdapter(List<ComboDetailsResponse.Border> border) {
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

        public void selectItem(int position) {
            selectedItem = position;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView, so each row starts from
            // the layout's default image and only the selected row is switched to the selected
            // icon.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_border_pizza, null);
            TextView mBorderName = (TextView) view.findViewById(R.id.border_name);
            mImageView = (ImageView) view.findViewById(R.id.item_border_image);
            if(position == selectedItem) {
                mImageView.setImageResource(R.drawable.ic_selected_item);
            }
            if (mBorderName != null) {
                try {
                    // Any failure reading the name is swallowed, and the row keeps the text set by
                    // the layout.
                    mBorderName.setText(mBorder.get(position).getName());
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
