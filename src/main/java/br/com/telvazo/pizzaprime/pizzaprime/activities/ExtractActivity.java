/*
 * Shows the account statement as tabbed pages. setup inflates the layout, binds the tab strip and
 * pager, creates an ExtractProvider and requests the statement. Only when the list arrives is the
 * pager adapter built and the tabs linked to it, so until then the pager has no adapter and no
 * tabs appear. A failed request only shows a toast with the error text.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.ExtractViewPagerAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.ExtractResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.ExtractProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ExtractActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private ExtractProvider mProvider;
    /**
     * Starts empty and is replaced as a whole by the response list, never merged, so each response
     * fully defines the pages.
     */
    private List<ExtractResponse> mExtracts = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setup();
    }

    private void setup(){
        setContentView(R.layout.activity_extract);

        setActionsBar("Extrato");
        findViews();
        setupProvider();
        sendRequest();
    }

    private void findViews(){
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    private void setupProvider(){
        mProvider = new ExtractProvider(this);
    }

    private void sendRequest(){
        try {
            mProvider.getExtract(new ResponseHandler.OnResponse<List<ExtractResponse>>() {
                @Override
                public void onResponseSuccess(List<ExtractResponse> response) {
                    mExtracts = response;
                    setupViewPager();
                }

                @Override
                public void onFailure(String error, int code) throws JSONException {
                    showToast(error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * setupWithViewPager must follow setAdapter, because TabLayout builds its tabs from the
     * adapter the pager holds at that call.
     */
    private void setupViewPager(){
        mViewPager.setAdapter(new ExtractViewPagerAdapter(getSupportFragmentManager(), mExtracts));
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
