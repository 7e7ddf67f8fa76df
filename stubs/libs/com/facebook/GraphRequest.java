// Stand-in for the Facebook SDK's GraphRequest, "me" request only. It answers for the account
// named by the system property "facebook.account" ("id|first_name|last_name|email", the same one
// LoginButton signs in): a JSON object with those fields, or only the ones listed in a "fields"
// parameter, delivered to the callback on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    private static final String[] ACCOUNT_FIELDS = {"id", "first_name", "last_name", "email"};

    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(GraphJSONObjectCallback callback) {
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void executeAsync() {
        final JSONObject object = new JSONObject();
        String[] account = System.getProperty("facebook.account").split("\\|", -1);
        String fields = mParameters.getString("fields");
        try {
            for (int i = 0; i < ACCOUNT_FIELDS.length; i++) {
                if (fields == null || isAsked(fields, ACCOUNT_FIELDS[i])) {
                    object.put(ACCOUNT_FIELDS[i], account[i]);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onCompleted(object, new GraphResponse());
            }
        });
    }

    private static boolean isAsked(String fields, String field) {
        for (String asked : fields.split(",")) {
            if (asked.trim().equals(field)) {
                return true;
            }
        }
        return false;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
