package br.com.telvazo.pizzaprime.pizzaprime.rest.providers;

import android.content.Context;

import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.ZipAddressResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.services.ZipLocationApiService;

import okhttp3.OkHttpClient;

import org.json.JSONException;

/**
 * Looks up an address by zip code; the zip is part of the base URL rather than a request
 * parameter.
 */
public class ZipLocationProvider extends BaseProvider {

    String zip;
    ZipLocationApiService mApi;

    @Override
    public String getUrl() {
        return System.getProperty("pizzaprime.zip.url", "https://viacep.com.br/ws/") + zip + "/";
    }

    @SuppressWarnings("unused")
    public ZipLocationProvider(Context context, String zip) {
        super(context);
        this.zip = zip;
        // The service is built here, after zip is set, so the Retrofit base URL includes this zip.
        mApi = getApi();
    }

    public ZipLocationApiService getApi(){
        if (mApi == null) {
            mApi = getRetrofit().create(ZipLocationApiService.class);
        }
        return mApi;
    }

    /**
     * Drops the built service, so the next request builds one whose base URL holds the new zip.
     */
    @SuppressWarnings("unused")
    public void setZip(String zip){
        this.zip = zip;
        mApi = null;
    }

    public void getAddress(ResponseHandler.OnResponse<ZipAddressResponse> responseHandler) throws JSONException {

        enqueueRequest(getApi().getAddress(), responseHandler);
    }

    /**
     * The base client without AddCookieInterceptor: the lookup is a third-party service, so the
     * app's session cookie is not sent to it.
     */
    @Override
    protected OkHttpClient.Builder getClient() {
        return super.getClient();
    }
}
