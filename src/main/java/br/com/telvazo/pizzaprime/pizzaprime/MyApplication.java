package br.com.telvazo.pizzaprime.pizzaprime;

import android.app.Application;

import br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout.MyPizzaBoxCheckout;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The manifest's Application: the preferences and the cart exist before any screen, and the
 * screens share one analytics tracker.
 */
public class MyApplication extends Application {

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesHelper.initializeInstance(this);
        MyPizzaBoxCheckout.inicialize();
    }

    /**
     * Made on first use.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }
}
