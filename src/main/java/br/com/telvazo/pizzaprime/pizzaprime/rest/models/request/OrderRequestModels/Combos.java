/*
 * Describes one combo with its own lists of pizzas, sweet pizzas and beverages. A combo is built
 * either empty and then filled one item at a time by the add methods, or from lists the caller
 * supplies.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.OrderRequestModels;

import br.com.telvazo.pizzaprime.pizzaprime.rest.models.Tastes;

import java.util.ArrayList;
import java.util.List;

public class Combos {

    String id;
    int quantity;
    String souvenir;
    String obs;
    String size_id;
    List<Pizzas> pizzas = new ArrayList<>();
    List<Pizzas> sweet_pizzas = new ArrayList<>();
    List<Beverages> beverages = new ArrayList<>();

    public Combos() {}

    /**
     * The lists are stored as given, not copied. A null argument makes the matching add method
     * throw NullPointerException, and later additions go into the caller's own list.
     */
    public Combos(String id, String obs, int quantity, List<Pizzas> pizzas, List<Pizzas> sweet_pizzas, List<Beverages> beverages, String souvenir, String size_id) {
        this.id = id;
        this.quantity = quantity;
        this.pizzas = pizzas;
        this.sweet_pizzas = sweet_pizzas;
        this.beverages = beverages;
        this.obs = obs;
        this.souvenir = souvenir;
        this.size_id = size_id;
    }


    /**
     * Each combo pizza gets quantity 1, empty strings, false flags, price 0.0 and a null category;
     * only the tastes vary.
     */
    public void addPizza(List<Tastes> tastes) {
        pizzas.add(new Pizzas("", "", 1, tastes, "", false, 0.0, "", "", null, false,""));
    }

    public void addSweetPizza(List<Tastes> tastes) {
        sweet_pizzas.add(new Pizzas("", "", 1, tastes, "", false, 0.0, "", "", null, false, ""));
    }

    public void addBeverages(String id) {
        beverages.add(new Beverages(id, 1, false));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

}
