// Stand-in for the Facebook SDK's AccessToken: the token a stand-in sign-in hands out
// (see com.facebook.login.widget.LoginButton).
package com.facebook;

public class AccessToken {

    private final String mToken;

    public AccessToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
