/*
 * Collects pizzas in a list in the order they are added. getmPizzas returns that same list rather
 * than a copy, so changes made through it show in the model.
 */
package br.com.telvazo.pizzaprime.pizzaprime.models;

import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.PizzaResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of an instance also serializes each PizzaResponse in mPizzas, so every
 * element must be serializable for it to succeed.
 */
public class SelectedPizzasModel implements Serializable {

    List<PizzaResponse> mPizzas = new ArrayList<>();

    public void addPizza(PizzaResponse item) {
        mPizzas.add(item);
    }

    public List<PizzaResponse> getmPizzas() {
        return mPizzas;
    }
}
