/*
 * Fetches a coupon. getCupom passes a GetCouponRequest to the cached CupomApiService and queues
 * the call, reporting a CouponResponse to the listener. The service is built once during
 * construction, with the Constants base URL and a client extended by AddCookieInterceptor.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.providers;

import android.content.Context;

import br.com.telvazo.pizzaprime.pizzaprime.rest.AddCookieInterceptor;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.GetCouponRequest;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CouponResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.services.CupomApiService;
import br.com.telvazo.pizzaprime.pizzaprime.utils.Constants;

import okhttp3.OkHttpClient;

import org.json.JSONException;

public class CoupomProvider extends BaseProvider {

    @Override
    public String getUrl() {
        return Constants.getUrlBase();
    }

    public CoupomProvider(Context context) {
        super(context);
    }

    @Override
    protected OkHttpClient.Builder getClient() {
        return super.getClient()
                .addInterceptor(new AddCookieInterceptor());
    }

    /**
     * Set during construction, after the base constructor has run, using the getClient override
     * below. getCupom reads this field directly.
     */
    CupomApiService mApi = getApi();

    public synchronized CupomApiService getApi() {
        if (mApi == null) {
            mApi = getRetrofit().create(CupomApiService.class);
        }
        return mApi;
    }

    /**
     * Hands the request object straight to the service and reports the CouponResponse reply to the
     * listener.
     */
    public void getCupom(GetCouponRequest request, ResponseHandler.OnResponse<CouponResponse> listener) throws JSONException {
        enqueueRequest(mApi.getCupom(request), listener);
    }
}
