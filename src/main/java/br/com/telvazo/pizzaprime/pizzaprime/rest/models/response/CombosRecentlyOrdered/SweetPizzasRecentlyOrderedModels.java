/*
 * Read-only holder of a sweet-pizza count and a list of PizzasCombosDetails. The list starts empty
 * and is returned live, and quantity stays null unless assigned.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CombosRecentlyOrdered;

import java.util.ArrayList;
import java.util.List;

public class SweetPizzasRecentlyOrderedModels {
    private Integer quantity;
    private List<PizzasCombosDetails> sweet_pizzas = new ArrayList<>();

    public List<PizzasCombosDetails> getSweet_pizzas() {
        return sweet_pizzas;
    }

    public Integer getQuantity() {
        return quantity;
    }


}
