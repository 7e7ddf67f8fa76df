package br.com.telvazo.pizzaprime.pizzaprime.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Dialogs for one activity: the photo source list, its progress dialog, and one-button
 * disclaimers.
 */
public class DialogHelper {

    private Activity mActivity;
    private ProgressDialog mProgressDialog;

    public DialogHelper(Activity activity) {
        mActivity = activity;
        mProgressDialog = new ProgressDialog(activity);
    }

    /**
     * A titled list; a tap closes the dialog and calls listener with the index of the item.
     */
    public void showListDialog(String title, String[] items, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setItems(items, listener)
                .show();
    }

    /**
     * Safe to call from a background thread (the photo callbacks do): the dismissal is posted to
     * the UI thread and does nothing when the dialog is not showing.
     */
    public void dismissProgressDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * A message with a single button; it cannot be cancelled, so the button's listener always
     * runs. The caller shows it.
     */
    public static AlertDialog createDisclaimerDialog(Context context, String title, String message,
                                                     String buttonText, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, listener)
                .create();
    }
}
