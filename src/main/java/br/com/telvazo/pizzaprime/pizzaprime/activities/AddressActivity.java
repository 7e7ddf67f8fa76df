/*
 * Lists the user's saved addresses and lets them add or delete one. onResume calls
 * getAddressesRequest each time the screen becomes visible, so returning from AddAddressActivity
 * shows the new entry. Each successful fetch builds a fresh AddressAdapter. The adapter is given a
 * RemoveAdrress callback that asks for confirmation, then calls removeMyAddress, which deletes the
 * address and fetches the list again. An empty list sends the user straight to AddAddressActivity
 * instead.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.AddressAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.AddressResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.AccountProvider;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import java.util.List;

import org.json.JSONException;

public class AddressActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    FloatingActionButton mFabButton;
    AddressAdapter mAdapter;
    private AccountProvider mApi;

    Activity mActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        mActivity = this;
        findView();

        // Opens the add-address form. No result is awaited, because the list is refreshed in
        // onResume when this screen returns.
        mFabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AddAddressActivity.class);
                startActivity(intent);
            }
        });
        setActionsBar("Endereços");
        mApi = new AccountProvider(this);
    }

    public void findView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.address_recycler_view);
        mFabButton = (FloatingActionButton) findViewById(R.id.floatingButtonAction);
    }


    public void getAddressesRequest() {
        try {
            showProgress();
            mApi.getAddress(new ResponseHandler.OnResponse<List<AddressResponse>>() {
                @Override
                public void onResponseSuccess(List<AddressResponse> response) {
                    // With no addresses left, this screen closes, the stored current address is
                    // cleared, and the add form opens. Progress is dismissed after either branch.
                    if (response.size() > 0) {
                        setRecyclerView(response);
                    } else {
                        finish();
                        SharedPreferencesHelper.getInstance().removeCurrentAddress();
                        startActivity(new Intent(getApplicationContext(), AddAddressActivity.class));
                    }
                    dismissProgress();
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

    /**
     * Replaces the layout manager and adapter on every call, so each fetch rebuilds the list from
     * the new response.
     */
    public void setRecyclerView(List<AddressResponse> response) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setHasFixedSize(true);
        // The adapter calls back with an address id. A confirmation dialog is shown, and only
        // "Sim" goes on to delete; "Não" just closes the dialog.
        mAdapter = new AddressAdapter(getApplicationContext(), response, new AddressActivity.RemoveAdrress() {
            @Override
            public void removeAddress(final String id) {
                new AlertDialog.Builder(mActivity)
                    .setTitle("Remover Endereço")
                    .setMessage("Deseja remover este endereço")
                    .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeMyAddress(id);
                    }
                }).create().show();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Deletes the address by id without showing progress. On success it refetches the list, which
     * shows and dismisses progress itself and handles the case where the list became empty.
     */
    public void removeMyAddress(String id) {
        try {
            mApi.deleteAdrress(id, new ResponseHandler.OnResponse<Void>() {
                @Override
                public void onResponseSuccess(Void response) {
                    getAddressesRequest();
                }

                @Override
                public void onFailure(String error, int code) {
                    showErrorAlert(error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback the adapter uses to report which address id the user asked to remove.
     */
    public static interface RemoveAdrress {
        void removeAddress(String id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTileAnalytics("Endereços");
        // Keeps the keyboard hidden on this screen. Then the list is fetched, so it is reloaded on
        // every return to this screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getAddressesRequest();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
