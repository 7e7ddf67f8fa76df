/*
 * Lets the user pick one store from a list and reports the chosen position to an OnSelectedStore
 * listener when the confirm button is pressed. onCreate inflates the layout, binds views in
 * findView, wires the button and then builds the list in setListView. That order matters because
 * the later steps use the views that findView assigns. The dialog cannot be cancelled, so in this
 * code the confirm button is what closes it.
 */
package br.com.telvazo.pizzaprime.pizzaprime.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.SelectStoreDialogAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.StoreResponse;

import java.util.List;

public class SelectStoreDialog extends Dialog {
    private Context mContext;
    private ListView mListView;
    private SelectStoreDialogAdapter mAdapter;
    private Button mSelectButton;
    private List<StoreResponse> mStores;
    /**
     * Starts at 0, so confirming without tapping any row reports the first store.
     */
    private int positionSelected = 0;
    private OnSelectedStore mListener;

    public interface OnSelectedStore {
        void selectedItem(int item);
    }

    public SelectStoreDialog(Context context, List<StoreResponse> mItems, OnSelectedStore listener) {
        super(context);
        mContext = context;
        mListener = listener;
        mStores = mItems;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_store);
        findView();
        mSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.selectedItem(positionSelected);
                dismiss();
            }
        });
        mSelectButton.setText(getContext().getString(R.string.choose_store_confirm_button_text));
        setListView();
        // Back presses and taps outside the dialog do not close it.
        setCancelable(false);
    }

    public void findView() {
        mListView = (ListView) findViewById(R.id.select_delivery_adrress);
        mSelectButton = (Button) findViewById(R.id.select_dialog_confirm_button);
    }

    public void setListView() {
        mAdapter = new SelectStoreDialogAdapter(getContext(), mStores);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's selecteditem drives the row highlight: tapping a new row
                // highlights it, and tapping the highlighted row again sets it to -1.
                if (mAdapter.selecteditem != position) {
                    mAdapter.selecteditem = position;
                } else {
                    mAdapter.selecteditem = -1;
                }
                // Records the tapped row for the confirm button to report.
                positionSelected = position;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

}
