/*
 * Queries the fidelity endpoints: the account balance, and per store the fidelity items and the
 * available fidelities. Each method gets its call from the FidelityApiService created once during
 * construction and queues it through enqueueRequest. The client carries AddCookieInterceptor on
 * top of the base timeouts.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.providers;

import android.content.Context;

import br.com.telvazo.pizzaprime.pizzaprime.rest.AddCookieInterceptor;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.FidelityResponse.AvaiableFidelitiesResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.FidelityResponse.FidelitiesItemsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.FidelityResponse.FidelityBalanceResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.services.FidelityApiService;
import br.com.telvazo.pizzaprime.pizzaprime.utils.Constants;

import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONException;

public class FidelityProvider extends BaseProvider {

    public FidelityProvider(Context context) {
        super(context);
    }

    /**
     * Set after the base constructor has run, so getRetrofit already sees the context and the
     * getClient override. Every method below reads this field.
     */
    FidelityApiService mApi = getApi();

    public synchronized FidelityApiService getApi() {
        if (mApi == null) {
            mApi = getRetrofit().create(FidelityApiService.class);
        }
        return mApi;
    }

    @Override
    public String getUrl() {
        return Constants.getUrlBase();
    }

    /**
     * Takes no store id; the reply is a FidelityBalanceResponse whose balance stays 0 if the key
     * is absent.
     */
    public void getBalance(ResponseHandler.OnResponse<FidelityBalanceResponse> listener) throws JSONException {
        enqueueRequest(mApi.getBalance(), listener);
    }

    /**
     * store_id is forwarded as given. Both store queries return lists, typed to match their
     * listeners.
     */
    public void getFidelities(String store_id, ResponseHandler.OnResponse<List<FidelitiesItemsResponse>> listener) throws JSONException {
        enqueueRequest(mApi.getFidelities(store_id), listener);
    }

    /**
     * The wrapper and the service method are spelled differently, getAvaiableFidelities and
     * getAvaiableFidelties.
     */
    public void getAvaiableFidelities(String store_id, ResponseHandler.OnResponse<List<AvaiableFidelitiesResponse>> listener) throws JSONException {
        enqueueRequest(mApi.getAvaiableFidelties(store_id), listener);
    }

    /**
     * Adds the same cookie interceptor as the other authenticated providers; getRetrofit places it
     * before logging.
     */
    @Override
    protected OkHttpClient.Builder getClient() {
        return super.getClient()
                .addInterceptor(new AddCookieInterceptor());
    }
}
