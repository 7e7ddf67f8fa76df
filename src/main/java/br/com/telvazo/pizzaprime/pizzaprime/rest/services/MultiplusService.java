/*
 * Declares three Multiplus endpoints: an account check with no parameters, and an update and an
 * order finish that each send a @Body object through the converter of the Retrofit instance that
 * builds this service.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.services;

import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.FinishOrderRequest;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.FinishOrderResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.MultiplusResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface MultiplusService {

    @GET("multiplus/checkMultiplusAccount")
    Call<MultiplusResponse> getMultiplusAccount();

    /**
     * Sends a MultiplusResponse as the request body and expects the same type back.
     */
    @PUT("multiplus/updateMultiplusAccount")
    Call<MultiplusResponse> putUpdateInfo(@Body MultiplusResponse body);

    @POST("multiplus/finishOrder")
    Call<FinishOrderResponse> postFinishOrder(@Body FinishOrderRequest body);
}
