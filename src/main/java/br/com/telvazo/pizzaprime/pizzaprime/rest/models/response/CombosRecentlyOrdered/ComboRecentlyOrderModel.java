/*
 * Holds a combo as stored in a past order: its id, title, subtitle and amount, plus three groups
 * for the pizzas, sweet pizzas and beverages chosen in it. The groups are single objects, not
 * lists, and are null unless filled, since nothing gives them a default. The primitive amount
 * reads 0.0 when it was never set.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CombosRecentlyOrdered;

/**
 * The combo definition inside a past order, with the items that were chosen in it.
 */
public class ComboRecentlyOrderModel {
    String id;
    String title;
    String subtitle;
    double amount;
    PizzasCombosRecentlyOrderedModels pizzas;
    SweetPizzasRecentlyOrderedModels sweet_pizzas;
    BeveragesCombosRecentlyOrderedModels beverages;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public double getAmount() {
        return amount;
    }

    public PizzasCombosRecentlyOrderedModels getPizzas() {
        return pizzas;
    }

    public SweetPizzasRecentlyOrderedModels getSweet_pizzas() {
        return sweet_pizzas;
    }

    public BeveragesCombosRecentlyOrderedModels getBeverages() {
        return beverages;
    }
}
