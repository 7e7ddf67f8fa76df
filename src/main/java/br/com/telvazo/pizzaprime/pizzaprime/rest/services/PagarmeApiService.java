/*
 * Declares one POST to the relative path cards, sending a PagarmeCardRequest as the body. The host
 * comes from whichever base URL builds this service.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.services;

import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.PagarmeCardRequest;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.PagarmeCardResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PagarmeApiService {
    
    @POST("cards")
    Call<PagarmeCardResponse> postPagarme(@Body PagarmeCardRequest body);
}
