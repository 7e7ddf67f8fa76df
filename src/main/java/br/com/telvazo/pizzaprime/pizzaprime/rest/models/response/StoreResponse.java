package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

/**
 * A store that delivers to the chosen address.
 */
public class StoreResponse {
    String id;
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
