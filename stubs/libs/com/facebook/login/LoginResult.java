// Stand-in for the Facebook SDK's LoginResult: what a successful stand-in sign-in reports
// (see com.facebook.login.widget.LoginButton).
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken mAccessToken;

    public LoginResult(AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
