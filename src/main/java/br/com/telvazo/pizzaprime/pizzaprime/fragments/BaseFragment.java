/*
 * A base fragment that gives its subclasses shared screen helpers: a blocking progress dialog,
 * analytics screen tracking, connection error alerts and toasts. The tracker is taken from the
 * application in onCreate and the context is kept from onAttach, so setTileAnalytics and
 * showToast(String) rely on those lifecycle steps having run. Both showErrorAlert overloads share
 * an isErrorActive flag, which lets only one of their error alerts be on screen at a time.
 */
package br.com.telvazo.pizzaprime.pizzaprime.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import br.com.telvazo.pizzaprime.pizzaprime.MyApplication;
import br.com.telvazo.pizzaprime.pizzaprime.R;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class BaseFragment extends Fragment {


    ProgressDialog mProgressDialog;
    private Tracker mTracker;
    private boolean isErrorActive = false;
    private Context mContext;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the hosting activity's application to be a MyApplication.
        MyApplication myApplication = (MyApplication) getActivity().getApplication();
        mTracker = myApplication.getDefaultTracker();

    }

    /**
     * Each call makes a new non-cancelable dialog and stores it in mProgressDialog, so
     * dismissProgress only closes the most recent one.
     */
    public void showProgress(final Activity activity) {
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("Aguarde um momento");
        mProgressDialog.show();
    }

    public void setTileAnalytics(String title) {
        // The screen name is set before the screen view hit is sent, so the hit carries it.
        mTracker.setScreenName(title);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void showErrorAlert() {
        // While an alert is shown, further calls are ignored. The flag is reset only by the OK
        // button, which is the only way out because the dialog can't be cancelled.
        if (!isErrorActive) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle("Problema de conexão").setMessage(getString(R.string.error_connection)).setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isErrorActive = false;
                }
            }).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
            isErrorActive = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public void showErrorAlert(String message) {
        try {
            if (!isErrorActive) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage(message).setNegativeButton("OK", new DialogInterface.OnClickListener() {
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
            // If building or showing the alert throws, the message is still shown as a long toast.
            showToast(getActivity(), message);
        }

    }

    public void dismissProgress() {
        // This is skipped when the activity is finishing or when no progress dialog has been
        // created yet.
        if (!getActivity().isFinishing() && mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void showToast(Activity mActivity, String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
    }

    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }
}
