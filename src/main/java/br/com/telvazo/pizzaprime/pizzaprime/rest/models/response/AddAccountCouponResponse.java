/*
 * Declares no fields, so a response body mapped onto it keeps no data.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

public class AddAccountCouponResponse {

}
