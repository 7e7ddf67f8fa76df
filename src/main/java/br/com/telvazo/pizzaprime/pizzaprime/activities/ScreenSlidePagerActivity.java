/*
 * Onboarding slideshow. It shows one image per entry of the slider_screen_images array in a
 * ViewPager with a depth transition. A page listener changes the next control to a start label
 * with a green background on the last page, and to a next label with a red background elsewhere.
 * onNextClicked advances one page, and on the last page it closes the screen.
 */
package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.utils.DepthPageTransformer;

import com.rd.PageIndicatorView;

public class ScreenSlidePagerActivity extends AppCompatActivity {


    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private TextView mNextTextView;
    private Button mJumpTextView;
    private LinearLayout mNextView;
    private ImageView mStartMultiplusBtn;
    private PageIndicatorView mPageIndicator;
    private boolean isFromMultiplus = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);
        // setup finds the views, then builds the pager, so the adapter and the transformer are
        // attached to a pager that exists.
        setup();
    }

    private void setup() {
        findViewsInLayout();
        setupViewPager();
        // Passing true draws pages in reverse order, so the incoming page is drawn under the
        // outgoing one, which depth-style transforms need.
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
    }

    private void findViewsInLayout() {
        mViewPager = (ViewPager) findViewById(R.id.screen_slide_pager_view_pager);
        mNextView = (LinearLayout) findViewById(R.id.screen_slide_next_view);
        mNextTextView = (TextView) findViewById(R.id.screen_slide_next_tv);
    }

    /**
     * With 4 images, the count is 4. Taps on pages 0 to 2 move forward, and a tap on page 3
     * finishes the activity.
     */
    public void onNextClicked(View view) {
        if (mViewPager.getCurrentItem() != mPagerAdapter.getCount() - 1) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        } else {
            finish();
        }
    }

    private void setupViewPager() {
        mPagerAdapter = new ScreenSlidePagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        // The margin between pages is given in pixels, not dp.
        mViewPager.setPageMargin(10);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == mPagerAdapter.getCount() - 1) {
                    mNextTextView.setText(getString(R.string.start_now_label));
                    mNextView.setBackground(ContextCompat.getDrawable(ScreenSlidePagerActivity.this, R.drawable.bg_partial_rounded_green));
                } else {
                    mNextTextView.setText(getString(R.string.next_label));
                    mNextView.setBackground(ContextCompat.getDrawable(ScreenSlidePagerActivity.this, R.drawable.bg_partial_rounded_light_red));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Inner class so it can read the activity's resources when the field below is initialised. The
     * number of pages equals the length of the image array.
     */
    private class ScreenSlidePagerAdapter extends PagerAdapter {
        TypedArray list = getResources().obtainTypedArray(R.array.slider_screen_images);

        @Override
        public int getCount() {
            return list.length();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page View itself as its key, so identity comparison is
            // enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // It inflates without attaching, then adds the view by hand; destroyItem removes that
            // same view.
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_screen_slider, container, false);

            ImageView mImage = (ImageView) view.findViewById(R.id.item_screen_slider_im);
            // -1 is what getResourceId returns when the entry at that position is not a resource
            // reference.
            mImage.setImageResource(list.getResourceId(position, -1));

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
