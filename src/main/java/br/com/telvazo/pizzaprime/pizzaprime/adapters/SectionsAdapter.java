/*
 * Backs a ViewPager of menu pages: addFragment appends pages, getItem returns them by position and
 * getCount is the list's size. The adapter never notifies its pager of changes, so all pages
 * should be added before it is attached.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu pages, in the order they are added; MenuActivity names the tabs itself.
 */
public class SectionsAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments = new ArrayList<>();

    public SectionsAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        mFragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie between 0 and size minus 1; anything else throws
        // IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
