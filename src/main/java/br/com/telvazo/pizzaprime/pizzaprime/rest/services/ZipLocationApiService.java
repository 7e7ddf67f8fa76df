/*
 * Requests json/ relative to ZipLocationProvider's base URL, which already ends in the zip and a
 * slash.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.services;

import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.ZipAddressResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ZipLocationApiService {

    @GET("json/")
    Call<ZipAddressResponse> getAddress();
}
