/*
 * Read-only holder of a pizza count and a list of PizzasCombosDetails. The list starts empty and
 * is returned live, and the boxed quantity may be null.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CombosRecentlyOrdered;

import java.util.ArrayList;
import java.util.List;

public class PizzasCombosRecentlyOrderedModels {

    private Integer quantity;
    private List<PizzasCombosDetails> pizzas = new ArrayList<>();

    public List<PizzasCombosDetails> getPizzas() {
        return pizzas;
    }

    public Integer getQuantity() {
        return quantity;
    }


}
