/*
 * Loads the extract list. getExtract gets a call from the cached ExtractService and queues it,
 * reporting a list of ExtractResponse. The service is built once in the field initializer, with
 * the Constants base URL and a client extended by AddCookieInterceptor.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.providers;

import android.content.Context;

import br.com.telvazo.pizzaprime.pizzaprime.rest.AddCookieInterceptor;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.ExtractResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.services.ExtractService;
import br.com.telvazo.pizzaprime.pizzaprime.utils.Constants;

import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONException;

public class ExtractProvider extends BaseProvider {

    public ExtractProvider(Context context) {
        super(context);
    }

    /**
     * Named mService here instead of mApi. It is set after the base constructor has run, and
     * getExtract reads the field directly.
     */
    ExtractService mService = getService();

    @Override
    protected OkHttpClient.Builder getClient() {
        return super.getClient()
                .addInterceptor(new AddCookieInterceptor());
    }

    public synchronized ExtractService getService() {
        if (mService == null) {
            mService = getRetrofit().create(ExtractService.class);
        }
        return mService;
    }

    @Override
    public String getUrl() {
        return Constants.getUrlBase();
    }

    /**
     * Takes no arguments; the listener must accept a List of ExtractResponse, matching the service
     * call.
     */
    public void getExtract(ResponseHandler.OnResponse<List<ExtractResponse>> listener) throws JSONException {
        enqueueRequest(mService.getExtract(), listener);
    }
}
