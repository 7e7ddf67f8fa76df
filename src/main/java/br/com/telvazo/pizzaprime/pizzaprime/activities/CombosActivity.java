/*
 * The promotions of the chosen store. A tap on a combo opens ComboDetailActivity with the combo id
 * ("COMBO_ID") and the combo itself ("combo_ITEM"). A Tuesday combo first asks the pizza size:
 * the sizes come with the store's pizza menu, DialogPizzaSizeCombo shows them, and the chosen
 * size goes along as "SIZE".
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.DialogPizzaSizeCombo;
import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.CombosAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CombosResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.MenuPizzaResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.StoreProvider;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import java.util.List;

import org.json.JSONException;

public class CombosActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private StoreProvider mApi;
    private SharedPreferencesHelper mSharedPrefHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combos);
        setActionsBar("Promoções");
        mRecyclerView = (RecyclerView) findViewById(R.id.combos_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mApi = new StoreProvider(this);
        mSharedPrefHelper = SharedPreferencesHelper.getInstance();
        getCombos();
    }

    public void getCombos() {
        try {
            showProgress();
            mApi.getCombos(mSharedPrefHelper.getCloserStoreId(), new ResponseHandler.OnResponse<List<CombosResponse>>() {
                @Override
                public void onResponseSuccess(List<CombosResponse> response) {
                    setRecyclerView(response);
                    dismissProgress();
                }

                @Override
                public void onFailure(String error, int code) {
                    dismissProgress();
                    showErrorAlert(error);
                }
            });
        } catch (JSONException e) {
            dismissProgress();
            e.printStackTrace();
        }
    }

    public void setRecyclerView(List<CombosResponse> combos) {
        mRecyclerView.setAdapter(new CombosAdapter(combos, getApplicationContext(), new CombosAdapter.ComboClicked() {
            @Override
            public void comboClicked(String idCombo, CombosResponse item) {
                if (item.getIs_tuesday()) {
                    selectSize(idCombo, item);
                } else {
                    openComboDetail(idCombo, item, null);
                }
            }
        }));
    }

    /**
     * The sizes are those of the store's pizza menu.
     */
    public void selectSize(final String idCombo, final CombosResponse item) {
        try {
            showProgress();
            mApi.getMenuPizza(mSharedPrefHelper.getCloserStoreId(), new ResponseHandler.OnResponse<MenuPizzaResponse>() {
                @Override
                public void onResponseSuccess(MenuPizzaResponse response) {
                    dismissProgress();
                    DialogPizzaSizeCombo mDialog = new DialogPizzaSizeCombo(getActivity(), response.getSizes(), new getSizePizzasInterface() {
                        @Override
                        public void getPizzasWithSize(MenuPizzaResponse.Size size) {
                            openComboDetail(idCombo, item, size);
                        }
                    });
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mDialog.show();
                }

                @Override
                public void onFailure(String error, int code) {
                    dismissProgress();
                    showErrorAlert(error);
                }
            });
        } catch (JSONException e) {
            dismissProgress();
            e.printStackTrace();
        }
    }

    /**
     * A null size sends no "SIZE" extra, the plain combo.
     */
    public void openComboDetail(String idCombo, CombosResponse item, MenuPizzaResponse.Size size) {
        Intent intent = new Intent(getApplicationContext(), ComboDetailActivity.class);
        intent.putExtra("COMBO_ID", idCombo);
        intent.putExtra("combo_ITEM", item);
        if (size != null) {
            intent.putExtra("SIZE", size);
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTileAnalytics("Promoções");
    }

    /**
     * DialogPizzaSizeCombo reports the chosen size.
     */
    public interface getSizePizzasInterface {
        void getPizzasWithSize(MenuPizzaResponse.Size size);
    }
}
