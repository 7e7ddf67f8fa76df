/*
 * Turns Retrofit callbacks into calls on a two-method OnResponse listener tied to an Activity.
 * retrofitCallback wraps the listener; when a response arrives it calls handleResponse, which
 * picks a branch by HTTP code. That branch either delivers the body, reports a message and code,
 * or, for a 401 outside the login screen, opens LoginActivity and finishes the current activity. A
 * JSONException thrown by the listener is caught and printed, not propagated.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest;

import android.app.Activity;
import android.content.Intent;

import br.com.telvazo.pizzaprime.pizzaprime.R;
import br.com.telvazo.pizzaprime.pizzaprime.activities.LoginActivity;

import java.net.SocketTimeoutException;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResponseHandler<T> {

    public final String GENERAL_ERROR = "Erro inesperado, por favor tente novamente.";
    public static final int CODE_NO_STORE_FIND = 340;
    public static final int CODE_TIMEOUT = 0;
    public static final int CODE_RESPONSE_SUCCESS = 200;
    public static final int CODE_RESPONSE_UNAUTHORIZED = 401;
    public static final int CODE_FORBIDDEN = 403;
    public static final int CODE_BAD_REQUEST = 400;
    public static final int CODE_WRONG_PASSWORD = 402;
    public static final int CODE_RESPONSE_NOT_KNOW = 500;

    private Activity mActivity;

    public ResponseHandler(Activity activity) {
        this.mActivity = activity;
    }

    public interface OnResponse<T> {
        public void onResponseSuccess(T body);

        public void onFailure(String message, int codeResponse) throws JSONException;
    }

    /**
     * Success needs both isSuccess() and a code of exactly 200, so a 201 matches no branch and
     * reaches the final else as onFailure(message, 201). Codes 402, 340 and 500 report a localized
     * string resource instead of the server's message.
     */
    private void handleResponse(Response<T> response, OnResponse<T> handler)
            throws JSONException {

        if (response.isSuccess() && response.code() == CODE_RESPONSE_SUCCESS) {
            handler.onResponseSuccess(response.body());
        } else if (response.code() == CODE_RESPONSE_UNAUTHORIZED) {

            // On the login screen a 401 is passed to the listener like other failures; anywhere
            // else the listener gets no call at all.
            if (!(mActivity instanceof LoginActivity)) {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                mActivity.startActivity(intent);
                mActivity.finish();
            // email or password problem
            } else {
                handler.onFailure(response.message(), response.code());
            }

        } else if (response.code() == CODE_FORBIDDEN) {
            handler.onFailure(response.message(), response.code());
        } else if (response.code() == CODE_BAD_REQUEST) {
            handler.onFailure(response.message(), response.code());
        } else if (response.code() == CODE_WRONG_PASSWORD) {
            handler.onFailure(mActivity.getString(R.string.error_wrong_password), response.code());
        } else if (response.code() == CODE_NO_STORE_FIND) {
            handler.onFailure(mActivity.getString(R.string.error_no_store_find), response.code());
        } else if (response.code() == CODE_RESPONSE_NOT_KNOW) {
            handler.onFailure(mActivity.getString(R.string.error_not_know), response.code());
        } else {
            handler.onFailure(response.message(), response.code());
        }
    }

    public Callback<T> retrofitCallback(final OnResponse<T> handler) {
        return new Callback<T>() {

            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // When the activity is null or finishing, the response is dropped and neither
                // listener method runs.
                if (mActivity != null && !mActivity.isFinishing()) {
                    try {
                        handleResponse(response, handler);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Reported once, and only while the activity is live: a socket timeout as 408, other
                // failures as CODE_TIMEOUT.
                if (mActivity != null && !mActivity.isFinishing()) {
                    try {
                        handler.onFailure(GENERAL_ERROR, t instanceof SocketTimeoutException ? 408 : CODE_TIMEOUT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        };
    }
}
