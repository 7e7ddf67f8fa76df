/*
 * Declares one GET, extract/extract, which takes no parameters and returns a list of
 * ExtractResponse.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.services;

import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.ExtractResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ExtractService {

    @GET("extract/extract")
    Call<List<ExtractResponse>> getExtract();
}
