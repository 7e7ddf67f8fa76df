package br.com.telvazo.pizzaprime.pizzaprime.rest;

import br.com.telvazo.pizzaprime.pizzaprime.utils.SharedPreferencesHelper;

import java.io.IOException;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the cookies stored by ReceivedCookiesInterceptor as one Cookie header, e.g.
 * "session=abc; lang=pt". Only the name=value part before the first ';' of each stored Set-Cookie
 * is sent; with none stored the request goes out unchanged.
 */
public class AddCookieInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();

        Set<String> cookies = SharedPreferencesHelper.getInstance().getCookies();
        if (!cookies.isEmpty()) {
            StringBuilder header = new StringBuilder();
            for (String cookie : cookies) {
                if (header.length() > 0) {
                    header.append("; ");
                }
                int end = cookie.indexOf(';');
                header.append(end >= 0 ? cookie.substring(0, end) : cookie);
            }
            builder.addHeader("Cookie", header.toString());
        }
        return chain.proceed(builder.build());
    }
}
