/*
 * Declares order endpoints: create and confirm with an OrderRequest body, list and look up orders,
 * fetch shipment data and a coupon, check a remake, cancel, and send a rating. Ids travel as query
 * parameters except in the rating call, which posts form fields.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.services;

import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.OrderRequest;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CouponWineResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.OrderDetailsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.OrderSuccessResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.OrdersResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.SendRatingResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.ShipmentResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrderApiService {

    /**
     * createOrder and postConfirmOrder take the same OrderRequest type and return the same
     * OrderSuccessResponse, so only the path tells the two apart.
     */
    @POST("orders/createOrder")
    Call<OrderSuccessResponse> createOrder(@Body OrderRequest createOrderRequest);

    @POST("orders/confirmOrder")
    Call<OrderSuccessResponse> postConfirmOrder(@Body OrderRequest createOrderRequest);

    @GET("orders/orders")
    Call<List<OrdersResponse>> getOrders();

    @GET("orders/findOrder")
    Call<OrderDetailsResponse> getFindOrder(@Query("order_id") String order_id);

    @GET("orders/getCouponWine")
    Call<CouponWineResponse> getCouponWine();

    /**
     * Both ids go in the query string, address_id first and then store_id.
     */
    @GET("orders/getShipment")
    Call<ShipmentResponse> getShipment(@Query("address_id") String address_id, @Query("store_id") String store_id);

    /**
     * With a Void result, only the HTTP status tells the caller how the check turned out.
     */
    @GET("orders/checkRemake")
    Call<Void> getCheckRemake(@Query("order_id") String order_id, @Query("address_id") String address_id,
                                                        @Query("store_id") String store_id);

    /**
     * Cancels with a DELETE that carries order_id in the query string and has no body.
     */
    @DELETE("orders/cancelOrder")
    Call<Void> deleteOrder(@Query("order_id") String order_id);

    /**
     * package is a Java keyword, so the parameter is named package_param while the form key stays
     * package. The ints are sent as decimal text, and again as true or false.
     */
    @FormUrlEncoded
    @POST("orders/sendRating")
    Call<SendRatingResponse> postRating(@Field("order_id") String order_id,
                                                              @Field("comment") String comment,
                                                              @Field("food") int food,
                                                              @Field("delivery") int delivery,
                                                              @Field("package") int package_param,
                                                              @Field("cost") int cost,
                                                              @Field("again") boolean again);
}
