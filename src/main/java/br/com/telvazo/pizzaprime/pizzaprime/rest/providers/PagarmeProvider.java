/*
 * Registers a card with the Pagar.me API. It is the one provider here whose base URL does not come
 * from Constants.getUrlBase, and it adds no cookie interceptor, so its client has only the base
 * timeouts and the logging interceptor.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.providers;

import android.content.Context;

import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.PagarmeCardRequest;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.PagarmeCardResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.services.PagarmeApiService;

import org.json.JSONException;

public class PagarmeProvider extends BaseProvider {

    public PagarmeProvider(Context context) {
        super(context);
    }

    /**
     * Built during construction, so getUrl is read only then; changing the system property later
     * does not affect this provider.
     */
    PagarmeApiService mApi = getApi();

    @Override
    public String getUrl() {
        // The system property pizzaprime.pagarme.url overrides the default. Retrofit rejects a
        // base URL whose path does not end in a slash.
        return System.getProperty("pizzaprime.pagarme.url", "https://api.pagar.me/1/");
    }

    public synchronized PagarmeApiService getApi() {
        if (mApi == null) {
            mApi = getRetrofit().create(PagarmeApiService.class);
        }
        return mApi;
    }

    public void postAddCard(PagarmeCardRequest mRequest, ResponseHandler.OnResponse<PagarmeCardResponse> listener) throws JSONException {
        // Forwards the PagarmeCardRequest to postPagarme and reports a PagarmeCardResponse.
        enqueueRequest(mApi.postPagarme(mRequest), listener);
    }
}
