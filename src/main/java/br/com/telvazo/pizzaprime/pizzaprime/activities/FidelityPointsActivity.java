/*
 * Shows the loyalty points balance and the reward list with an animated counter. Each onResume
 * calls getPoints, which resets the counter and fetches the balance into mPoints. It then fetches
 * reward items for the closest store id held by SharedPreferencesHelper. Each item's point cost is
 * copied into mPointsItemsFidelity and the list adapter is created or updated. inicializeProgress
 * then counts mCount up to mPoints on the main thread, checking each reward whose cost the counter
 * has reached, and at the end every reward that costs no more than the balance.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.Dialogs.MultiplusDialog;
import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.FidelityPointsAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.FidelityResponse.FidelitiesItemsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.FidelityResponse.FidelityBalanceResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.FidelityProvider;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FidelityPointsActivity extends BaseActivity {
    private Button mMenuButton;
    private ListView mListView;
    private FidelityProvider mProvider;
    private FidelityPointsAdapter mAdapter;
    private ImageView mMultiplusIm;
    private TextView fidelityPoints;
    private Handler handler;
    /**
     * Balance from the last successful getBalance; it is 0 before that, and the Multiplus dialog
     * receives 0 if opened first.
     */
    private int mPoints = 0;
    /**
     * Value the counter animation is showing; getPoints resets it to 0 and the runnable raises it
     * in steps of 5.
     */
    private int mCount;
    private MultiplusDialog mMultiplusDialog;
    private List<Integer> mPointsItemsFidelity = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fidelity_points);

        setActionsBar("Fidelidade");

        findView();

        setOnClickListeners();
        mProvider = new FidelityProvider(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        setTileAnalytics("Fidelidade Prime");
        getPoints();
    }


    /**
     * super.onBackPressed finishes this screen, then MainActivity is started explicitly, so back
     * always leads to a fresh main screen.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    public void findView(){
        mListView = (ListView) findViewById(R.id.fidelity_listview) ;
        fidelityPoints = (TextView) findViewById(R.id.fidelity_points);
        mMenuButton = (Button) findViewById(R.id.menu_button);
        mMultiplusIm = (ImageView) findViewById(R.id.fidelity_multiplus_im);
    }

    public void setOnClickListeners(){
        mMenuButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                startActivity(intent);
            }
        });

    }


    public void openMultiplusDialog(View view){
        mMultiplusDialog = new MultiplusDialog(this, mPoints);
        mMultiplusDialog.show();
    }


    /**
     * The balance is fetched before the items because setListview and the counter both read
     * mPoints; a JSONException here is silently dropped.
     */
    public void getPoints(){
        mCount = 0;
        try {

            mProvider.getBalance(new ResponseHandler.OnResponse<FidelityBalanceResponse>() {
                @Override
                public void onResponseSuccess(FidelityBalanceResponse response) {
                    mPoints = response.getBalance();
                    getItemsFidelity();
                }

                @Override
                public void onFailure(String error, int code) {
                    showErrorAlert(error);
                }
            });

        } catch (JSONException e) {

        }
    }

    public void getItemsFidelity(){
        try {
            mProvider.getFidelities(SharedPreferencesHelper.getInstance().getCloserStoreId(), new ResponseHandler.OnResponse<List<FidelitiesItemsResponse>>() {
                @Override
                public void onResponseSuccess(List<FidelitiesItemsResponse> response) {
                    pointsItemsFidelity(response);
                    setListview(response);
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
     * On first load the adapter receives this response's items; later loads give it the new items
     * and points.
     */
    public void setListview(List<FidelitiesItemsResponse> response){
        if (mAdapter == null) {
            mAdapter = new FidelityPointsAdapter(response, mPoints);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.updatePoints(response, mPoints);
        }
        inicializeProgress();
    }


    /**
     * Index i lines up with the list position because both lists come from the same response in
     * order. Every item costing no more than the counter, capped at mPoints, is checked: with
     * mPoints 23 the counter takes 0, 5, 10, 15, 20 and then 25 for the last check, so items
     * costing 12 or 23 get checked and one costing 25 never does.
     */
    public void updateView(){
        int i = 0;
        for (int aux: mPointsItemsFidelity) {
            if (aux <= Math.min(mCount, mPoints)){
                mAdapter.setItemChecked(i);
            }
            i++;
        }
    }

    public void pointsItemsFidelity(List<FidelitiesItemsResponse> itemsFidelity){
        mPointsItemsFidelity.clear();
        for (FidelitiesItemsResponse obj: itemsFidelity ) {
            mPointsItemsFidelity.add(obj.getPoints());
        }
    }

    /**
     * Each run re-posts itself to the main looper until mCount reaches mPoints, drawing one step
     * per message; the final text shows the exact balance. For mPoints 12 it shows 0, 5, 10; then
     * mCount 15 fails the test, 12 is shown and the rewards are checked once more. With mPoints 0
     * only the final text and check are done.
     */
    public void inicializeProgress(){
        handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                fidelityPoints.setTypeface(null, Typeface.BOLD);
                if(mCount < mPoints) {
                    fidelityPoints.setText(String.format(getString(R.string.fidelity_points), String.valueOf(mCount)));
                    updateView();
                    mCount = mCount + 5;
                    handler.post(this);
                } else {
                    fidelityPoints.setText(String.format(getString(R.string.fidelity_points), String.valueOf(mPoints)));
                    updateView();
                }
            }
        };
        handler.post(r);
    }
}
