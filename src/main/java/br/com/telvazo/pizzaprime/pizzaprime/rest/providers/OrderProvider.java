/*
 * Covers the order flow against the backend: creating and confirming an order, listing, finding
 * and deleting orders, the remake check, the shipment quote for an address and store, rating, and
 * the wine coupon. Every method turns its arguments into an OrderApiService call and queues it
 * with enqueueRequest. The service is built once during construction, with a client that adds
 * AddCookieInterceptor.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.providers;

import android.content.Context;

import br.com.telvazo.pizzaprime.pizzaprime.rest.AddCookieInterceptor;
import br.com.telvazo.pizzaprime.pizzaprime.rest.ResponseHandler;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.OrderRequest;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CouponWineResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.OrderDetailsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.OrderSuccessResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.OrdersResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.SendRatingResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.ShipmentResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.services.OrderApiService;
import br.com.telvazo.pizzaprime.pizzaprime.utils.Constants;

import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONException;

public class OrderProvider extends BaseProvider {

    @Override
    public String getUrl() {
        return Constants.getUrlBase();

    }

    public OrderProvider(Context context) {
        super(context);
    }

    /**
     * Set after the base constructor has run, through getRetrofit and the getClient override.
     * Every method below reads this field directly.
     */
    OrderApiService mApi = getApi();

    public synchronized OrderApiService getApi() {
        if (mApi == null) {
            mApi = getRetrofit().create(OrderApiService.class);
        }
        return mApi;
    }

    /**
     * Takes the same OrderRequest type as postConfirmOrder, and both report an
     * OrderSuccessResponse; they differ only in which service method is called.
     */
    public void createOrder(OrderRequest orderRequest, ResponseHandler.OnResponse<OrderSuccessResponse> listener) throws JSONException {
        enqueueRequest(mApi.createOrder(orderRequest), listener);
    }

    public void postConfirmOrder(OrderRequest orderRequest, ResponseHandler.OnResponse<OrderSuccessResponse> listener) throws JSONException {
        enqueueRequest(mApi.postConfirmOrder(orderRequest), listener);
    }

    /**
     * The wrapper is named getOrder but calls getOrders, and the listener receives the whole list.
     */
    public void getOrder(ResponseHandler.OnResponse<List<OrdersResponse>> listener) throws JSONException {
        enqueueRequest(mApi.getOrders(), listener);
    }

    /**
     * Unlike the methods around it, this declares no JSONException, so callers need no catch. The
     * ids go as order, address, store, and the Void listener receives no model.
     */
    public void getCheckRemake(String order_id, String address_id, String store_id, ResponseHandler.OnResponse<Void> listener) {
        enqueueRequest(mApi.getCheckRemake(order_id, address_id, store_id), listener);
    }

    /**
     * Looks up one order by its id string and reports an OrderDetailsResponse, not the
     * OrdersResponse items that getOrder lists.
     */
    public void getFindOrder(String order_id, ResponseHandler.OnResponse<OrderDetailsResponse> listener) throws JSONException {
        enqueueRequest(mApi.getFindOrder(order_id), listener);
    }

    /**
     * Forwards the order id; the Void listener receives no model.
     */
    public void deleteOrder(String order_id, ResponseHandler.OnResponse<Void> listener) throws JSONException {
        enqueueRequest(mApi.deleteOrder(order_id), listener);
    }

    /**
     * addressId comes before storeId, the same relative order as in getCheckRemake.
     */
    public void getShipment(String addressId, String storeId, ResponseHandler.OnResponse<ShipmentResponse> listener) throws JSONException {
        enqueueRequest(mApi.getShipment(addressId, storeId), listener);
    }

    /**
     * The four int scores go in the order food, delivery, packagePizza, costs. Because they share
     * a type, swapping two still compiles but records the wrong scores. The comment is the second
     * argument and isGoingToBuyAgain the last.
     */
    public void postRating(String order, String comment, int food, int delivery, int packagePizza, int costs, boolean isGoingToBuyAgain, ResponseHandler.OnResponse<SendRatingResponse> listener) throws JSONException {
        enqueueRequest(mApi.postRating(order, comment, food, delivery, packagePizza, costs, isGoingToBuyAgain), listener);
    }

    /**
     * Takes no arguments and reports a CouponWineResponse.
     */
    public void getCouponWine(ResponseHandler.OnResponse<CouponWineResponse> listener) throws JSONException {
        enqueueRequest(mApi.getCouponWine(), listener);
    }

    /**
     * getRetrofit calls this while the field initializer builds the service, so every order
     * request goes through AddCookieInterceptor.
     */
    @Override
    protected OkHttpClient.Builder getClient() {
        return super.getClient()
                .addInterceptor(new AddCookieInterceptor());
    }
}
