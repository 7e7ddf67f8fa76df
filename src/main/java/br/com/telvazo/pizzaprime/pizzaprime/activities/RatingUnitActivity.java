/*
 * Lists the customers' ratings of one store unit. UnityDetailActivity passes the store id as
 * "EXTRA_STORE_ID"; the ratings come from the store API and are shown through RatingUnitAdapter.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.RatingUnitAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.RatingUnitResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.StoreProvider;

import java.util.List;

import org.json.JSONException;

public class RatingUnitActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private StoreProvider mApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_unit);
        setActionsBar("Avaliações");
        mRecyclerView = (RecyclerView) findViewById(R.id.rating_unit_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mApi = new StoreProvider(this);
        // The store id is read once, at creation; if the extra is missing, getStringExtra returns
        // null and that null is passed on as it is.
        getRatings(getIntent().getStringExtra("EXTRA_STORE_ID"));
    }

    public void getRatings(String storeId) {
        try {
            // The spinner is shown before the request, and each way out hides it again: on success
            // after the adapter is set, on failure before the alert, and in the catch block.
            showProgress();
            mApi.getRatings(storeId, new ResponseHandler.OnResponse<List<RatingUnitResponse>>() {
                @Override
                public void onResponseSuccess(List<RatingUnitResponse> response) {
                    // A new adapter built on the received list replaces any earlier one, so
                    // calling getRatings again redraws the whole list.
                    mRecyclerView.setAdapter(new RatingUnitAdapter(response));
                    dismissProgress();
                }

                @Override
                public void onFailure(String error, int code) {
                    dismissProgress();
                    showErrorAlert(error);
                }
            });
        } catch (JSONException e) {
            // The spinner is hidden here too, so the screen is not left blocked, but this path
            // shows the user no alert.
            dismissProgress();
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not just the first, so the screen name is reported each time
        // the screen returns to the front.
        setTileAnalytics("Avaliações da Unidade");
    }
}
