package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.FidelityResponse;

/**
 * A reward of the store and the points it costs.
 */
public class FidelitiesItemsResponse {
    String name;
    int points;

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }
}
