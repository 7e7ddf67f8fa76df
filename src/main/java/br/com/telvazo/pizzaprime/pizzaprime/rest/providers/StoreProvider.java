/*
 * Fetches store data (store lists, combos, menus, banners, payments, opening status and ratings)
 * through StoresApiService. Each public method builds one Retrofit Call from the shared proxy in
 * mApi and passes it to the inherited enqueueRequest along with the caller's handler. The methods
 * return nothing, so the outcome reaches the caller only through that handler. getUrl supplies
 * Constants.getUrlBase() as the base URL, and getClient adds AddCookieInterceptor to the inherited
 * client builder.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.providers;

import android.content.Context;

import br.com.telvazo.pizzaprime.pizzaprime.rest.AddCookieInterceptor;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.BannersResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.BeveragesList;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CheckIsOpenResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.ComboDetailsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CombosResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.MenuPizzaResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.MenuSweetPizzaResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.PaymentResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.RatingUnitResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.StoreResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.UnityResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.services.StoresApiService;
import br.com.telvazo.pizzaprime.pizzaprime.utils.Constants;

import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONException;

public class StoreProvider extends BaseProvider {

    /**
     * Field initializers run after super(context) returns and before the constructor body. The
     * proxy therefore exists before any request method reads mApi, and getApi sees the field still
     * null here and builds it.
     */
    StoresApiService mApi = getApi();

    /**
     * Relative endpoint paths such as stores/getStores are resolved against this value.
     */
    @Override
    public String getUrl() {
        return Constants.getUrlBase();
    }

    @SuppressWarnings("unused")
    public StoreProvider(Context context) {
        super(context);
    }

    /**
     * Creates the proxy on the first call and hands back that same instance on later calls, as
     * long as mApi stays set.
     */
    public StoresApiService getApi(){
        if (mApi == null) {
            mApi = getRetrofit().create(StoresApiService.class);
        }
        return mApi;
    }

    /**
     * Request methods read mApi directly instead of calling getApi, so they rely on the field
     * initializer having already set it. Each passes the built Call straight on, with no argument
     * checks.
     */
    public void getStores(ResponseHandler.OnResponse<List<UnityResponse>> responseHandler) throws JSONException {

        enqueueRequest(mApi.getStores(), responseHandler);
    }

    /**
     * zip and addressId become the query parameters zip and address_id, and Retrofit leaves a null
     * value out of the URL.
     */
    public void getAvaiableStores(String zip, String addressId, ResponseHandler.OnResponse<List<StoreResponse>> responseHandler) throws JSONException {

        enqueueRequest(mApi.getAvailableStore(zip, addressId), responseHandler);
    }

    public void getCombos(String store_id, ResponseHandler.OnResponse<List<CombosResponse>> responseHandler) throws JSONException {

        enqueueRequest(mApi.getCombos(store_id), responseHandler);
    }

    /**
     * The three ids are sent as combo_id, store_id and size_id, in the same order as the
     * parameters.
     */
    public void getFindCombo(String combo_id, String store_id, String size_id, ResponseHandler.OnResponse<ComboDetailsResponse> responseHandler) throws JSONException {

        enqueueRequest(mApi.getFindCombo(combo_id, store_id, size_id), responseHandler);
    }

    public void getMenuPizza(String store_id, ResponseHandler.OnResponse<MenuPizzaResponse> responseHandler) throws JSONException {

        enqueueRequest(mApi.getMenuPizza(store_id), responseHandler);
    }

    public void getMenuSweetPizza(String store_id, ResponseHandler.OnResponse<MenuSweetPizzaResponse> responseHandler) throws JSONException {

        enqueueRequest(mApi.getMenuSweetPizza(store_id), responseHandler);
    }

    public void getMenuBeverages(String store_id, ResponseHandler.OnResponse<BeveragesList> responseHandler) throws JSONException {

        enqueueRequest(mApi.getMenuBeverages(store_id), responseHandler);
    }

    public void getBanners(String store_id, ResponseHandler.OnResponse<List<BannersResponse>> responseHandler) throws JSONException {

        enqueueRequest(mApi.getBanners(store_id), responseHandler);
    }

    public void getPayment(String store_id, ResponseHandler.OnResponse<List<PaymentResponse>> responseHandler) throws JSONException {

        enqueueRequest(mApi.getPayment(store_id), responseHandler);
    }

    public void getIsOpen(String store_id, ResponseHandler.OnResponse<CheckIsOpenResponse> responseHandler) throws JSONException {

        enqueueRequest(mApi.getIsOpen(store_id), responseHandler);
    }

    /**
     * The method name differs from the service call it makes, getRatingsUnit, whose path is
     * stores/getRatings.
     */
    public void getRatings(String store_id, ResponseHandler.OnResponse<List<RatingUnitResponse>> responseHandler) throws JSONException {

        enqueueRequest(mApi.getRatingsUnit(store_id), responseHandler);
    }

    /**
     * Extends the inherited builder instead of replacing it, so whatever that builder already
     * holds is kept and AddCookieInterceptor is appended to it.
     */
    @Override
    protected OkHttpClient.Builder getClient() {
        return super.getClient()
                .addInterceptor(new AddCookieInterceptor());
    }
}
