/*
 * Lists the user's saved addresses for delivery. On the confirm button it either stores the chosen
 * address as the current one and asks the listener for stores, or opens AddAddressActivity to add
 * a new address. Row taps update positionSelected and selectedItem, which the button handler then
 * reads. The address list and the listener are passed in through the constructor. Every path that
 * closes the dialog first calls enableDialogToOpen on the listener.
 */
package br.com.telvazo.pizzaprime.pizzaprime.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.activities.AddAddressActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MainActivity;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.SelectAddressDialogAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.AddressResponse;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import java.util.List;

public class SelectAddressDialog extends Dialog{

    Context mContext;
    ListView mAddresses;
    SelectAddressDialogAdapter mAdapter;
    List<AddressResponse> mItemresponse;
    int positionSelected = -1;
    int selectedItem;
    Button mSelectButton;
    MainActivity.getStoresInterface mGetStoreListener;

    public SelectAddressDialog(Context context, List<AddressResponse> mItems, MainActivity.getStoresInterface getStoresListener) {
        super(context);
        this.mContext = context;
        this.mGetStoreListener = getStoresListener;
        mItemresponse = mItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_delivery_address);
        findView();
        // With no saved addresses the button offers to add one; otherwise it proceeds with the
        // selection.
        if (mItemresponse.size() == 0)
            mSelectButton.setText("Adicionar novo endereço");
        else
            mSelectButton.setText("Prosseguir");

        mSelectButton.setOnClickListener(mListener);
        setListView(mItemresponse);
        // Back presses and outside taps cannot close the dialog, so leaving always goes through
        // the button.
        setCancelable(false);
    }

    public void findView() {
        mAddresses = (ListView) findViewById(R.id.select_delivery_adrress);
        mSelectButton = (Button) findViewById(R.id.select_dialog_confirm_button);
    }

    public void setListView(List<AddressResponse> response) {
        mAdapter = new SelectAddressDialogAdapter(getContext(), response);
        mAddresses.setAdapter(mAdapter);
        mAddresses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected row again clears the highlight and positionSelected, so the
                // button acts on no row until one is tapped again.
                if (mAdapter.selecteditem != position) {
                    mAdapter.selecteditem = position;
                } else {
                    mAdapter.selecteditem = -1;
                }
                positionSelected = mAdapter.selecteditem;
                // List rows are one ahead of mItemresponse: tapping row 3 reads the address at
                // index 2, while row 0 carries no address and leads to the add path. A cleared
                // selection gives -2 here, but positionSelected being -1 keeps that value from
                // being used.
                selectedItem = positionSelected - 1;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stays -1 until a row is tapped, so with saved addresses the button does nothing until
            // then; with an empty list it adds one as the row 0 tap does.
            if(positionSelected > 0) {
                SharedPreferencesHelper mSharedpreferencesHelper = SharedPreferencesHelper.getInstance();

                // Stores the display name as street, number and neighborhood joined by ", ",
                // together with the id and ZIP of the same address.
                mSharedpreferencesHelper.putCurrentAddressName(mItemresponse.get(selectedItem).getStreet() + ", " + mItemresponse.get(selectedItem).getNumber() +
                        ", " + mItemresponse.get(selectedItem).getNeighborhood());

                mSharedpreferencesHelper.putCurrentAddressId(mItemresponse.get(selectedItem).getId());
                mSharedpreferencesHelper.putCurrentAddressZIP(mItemresponse.get(selectedItem).getZip());

                // Called only after the three address values above have been saved.
                mGetStoreListener.getStores();
                mGetStoreListener.enableDialogToOpen();
                dismiss();
            } else if(positionSelected == 0 || mItemresponse.size() == 0) {
                // Starts the activity from the dialog's context and dismisses the dialog right
                // away, without waiting for the new address.
                getContext().startActivity(new Intent(getContext(), AddAddressActivity.class));
                mGetStoreListener.enableDialogToOpen();
                dismiss();
            }
        }
    };
}
