/*
 * Builds the home screen: an auto-advancing banner carousel, three shortcut images, and a strip
 * showing the current address and store unit. On view creation it looks up the views, attaches
 * listeners and starts the carousel timer. It then waits for the first layout pass to record the
 * pager's measured size before fetching banners for the stored closest-store id, so the adapter
 * gets real dimensions. It also fills the address strip from shared preferences and asks the
 * server whether that store is open, which sets the hasAddressId flag that gates the menu and
 * combo shortcuts. A step-by-step showcase tour can be chained through startWizard, and server
 * timeouts log the user out through the hosting MainActivity.
 */
package br.com.telvazo.pizzaprime.pizzaprime.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.activities.CombosActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.FidelityPointsActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MainActivity;
import br.com.telvazo.pizzaprime.pizzaprime.activities.MenuActivity;
import br.com.telvazo.pizzaprime.pizzaprime.adapters.HomeViewPagerAdapter;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.BannersResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CheckIsOpenResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.StoreProvider;
import br.com.telvazo.pizzaprime.pizzaprime.utils.ChangeWordColor;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import com.rd.PageIndicatorView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class HomeFragment extends BaseFragment {

    private HomeViewPagerAdapter mAdapter;
    private PageIndicatorView mPageIndicatorView;
    private ImageView mMenuItem, mFidelityitem, mComboItem, mPinAddress;
    private Timer mTimer;
    private TextView mCurrentAddress, mCurrentUnityName;
    private LinearLayout mCurrentAddressContainer;


    private ViewPager mViewPager;
    private LinearLayout mContainer;
    /**
     * Width and height start at 1 and are replaced by the pager's measured size in onMeasure, just
     * before getBanners hands them to the adapter.
     */
    private int mWidth  = 1;
    private int mHeight = 1;
    /**
     * Index of the page the next timer tick will show; both onPageScrolled and the timer runnable
     * write it.
     */
    private int mCurrentPage = 0;
    /**
     * Current tour step; it is incremented on each dismissal, and values above 3 end the tour.
     */
    private int mWizardCount = 0;
    /**
     * Raised by onPause and cleared by onResume; the timer task reads it on its own thread.
     */
    private boolean stopTimer = false;
    private boolean isOpenedStore = false;
    /**
     * Set by checkStoreIsOpen to whether a closest-store id is stored; the menu and combo
     * shortcuts refuse to open while it is false.
     */
    private boolean hasAddressId = false;

    private SharedPreferencesHelper mSharedPreferencesHelper;

    private StoreProvider mProvider;

    /**
     * Last banner list received; showBannerDialog indexes it by the adapter position of the tapped
     * banner.
     */
    private List<BannersResponse> mBannersResponse;
    private ScrollView mHomeScrollView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // findView must run before setListeners, because the listeners are attached to the views
        // it looks up.
        findView(view);
        setListeners();

        // The provider and preferences helper must exist before the calls below, since
        // setInfoCurrentLocation and the later layout callback both use them.
        mProvider = new StoreProvider(getActivity());
        mSharedPreferencesHelper = SharedPreferencesHelper.getInstance();

        // onMeasure only registers a layout callback, so setViewPager creates mAdapter before that
        // callback calls getBanners.
        onMeasure();
        setViewPager();
        setInfoCurrentLocation();

        return view;
    }

    public void findView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.home_viewpager);
        mMenuItem = (ImageView) view.findViewById(R.id.home_cardapio_item);
        mFidelityitem = (ImageView) view.findViewById(R.id.home_fidelity_item);
        mComboItem = (ImageView) view.findViewById(R.id.home_combo_item);
        mCurrentAddress = (TextView) view.findViewById(R.id.current_address_name);
        mCurrentUnityName = (TextView) view.findViewById(R.id.current_unity_name);
        mCurrentAddressContainer = (LinearLayout) view.findViewById(R.id.current_address_container);
        mPinAddress = (ImageView) view.findViewById(R.id.pin_address);
        mPageIndicatorView = (PageIndicatorView) view.findViewById(R.id.pageIndicatorView);
        mContainer = (LinearLayout) view.findViewById(R.id.container);
    }

    /**
     * Shows the tour step for mWizardCount: 0 is the address pin, 1 the menu, 2 fidelity and 3
     * combos. Each dismissal in showWizard increments the count and calls this again, so the steps
     * play in that order; a count past 3 matches no case and the chain stops.
     */
    public void startWizard() {

        switch (mWizardCount) {
            case 0:
                showWizard(mPinAddress, "ENDEREÇO DE ENTREGA", "\nClique aqui para ADICIONAR\nou alterar seu endereço de entrega", "0");
                break;

            case 1:
                showWizard(mMenuItem, "Cardápio", "Acesse nosso CARDÁPIO completo e escolha os sabores de sua preferência", "1");
                break;
            case 2:
                showWizard(mFidelityitem, "Fidelidade Prime", "Quanto mais você usa, MAIS PONTOS você ganha para trocar por pizzas e prêmios", "2");
                break;
            case 3:
                showWizard(mComboItem, "Promoções", "Mais vantagens para você: conheça nossos COMBOS e personalize o seu.", "3");
                break;
            default:
                break;
        }
    }

    /**
     * The id passed to singleUse is the step number, so the showcase library tracks each step
     * separately. Any exception while building or showing is swallowed, and because the dismiss
     * listener then never runs, a failure ends the tour at that step.
     */
    public void showWizard(View view, String name, String text, String id){
        try {
            new MaterialShowcaseView.Builder(getActivity())
                    .setTarget(view)
                    .setTitleText(name)
                    .setTitleTextColor(ContextCompat.getColor(getActivity(),R.color.colorAccent))
                    .setContentText(text)
                    .setDismissOnTouch(true)
                    .setListener(new IShowcaseListener() {
                        @Override
                        public void onShowcaseDisplayed(MaterialShowcaseView materialShowcaseView) {

                        }

                        @Override
                        public void onShowcaseDismissed(MaterialShowcaseView materialShowcaseView) {
                            mWizardCount++;
                            startWizard();
                        }
                    })
                    .setContentTextColor(ContextCompat.getColor(getActivity(),R.color.whiteColor))
                    .setMaskColour(ContextCompat.getColor(getActivity(),R.color.colorOverlayBlackWizard))
                    .singleUse(id)
                    .show();
        } catch (Exception e){
        }
    }

    /**
     * Requests banners only when a closest-store id is stored; otherwise the carousel stays empty.
     * On success the adapter is refilled and reattached with the measured size. JSONException from
     * building the request is only printed.
     */
    public void getBanners() {

        if (!mSharedPreferencesHelper.getCloserStoreId().isEmpty()) {

            try {
                mProvider.getBanners(mSharedPreferencesHelper.getCloserStoreId(), new ResponseHandler.OnResponse<List<BannersResponse>>() {
                    @Override
                    public void onResponseSuccess(List<BannersResponse> response) {
                        mAdapter.setmItems(response);
                        setupViewPager();

                        mBannersResponse = response;
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        // Both HTTP 408 and the handler's own timeout code log the user out. The
                        // cast sits inside try, so a detached fragment or a different host
                        // activity simply skips the logout.
                        if (code == 408 || code == ResponseHandler.CODE_TIMEOUT) {
                            try {
                                ((MainActivity) getActivity()).LogOut();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Setting the adapter again resets the pager to its first page, so the indicator is recounted
     * from the adapter and moved back to its first dot.
     */
    public void setupViewPager() {
        mAdapter.setMeasure(mWidth, mHeight);
        mViewPager.setAdapter(mAdapter);
        mPageIndicatorView.setCount(mAdapter.getCount());
        mPageIndicatorView.setSelection(0);
    }

    /**
     * hasAddressId is set before the request is sent, so the shortcuts unlock whenever a store id
     * exists, whatever the server answers. Without a stored id no request is made and the flag is
     * cleared.
     */
    public void checkStoreIsOpen() throws JSONException {

        if (!mSharedPreferencesHelper.getCloserStoreId().isEmpty()) {
            hasAddressId = true;
            mProvider.getIsOpen(mSharedPreferencesHelper.getCloserStoreId(), new ResponseHandler.OnResponse<CheckIsOpenResponse>() {
                @Override
                public void onResponseSuccess(CheckIsOpenResponse response) {

                    // For a closed store an alert is shown, and the unit label is only marked as
                    // closed when the user taps OK. If the dialog cannot be created or shown, a
                    // toast is shown instead and the label is left unchanged.
                    if (!response.is_open()) {

                        response.toString();

                        try {

                            AlertDialog mAlert = new AlertDialog.Builder(getActivity())
                                    .setMessage("Loja fechada no momento")
                                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            isOpenedStore = false;
                                            // The suffix is appended first, and then the whole
                                            // label is rebuilt so that only the word "Fechada" is
                                            // recoloured. For example, "Centro" becomes "Centro -
                                            // Fechada" with the last word highlighted.
                                            mCurrentUnityName.append(" - Fechada ");
                                            mCurrentUnityName.setText(ChangeWordColor.changeColorIndividual(getContext(), mCurrentUnityName.getText().toString(), "Fechada"));
                                        }
                                    }).create();

                            mAlert.show();

                        } catch (Exception e) {
                            showToast("Loja fechada no momento");
                        }
                    } else {
                        isOpenedStore = false;
                    }
                }

                @Override
                public void onFailure(String error, int code) throws JSONException {

                    if (code == 408 || code == ResponseHandler.CODE_TIMEOUT) {
                        try {
                            ((MainActivity) getActivity()).LogOut();
                        } catch (Exception e) {
                        }
                    }
                }
            });
        } else {
            hasAddressId = false;
        }
    }

    /**
     * Fills the address strip from preferences and then runs the open-store check while
     * isOpenedStore is false.
     */
    public void setInfoCurrentLocation() {
        mCurrentAddress.setText(SharedPreferencesHelper.getInstance().getCurrentAddressName());
        mCurrentUnityName.setText(SharedPreferencesHelper.getInstance().getCurrentAddressUnityName());

        // The strip is shown when either text is non-empty, for example an empty address with the
        // unit "Centro". Nothing here hides it again, so it stays visible once shown.
        if (!mCurrentAddress.getText().toString().isEmpty() || !mCurrentUnityName.getText().toString().isEmpty()) {
            mCurrentAddressContainer.setVisibility(View.VISIBLE);
        }

        if (! isOpenedStore) {
            try {
                checkStoreIsOpen();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public void setListeners() {

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires for both drags and programmatic moves, so after the user
                // drags to page 2 the next timer tick goes to page 3.
                mCurrentPage = position + 1;
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot indicator on the page that was actually selected, whether the user
                // swiped or the timer moved it.
                mPageIndicatorView.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mMenuItem.setOnClickListener(mListener);
        mFidelityitem.setOnClickListener(mListener);
        mComboItem.setOnClickListener(mListener);
        mCurrentAddressContainer.setOnClickListener(mListener);

    }

    public void animationViewPager() {
        final Handler handler = new Handler();

        final Runnable update = new Runnable() {

            public void run() {
                // Worked example with 3 banners: ticks show pages 0, 1 and 2. When the counter
                // reaches 3 it equals the count, so that tick only resets it to 0 and does not
                // move the pager, which gives the last banner one extra interval. With no banners
                // loaded, the count is 0 and every tick just keeps the counter at 0.
                if (mCurrentPage == mAdapter.getCount()) {
                    mCurrentPage = 0;
                } else {
                    // Post-increment passes the current index and then advances, so the counter
                    // always points at the next page to show; onPageScrolled also overwrites it
                    // with the page after the one scrolled to.
                    mViewPager.setCurrentItem(mCurrentPage++, true);
                }
            }
        };

        // The timer thread only posts to a Handler created on the UI thread, because the ViewPager
        // must be changed on the main thread. Pausing sets a flag instead of cancelling, so the
        // timer keeps firing and ticks are just skipped; each view gets its own timer, cancelled
        // when the view is destroyed.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                if (! stopTimer) {
                    handler.post(update);
                }
            }

        }, 3000, 7000); // first change after 3 seconds, then every 7 seconds
    }

    /**
     * Banner taps are routed to showBannerDialog. The padding of 48 on each side, together with
     * clipToPadding(false), lets the neighbouring banners show at the edges, and the 24 page
     * margin separates them; these are raw pixel values, not dp.
     */
    public void setViewPager() {
        mAdapter = new HomeViewPagerAdapter(getActivity(), new HomeViewPagerAdapter.OnBannerClicked() {

            @Override
            public void clickedBanner(int position) {
                showBannerDialog(position);
            }
        });
        mViewPager.setClipToPadding(false);

        mViewPager.setPadding(48, 0, 48, 0);
        mViewPager.setPageMargin(24);

        animationViewPager();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only sets the flag, so the timer thread keeps running while paused and its ticks post
        // nothing.
        stopTimer = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag resumes auto-advance from the current mCurrentPage.
        stopTimer = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops this view's timer thread; a new timer is created by setViewPager the next time
        // onCreateView runs.
        mTimer.cancel();
    }

    /**
     * The global layout callback removes itself on its first call, so the size is captured and
     * banners are fetched once per view creation. getBanners depends on this, because the adapter
     * needs the measured size.
     */
    public void onMeasure() {
        final ViewTreeObserver vto = mViewPager.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                mWidth = mViewPager.getMeasuredWidth();
                mHeight = mViewPager.getMeasuredHeight();

                getBanners();
            }
        });
    }

    /**
     * One listener serves all four clickable views and dispatches on the view id.
     */
    public View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.home_cardapio_item:

                    // The menu and combos need a stored store id, while fidelity points open
                    // without one.
                    if (hasAddressId) {
                        startActivity(new Intent(getActivity(), MenuActivity.class));
                    } else {
                        showToast(getActivity(), getString(R.string.error_select_store));
                    }

                    break;

                case R.id.home_fidelity_item:

                    Intent fidelity = new Intent(getActivity(), FidelityPointsActivity.class);
                    startActivity(fidelity);

                    break;

                case R.id.home_combo_item:

                    if (hasAddressId) {
                        startActivity(new Intent(getActivity(), CombosActivity.class));
                    } else {
                        showToast(getActivity(), getString(R.string.error_select_store));
                    }

                    break;

                case R.id.current_address_container:
                    ((MainActivity) getActivity()).changeAddress();
                    break;
            }
        }
    };

    /**
     * Banners whose description is null open no dialog; otherwise the dialog shows the banner's
     * name as its title and its description as the message.
     */
    public void showBannerDialog(int position) {

        if (mBannersResponse.get(position).getDescription() != null) {

            AlertDialog mAlert = new AlertDialog.Builder(getActivity())
                    .setTitle(mBannersResponse.get(position).getName())
                    .setMessage(mBannersResponse.get(position).getDescription())
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            mAlert.show();
        }
    }
}
