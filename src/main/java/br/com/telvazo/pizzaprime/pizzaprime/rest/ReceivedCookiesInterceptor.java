package br.com.telvazo.pizzaprime.pizzaprime.rest;

import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the session: every Set-Cookie header of a response that has any replaces the stored
 * cookies, which AddCookieInterceptor then sends. Responses without Set-Cookie leave them as they
 * are.
 */
public class ReceivedCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        List<String> setCookies = response.headers("Set-Cookie");
        if (!setCookies.isEmpty()) {
            SharedPreferencesHelper.getInstance().putCookies(new HashSet<>(setCookies));
        }
        return response;
    }
}
