package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CombosRecentlyOrdered;

/**
 * A flavour chosen in a past combo; only its id is read.
 */
public class PizzasCombosDetails {
    String id;

    public String getId() {
        return id;
    }
}
