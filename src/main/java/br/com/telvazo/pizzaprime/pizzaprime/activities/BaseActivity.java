package br.com.telvazo.pizzaprime.pizzaprime.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import br.com.telvazo.pizzaprime.pizzaprime.MyApplication;
import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Parent of every screen: the layout's toolbar as action bar with the Up arrow, one blocking
 * progress dialog, toasts, alerts, the analytics screen hit, the connection error view and the
 * log out.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog mProgressDialog;
    private Tracker mTracker;
    private boolean isErrorActive = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication myApplication = (MyApplication) getApplication();
        mTracker = myApplication.getDefaultTracker();
    }

    /**
     * The layout set before this call must hold a Toolbar with the id toolbar. The Up arrow
     * reaches onOptionsItemSelected as android.R.id.home.
     */
    public void setActionsBar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setActionsBarWhiteColor(String title) {
        setActionsBar(title);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.whiteColor));
    }

    /**
     * The Up arrow goes back the same way as the back key, so the screens' onBackPressed runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One dialog per screen: a second call while it shows changes nothing, so one
     * dismissProgress always closes it.
     */
    public void showProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("Aguarde um momento");
        }
        mProgressDialog.show();
    }

    public void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void showToast(Activity mActivity, String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * At most one error alert at a time; it is reset by its OK button. If the alert can't be
     * shown, the message goes out as a toast.
     */
    public void showErrorAlert(String message) {
        try {
            if (!isErrorActive) {
                AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(message).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isErrorActive = false;
                    }
                }).create();
                alertDialog.setCancelable(false);
                alertDialog.show();
                isErrorActive = true;
            }
        } catch (Exception e) {
            showToast(this, message);
        }
    }

    public void showAlert(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create()
                .show();
    }

    /**
     * As in BaseFragment: the screen name is set before the hit is sent.
     */
    public void setTileAnalytics(String title) {
        mTracker.setScreenName(title);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Drops the stored session as the drawer's logout does and opens the sign-in screen.
     */
    public void LogOut() {
        SharedPreferencesHelper.getInstance().clearSharedPref();
        LoginManager.getInstance().logOut();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }

    /**
     * Replaces the screen with the connection error view; the caller finds its swipe_refresh and
     * sets the retry.
     */
    public void setErrorConectionView(String title) {
        setContentView(R.layout.activity_error_connection);
        setActionsBar(title);
    }
}
