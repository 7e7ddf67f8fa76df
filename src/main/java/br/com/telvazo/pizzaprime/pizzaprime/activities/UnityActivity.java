/*
 * Loads the store list from the server and shows it grouped by city in a vertical list, opening a
 * detail screen for the tapped store. onCreate shows a progress indicator and asks StoreProvider
 * for the stores. In the async callback it dismisses the indicator, then either flattens the
 * response with createStoreList into the adapter or shows the error message. Tapping a row passes
 * that store object as a Serializable extra under "unity_details", the key UnityDetailActivity
 * reads back.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.UnityAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.UnityResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.StoreProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class UnityActivity extends BaseActivity{

    private UnityAdapter unityAdapter;
    private RecyclerView unityRecycleView;
    StoreProvider mApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recycle_view);

        unityRecycleView = (RecyclerView) findViewById(R.id.recycle_view);
        mApi = new StoreProvider(getActivity());
        setActionsBar("Unidades");

        // getStores can throw JSONException, so the progress indicator is also dismissed on that
        // path; no list or alert is shown then.
        try {
            showProgress();
            mApi.getStores(new ResponseHandler.OnResponse<List<UnityResponse>>() {
                @Override
                public void onResponseSuccess(List<UnityResponse> response) {
                    dismissProgress();
                    setRecyclerView(createStoreList(response));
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
     * Flattens the per-city groups into one list and marks the first store of each city as a
     * header. For example, city A with stores s1 and s2 plus city B with s3 gives [s1 (header, A),
     * s2 (A), s3 (header, B)]. The store objects are the same instances from the response, changed
     * in place. The flag is only ever set to true, never cleared, and a city with no stores adds
     * nothing.
     */
    public List<UnityResponse.UnityModel> createStoreList(List<UnityResponse> response) {
        List<UnityResponse.UnityModel> mUnities = new ArrayList<>();
        for (UnityResponse obj : response) {
            boolean isFirstItemFromCity = true;
            for (UnityResponse.UnityModel unity : obj.getStores()) {
                unity.setCity(obj.getCity());
                if (isFirstItemFromCity) {
                    unity.setHeader(true);
                    isFirstItemFromCity = false;
                }
                mUnities.add(unity);
            }
        }
        return mUnities;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void setRecyclerView(final List<UnityResponse.UnityModel> unities) {

        unityAdapter = new UnityAdapter(unities, new UnityAdapter.OnClickListener() {
            @Override
            public void onItemClicked(int position) {
                Intent unityDetails = new Intent(getApplicationContext(), UnityDetailActivity.class);
                // The list passed in is captured, so the clicked position indexes the same items
                // the adapter shows.
                unityDetails.putExtra("unity_details", unities.get(position));
                startActivity(unityDetails);
            }
        });

        unityRecycleView.setHasFixedSize(true);
        unityRecycleView.setAdapter(unityAdapter);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        unityRecycleView.setLayoutManager(llm);
    }

    @Override
    protected void onResume() {
        setTileAnalytics("Unidades");
        super.onResume();
    }
}
