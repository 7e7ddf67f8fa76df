/*
 * Declares the Retrofit endpoints under account/: profile, addresses, cards, coupon,
 * notifications, password, photo and push token. GET calls read a list or a single object, POST
 * and PUT calls send URL-encoded form fields, and DELETE calls pass the item id as a query
 * parameter. Calls typed Void have no response body parsed, so callers learn only whether the call
 * succeeded or failed.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.services;

import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.AccountCouponResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.AddAccountCouponResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.AddressResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.MycardsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.NotificationsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.SignInResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface AccountApiService {

    @GET("account/about")
    Call<SignInResponse> getAbout();

    @GET("account/addresses")
    Call<List<AddressResponse>> getAddress();

    @GET("account/cards")
    Call<List<MycardsResponse>> getCards();

    @GET("account/getCoupon")
    Call<AccountCouponResponse> getAccountCoupon();

    @GET("account/getNotifications")
    Call<List<NotificationsResponse>> getNotifications();

    @FormUrlEncoded
    @POST("account/addAddress")
    Call<Void> postAddAddress(@Field("name") String name,
                                                        @Field("zip") String zip,
                                                        @Field("street") String street,
                                                        @Field("number") String number,
                                                        @Field("state") String state,
                                                        @Field("city") String city,
                                                        @Field("complement") String complement,
                                                        @Field("neighborhood") String neighborhood,
                                                        @Field("phone") String phone,
                                                        @Field("type") int type);


    @FormUrlEncoded
    @POST("account/addCoupon")
    Call<AddAccountCouponResponse> postAddAccountCoupon(@Field("coupon") String coupon);

    /**
     * Sends the card fields name, brand, cpf and id as a form, and the response body is discarded.
     */
    @FormUrlEncoded
    @POST("account/addCard")
    Call<Void> postAddCard(@Field("name") String name,
                                                 @Field("brand") String brand,
                                                 @Field("cpf") String cpf,
                                                 @Field("id") String id);

    /**
     * Uses HTTP PUT despite the post prefix, with phone and name sent as form fields.
     */
    @FormUrlEncoded
    @PUT("account/updateAbout")
    Call<Void> postUpdateAbout(@Field("phone") String phone,
                               @Field("name") String name);

    /**
     * All three password values travel in the form body rather than the URL.
     */
    @FormUrlEncoded
    @POST("account/updatePassword")
    Call<Void> postUpdatePassword(@Field("current_password") String current_password,
                                  @Field("password") String password,
                                  @Field("password_confirmation") String password_confirmation);

    /**
     * Also a PUT form, and the whole photo_64 string goes in the body as a single field, so its
     * length sets the size of the request.
     */
    @FormUrlEncoded
    @PUT("account/updatePhoto")
    Call<Void> postUpdatePhoto(@Field("photo_64") String photo_64);

    /**
     * Posts four device values together as the form fields token, os, device and build.
     */
    @FormUrlEncoded
    @POST("account/registerToken")
    Call<Void> registerToken(@Field("token") String token,
                                                       @Field("os") String os,
                                                       @Field("device") String device,
                                                       @Field("build") String build);

    /**
     * A DELETE with no body: the id goes in the query string under the key notification and is
     * URL-encoded by Retrofit.
     */
    @DELETE("account/removeNotification")
    Call<Void> deleteNotification(@Query("notification") String notification);

    /**
     * The address id goes in the query string under address, with no request body.
     */
    @DELETE("account/removeAddress")
    Call<Void> deleteAdrress(@Query("address") String address);

    /**
     * The card id goes in the query string under card, with no request body.
     */
    @DELETE("account/removeCard")
    Call<Void> deleteCards(@Query("card") String card);

}
