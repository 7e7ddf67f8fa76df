/*
 * Feeds banner images to a ViewPager and reports taps on them by position to the listener. Each
 * banner picture is loaded with Glide at the size last given to setMeasure. While the banner list
 * is empty, a single blank placeholder page is shown. Every page is rebuilt whenever the data
 * changes.
 */
package br.com.telvazo.pizzaprime.pizzaprime.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.BannersResponse;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPagerAdapter extends PagerAdapter {
    /**
     * Target size for Glide. It stays 1x1 until setMeasure is called, so setMeasure has to run
     * before pages are instantiated for the real size to apply.
     */
    private int mWidth = 1;
    private int mHeight = 1;
    List<BannersResponse> mItems = new ArrayList<>();
    Context mContext;
    OnBannerClicked mBannerListener;
    public interface OnBannerClicked {
        void clickedBanner(int position);
    }

    public HomeViewPagerAdapter(Context context, OnBannerClicked listener) {
        mContext = context;
        mBannerListener = listener;
    }

    /**
     * Replaces the list by reference and triggers a rebuild of every page.
     */
    public void setmItems(List<BannersResponse> mItems) {
        this.mItems = mItems;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh existing pages; the new size applies only to pages instantiated afterwards.
     */
    public void setMeasure(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public int getCount() {
        // An empty list still yields the one placeholder page. For example, 0 banners gives 1 page
        // and 3 banners give 3 pages.
        return mItems.size() == 0 ? 1 : mItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_viewpager, container, false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder page also reports position 0, so a tap on it is not passed on.
                if (mItems.size() > 0)
                    mBannerListener.clickedBanner(position);
            }
        });
        SelectableRoundedImageView mBannerImage = (SelectableRoundedImageView) view.findViewById(R.id.banner_image);

        // The placeholder page loads no image, since there is no banner at position 0.
        if (mItems.size() > 0)
            Glide.with(view.getContext()).load(mItems.get(position).getPicture()).override(mWidth, mHeight).fitCenter().into(mBannerImage);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        SelectableRoundedImageView imageView = (SelectableRoundedImageView) object;
        container.removeView(imageView);

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys and
        // re-creates all pages instead of keeping old banners.
        return POSITION_NONE;
    }

}
