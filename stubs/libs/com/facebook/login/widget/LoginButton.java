// Stand-in for the Facebook SDK's LoginButton: a plain Button (inflated from layouts by this
// class name). A click first runs the click listener the app set (which registers the callback),
// then signs in: the account is the one the system property "facebook.account" names, formatted
// "id|first_name|last_name|email"; with it set the last registered callback gets onSuccess with a
// new access token, without it onCancel. The outcome is posted to the main thread.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.UUID;

public class LoginButton extends Button {

    private FacebookCallback<LoginResult> mCallback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(String... permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        logIn();
        return handled;
    }

    private void logIn() {
        final String account = System.getProperty("facebook.account");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    mCallback.onCancel();
                } else {
                    mCallback.onSuccess(new LoginResult(new AccessToken(UUID.randomUUID().toString())));
                }
            }
        });
    }
}
