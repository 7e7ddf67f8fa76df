// Stand-in for the Facebook SDK's FacebookSdk (the SDK is not available here).
// There is nothing to set up for the stand-in sign-in, so sdkInitialize does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
