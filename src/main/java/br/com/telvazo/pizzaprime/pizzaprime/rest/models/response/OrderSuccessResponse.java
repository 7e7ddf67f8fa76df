package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

/**
 * Holds only the id of the created order.
 */
public class OrderSuccessResponse {
    String id;

    public String getId() {
        return id;
    }
}
