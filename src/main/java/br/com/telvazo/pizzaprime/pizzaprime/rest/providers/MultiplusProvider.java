/*
 * Reads and updates the Multiplus account and submits a FinishOrderRequest for points. Each
 * operation is a MultiplusService call queued through enqueueRequest. The service is created once
 * during construction, with the Constants base URL and a client extended by AddCookieInterceptor.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.providers;

import android.content.Context;

import br.com.telvazo.pizzaprime.pizzaprime.rest.AddCookieInterceptor;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.FinishOrderRequest;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.FinishOrderResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.MultiplusResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.services.MultiplusService;
import br.com.telvazo.pizzaprime.pizzaprime.utils.Constants;

import okhttp3.OkHttpClient;

import org.json.JSONException;

public class MultiplusProvider extends BaseProvider {

    @Override
    public String getUrl() {
        return Constants.getUrlBase();
    }

    public MultiplusProvider(Context context) {
        super(context);
    }

    /**
     * Set after the base constructor has run, so getRetrofit uses the getClient override. The
     * three methods read this field directly.
     */
    MultiplusService mApi = getApi();

    public synchronized MultiplusService getApi() {
        if (mApi == null) {
            mApi = getRetrofit().create(MultiplusService.class);
        }
        return mApi;
    }

    @Override
    protected OkHttpClient.Builder getClient() {
        return super.getClient()
                .addInterceptor(new AddCookieInterceptor());
    }

    /**
     * Takes no arguments and reports the account as a MultiplusResponse.
     */
    public void getMultiplusAccount(ResponseHandler.OnResponse<MultiplusResponse> listener) throws JSONException {
        enqueueRequest(mApi.getMultiplusAccount(), listener);
    }

    /**
     * Despite its name, this calls the service's postFinishOrder with the FinishOrderRequest and
     * reports a FinishOrderResponse.
     */
    public void postChangePoints(FinishOrderRequest request, ResponseHandler.OnResponse<FinishOrderResponse> listener) throws JSONException {
        enqueueRequest(mApi.postFinishOrder(request), listener);
    }

    /**
     * Passes a MultiplusResponse object as the argument of putUpdateInfo and reports the
     * MultiplusResponse that comes back.
     */
    public void putUpdateUserInfo(MultiplusResponse response, ResponseHandler.OnResponse<MultiplusResponse> listener) throws JSONException {
        enqueueRequest(mApi.putUpdateInfo(response), listener);
    }
}
