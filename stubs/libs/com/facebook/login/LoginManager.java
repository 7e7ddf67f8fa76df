// Stand-in for the Facebook SDK's LoginManager: the stand-in sign-in keeps no session, so
// logging out does nothing.
package com.facebook.login;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
