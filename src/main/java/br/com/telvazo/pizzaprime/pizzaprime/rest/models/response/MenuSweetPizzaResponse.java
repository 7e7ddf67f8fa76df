package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The sweet pizza menu of a store; the sweet borders are those with sweet set.
 */
public class MenuSweetPizzaResponse {
    List<PizzaResponse> pizzas = new ArrayList<>();
    List<MenuPizzaResponse.Border> borders = new ArrayList<>();

    public List<PizzaResponse> getPizzas() {
        return pizzas;
    }

    public void setPizzas(List<PizzaResponse> pizzas) {
        this.pizzas = pizzas;
    }

    public List<MenuPizzaResponse.Border> getBorders() {
        return borders;
    }
}
