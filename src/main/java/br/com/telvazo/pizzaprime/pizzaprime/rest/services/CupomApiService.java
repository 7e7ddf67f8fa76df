/*
 * Declares one POST, coupons/checkCoupon, which sends a GetCouponRequest as the body despite the
 * get-style method name.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.services;

import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.GetCouponRequest;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CouponResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CupomApiService {
    
    @POST("coupons/checkCoupon")
    Call<CouponResponse> getCupom(@Body GetCouponRequest cupomRequest);
}
