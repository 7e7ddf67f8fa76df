/*
 * Handles email sign-in, sign-up, password reset and Facebook login. Unlike the other providers
 * here, its client adds ReceivedCookiesInterceptor instead of AddCookieInterceptor. Each method
 * queues a LoginApiService call through enqueueRequest. The two login calls report a
 * SignInResponse; reset and sign-up report no model.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.providers;

import android.content.Context;

import br.com.telvazo.pizzaprime.pizzaprime.rest.ReceivedCookiesInterceptor;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.SignInResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.services.LoginApiService;
import br.com.telvazo.pizzaprime.pizzaprime.utils.Constants;

import okhttp3.OkHttpClient;

import org.json.JSONException;

public class LoginProvider extends BaseProvider {

    @Override
    public String getUrl() {
        return Constants.getUrlBase();
    }

    public LoginProvider(Context context) {
        super(context);
    }

    /**
     * Built during construction, after the base constructor has run, through the getClient
     * override below. All four methods read this field directly.
     */
    LoginApiService mApi = getApi();

    public LoginApiService getApi() {
        if (mApi == null) {
            mApi = getRetrofit().create(LoginApiService.class);
        }
        return mApi;
    }

    /**
     * Sends email then password, both strings. The SignInResponse reply goes to the listener.
     */
    public void postSignIn(String email, String password, ResponseHandler.OnResponse<SignInResponse> listener) throws JSONException {
        enqueueRequest(mApi.postLogin(email, password), listener);
    }

    public void postForgotPass(String email, ResponseHandler.OnResponse<Void> listener) throws JSONException {
        enqueueRequest(mApi.postForgotPass(email), listener);
    }

    /**
     * Arguments go to the service in the order email, cpf, birth_date, phone, gender, password,
     * name, photo_64. All are strings, so swapping two compiles but sends wrong fields. The Void
     * listener receives no model.
     */
    public void postSignUp(String email, String cpf, String birth_date, String phone, String gender, String password, String name, String photo_64, ResponseHandler.OnResponse<Void> listener) throws JSONException {
        enqueueRequest(mApi.postSignUp(email, cpf, birth_date, phone, gender, password, name, photo_64), listener);
    }

    /**
     * Sends name, email and the facebook string in that order and reports a SignInResponse, like
     * postSignIn.
     */
    public void postLogInFacebook(String name, String email, String facebook, ResponseHandler.OnResponse<SignInResponse> listener) throws JSONException {
        enqueueRequest(mApi.postLoginFacebook(name, email, facebook), listener);
    }

    @Override
    protected OkHttpClient.Builder getClient() {
        // Replaces the AddCookieInterceptor that the other providers use; getRetrofit still adds
        // logging after it.
        return super.getClient()
                .addInterceptor(new ReceivedCookiesInterceptor());
    }
}
