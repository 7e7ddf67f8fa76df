/*
 * Turns a list of statements into ViewPager pages, one ExtractFragment per statement. Each
 * fragment receives that statement's values as a Serializable argument, and the statement's title
 * serves as the page title.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.telvazo.pizzaprime.pizzaprime.fragments.ExtractFragment;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.ExtractResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExtractViewPagerAdapter extends FragmentPagerAdapter {

    private List<ExtractResponse> mExtracts = new ArrayList<>();

    public ExtractViewPagerAdapter(FragmentManager fm, List<ExtractResponse> extracts) {
        super(fm);
        mExtracts = extracts;
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so each
     * fragment is built here once with its arguments.
     */
    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // The cast needs the values list to be Serializable at runtime; otherwise a
        // ClassCastException is thrown here.
        bundle.putSerializable("ARGS_EXTRACT_VALUES", (Serializable) mExtracts.get(position).getValues());

        ExtractFragment fragment = new ExtractFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        return mExtracts.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mExtracts.get(position).getTitle();
    }

}
