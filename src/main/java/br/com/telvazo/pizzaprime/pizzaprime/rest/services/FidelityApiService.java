/*
 * Declares three fidelity GET endpoints: a balance call with no parameters, and two store-scoped
 * lists that send store_id as a query parameter.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.services;

import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.FidelityResponse.AvaiableFidelitiesResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.FidelityResponse.FidelitiesItemsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.FidelityResponse.FidelityBalanceResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FidelityApiService {

    @GET("fidelity/getBalance")
    Call<FidelityBalanceResponse> getBalance();

    @GET("fidelity/getFidelities")
    Call<List<FidelitiesItemsResponse>> getFidelities(@Query("store_id") String store_id);

    /**
     * Takes the same store_id parameter as getFidelities but uses a different path and item type.
     */
    @GET("fidelity/getAvailableFidelities")
    Call<List<AvaiableFidelitiesResponse>> getAvaiableFidelties(@Query("store_id") String store_id);

}
