/*
 * Declares the store endpoints, all GET: the store list, stores available for a zip and address,
 * combos and combo details, the three menus, banners, payments, open status and ratings. Every
 * call except getStores takes its ids as query parameters, and a null value is left out of the
 * URL.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.services;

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

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StoresApiService {

    @GET("stores/getStores")
    Call<List<UnityResponse>> getStores();

    /**
     * The method name is singular while the path is stores/getAvailableStores, and zip and
     * address_id both go in the query string.
     */
    @GET("stores/getAvailableStores")
    Call<List<StoreResponse>> getAvailableStore(@Query("zip") String zip, @Query("address_id") String address_id);

    /**
     * The path is stores/getCombosNew, not stores/getCombos.
     */
    @GET("stores/getCombosNew")
    Call<List<CombosResponse>> getCombos(@Query("store_id") String store_id);

    /**
     * For example, ids 5, 2 and 3 give stores/findCombo?combo_id=5&store_id=2&size_id=3.
     */
    @GET("stores/findCombo")
    Call<ComboDetailsResponse> getFindCombo(@Query("combo_id") String combo_id, @Query("store_id") String store_id,
                                            @Query("size_id") String size_id);

    @GET("stores/getMenuPizzas")
    Call<MenuPizzaResponse> getMenuPizza(@Query("store_id") String store_id);

    @GET("stores/getMenuSweetPizzas")
    Call<MenuSweetPizzaResponse> getMenuSweetPizza(@Query("store_id") String store_id);

    /**
     * Returns a single BeveragesList object, while banners, payments and ratings come back as Java
     * lists.
     */
    @GET("stores/getMenuBeverages")
    Call<BeveragesList> getMenuBeverages(@Query("store_id") String store_id);

    @GET("stores/getBanners")
    Call<List<BannersResponse>> getBanners(@Query("store_id") String store_id);

    @GET("stores/getPayments")
    Call<List<PaymentResponse>> getPayment(@Query("store_id") String store_id);

    @GET("stores/checkIsOpen")
    Call<CheckIsOpenResponse> getIsOpen(@Query("store_id") String store_id);

    /**
     * Called by StoreProvider.getRatings, while the path itself is stores/getRatings.
     */
    @GET("stores/getRatings")
    Call<List<RatingUnitResponse>> getRatingsUnit(@Query("store_id") String store_id);
}
