package br.com.telvazo.pizzaprime.pizzaprime.service;

import android.os.Build;

import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.providers.AccountProvider;

import org.json.JSONException;

/**
 * Sends the device's push token to the account, for the notifications.
 */
public class MyFirebaseInstanceIDService {

    /**
     * The provider gets no context: BaseProvider would cast one to Activity, and with none the
     * answer, which nothing needs, is dropped by ResponseHandler. The session cookie goes with the
     * request as with any account call.
     */
    public void sendRegistrationToServer(String token) throws JSONException {
        AccountProvider provider = new AccountProvider(null);
        provider.registerToken(token, "android", Build.MODEL, Build.VERSION.RELEASE, new ResponseHandler.OnResponse<Void>() {
            @Override
            public void onResponseSuccess(Void response) {
            }

            @Override
            public void onFailure(String message, int code) {
            }
        });
    }
}
