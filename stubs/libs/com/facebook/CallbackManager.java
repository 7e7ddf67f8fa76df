// Stand-in for the Facebook SDK's CallbackManager. The stand-in sign-in opens no other screen,
// so no activity result ever belongs to it: LoginButton delivers the outcome itself and
// onActivityResult has nothing to handle.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
