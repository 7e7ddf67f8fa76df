/*
 * Pairs a ComboRecentlyOrderModel with an int quantity. The combo is null and the quantity is zero
 * when unset.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CombosRecentlyOrdered;

public class CombosRecentlyDetailsResponse {

    ComboRecentlyOrderModel combo;
    int quantity;


    public ComboRecentlyOrderModel getCombo() {
        return combo;
    }

    public int getQuantity() {
        return quantity;
    }
}
