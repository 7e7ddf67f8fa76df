/*
 * Lists the beverages of the closest store and lets the user tick several of them before passing
 * them to OrderDetailsSelectedBeveragesActivity. The menu is requested in onCreate, so the reply
 * may arrive before or after onCreateView creates the list view; setListView builds the adapter in
 * both cases but attaches it only once the view exists. The selection lives in
 * mSelectedItemsIndice as list positions, which the adapter reads for its check marks and
 * createSelectedItemsArray turns into beverages. Picking an 18+ beverage asks the age question
 * until the user answers yes, and the result from the order screen clears the selection.
 */
package br.com.telvazo.pizzaprime.pizzaprime.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MenuActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.OrderDetailsSelectedBeveragesActivity;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.BeveragesAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.BeveragesList;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.StoreProvider;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BeveragesFragment extends BaseFragment {
    private BeveragesAdapter mAdapter;
    private ListView mListview;
    private BeveragesList mItems = new BeveragesList();
    private List<Integer> mSelectedItemsIndice = new ArrayList<>();
    private Button mSelectButton;
    private Tracker mTracker;
    /**
     * Request code used to recognise the result of the selected-beverages screen.
     */
    private int ADDED_BEVERAGES_TO_CARD = 12;
    private StoreProvider mApi;
    private SharedPreferencesHelper mSharedPreferencesHelper;
    /**
     * Becomes true once the user answers yes, after which adult beverages are selected without
     * asking.
     */
    private boolean showIs18Dialog = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPreferencesHelper = SharedPreferencesHelper.getInstance();
        getBeverages();
    }

    public void getBeverages() {
        showProgress(getActivity());
        mApi = new StoreProvider(getActivity());
        try {
            mApi.getMenuBeverages(mSharedPreferencesHelper.getCloserStoreId(), new ResponseHandler.OnResponse<BeveragesList>() {
                @Override
                public void onResponseSuccess(BeveragesList response) {

                    dismissProgress();
                    if (response != null) {
                        mItems = response;
                        // With an adapter already in place, the new list is pushed into it;
                        // otherwise setListView builds one from mItems.
                        if (mAdapter != null)
                            mAdapter.setItems(response);
                        else
                            setListView();
                    } else {
                        showToast("Sem bebidas disponíveis");
                    }
                }

                @Override
                public void onFailure(String error, int code) {
                    showErrorAlert(error);
                    dismissProgress();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code clears the selection and rebuilds the adapter so every check mark
        // disappears; the host must be a MenuActivity for the options menu refresh.
        if (requestCode == ADDED_BEVERAGES_TO_CARD) {
            mSelectedItemsIndice.clear();
            setListView();
            ((MenuActivity) getActivity()).invalidateOptionsMenu();

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_beverages, container, false);
        mListview = (ListView) view.findViewById(R.id.beverages_listView);
        mSelectButton = (Button) view.findViewById(R.id.select_flavour_button);
        mSelectButton.setText(getString(R.string.select_flavour_button_text));
        mSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the selection is empty.
                if (mSelectedItemsIndice.size() > 0) {
                    Intent intent = new Intent(getActivity(), OrderDetailsSelectedBeveragesActivity.class);
                    intent.putExtra("selected_beverages", createSelectedItemsArray());
                    startActivityForResult(intent, ADDED_BEVERAGES_TO_CARD);
                }
            }
        });


        setListView();
        return view;
    }

    /**
     * Builds a new adapter on every call, which ticks the rows of mSelectedItemsIndice; the list
     * view gets it only after onCreateView has set mListview.
     */
    public void setListView() {
        mAdapter = new BeveragesAdapter(getActivity(), mItems);
        mAdapter.mSelectedItems = mSelectedItemsIndice;
        if (mListview != null) {
            mListview.setAdapter(mAdapter);
            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ImageView mCheckedItem = (ImageView) view.findViewById(R.id.beverage_item_selected);
                    if (mSelectedItemsIndice.contains(position)) {
                        // Removal goes through indexOf because remove(int) takes an index. With
                        // selection [3, 5], tapping row 5 removes index 1 and leaves [3], whereas
                        // remove(5) would be read as an index.
                        mSelectedItemsIndice.remove(mSelectedItemsIndice.indexOf(position));
                        mCheckedItem.setVisibility(View.GONE);
                    } else {
                        // The dialog shows asynchronously, so the position is still added below
                        // and becomes the last element, which the No button then takes back out.
                        if (!showIs18Dialog && mItems.getBeverages().get(position).is_18()) {
                            showDialog();
                        }
                        mSelectedItemsIndice.add(position);
                        mCheckedItem.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public BeveragesList createSelectedItemsArray() {
        BeveragesList mSelectedItems = new BeveragesList();
        for (int i = 0; i < mSelectedItemsIndice.size(); i++) {
            // Positions are resolved in selection order, so ticking rows 2 then 0 yields beverage
            // 2 first; positions refer to the current mItems.
            mSelectedItems.addItem(mItems.getBeverages().get(mSelectedItemsIndice.get(i)));
        }
        return mSelectedItems;
    }

    public void showDialog() {
        AlertDialog mAlert = new AlertDialog.Builder(getActivity()).setTitle("Atenção").setMessage("Você é maior de 18 anos ?").setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showIs18Dialog = true;

            }
        }).setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Drops the last added position, which is the adult beverage that opened this
                // dialog, then rebuilds the adapter so its check mark goes away.
                mSelectedItemsIndice.remove(mSelectedItemsIndice.size() - 1);
                setListView();

            }
        }).create();
        mAlert.setCancelable(false);
        mAlert.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a screen view hit on every resume, using the tracker BaseFragment took in
        // onCreate.
        setTileAnalytics("Bebidas");
    }
}
