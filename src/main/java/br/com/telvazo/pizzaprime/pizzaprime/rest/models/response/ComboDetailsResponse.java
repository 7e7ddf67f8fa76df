/*
 * Describes a combo: a double amount, nested pizza, beverage and sweet-pizza holders that each
 * have their own count, plus border and souvenir lists. The two outer lists start empty, while the
 * three nested holders stay null until set. The nested classes are inner, non-static classes, so
 * each instance keeps a reference to its enclosing combo, and serializing one writes that combo
 * too.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComboDetailsResponse implements Serializable {
    private double amount;
    private PizzasList pizzas;
    private BeveragesList beverages;
    private SweetPizzasList sweet_pizzas;
    /**
     * Starts empty and has no setter, so getBorders is never null. Callers edit this live list.
     */
    private List<Border> borders = new ArrayList<>();
    /**
     * Empty by default, but setSouvenirs accepts any list, including null.
     */
    private List<SouvenirResponse> souvenirs = new ArrayList<>();

    public List<SouvenirResponse> getSouvenirs() {
        return souvenirs;
    }

    public void setSouvenirs(List<SouvenirResponse> souvenirs) {
        this.souvenirs = souvenirs;
    }

    public List<Border> getBorders() {
        return borders;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public PizzasList getPizzas() {
        return pizzas;
    }

    public void setPizzas(PizzasList pizzas) {
        this.pizzas = pizzas;
    }

    public BeveragesList getBeverages() {
        return beverages;
    }

    public void setBeverages(BeveragesList beverages) {
        this.beverages = beverages;
    }

    /**
     * Reads and writes the sweet_pizzas field despite the mixed-case accessor names.
     */
    public SweetPizzasList getSweet_Pizzas() {
        return sweet_pizzas;
    }

    public void setSweet_Pizzas(SweetPizzasList sweet_Pizzas) {
        this.sweet_pizzas = sweet_Pizzas;
    }

    /**
     * Has no setters, so name, id and price keep their defaults (null, null, 0.0) unless assigned
     * directly.
     */
    public class Border implements Serializable {
        String name;
        String id;
        float price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public float getPrice() {
            return price;
        }
    }

    public class PizzasList implements Serializable {
        private List<PizzaResponse> pizzas = new ArrayList<>();
        /**
         * Boxed count, so it is null until setQuantity runs.
         */
        private Integer quantity;

        public List<PizzaResponse> getPizzas() {
            return pizzas;
        }

        public void setPizzas(List<PizzaResponse> pizzas) {
            this.pizzas = pizzas;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }
    }

    public class SweetPizzasList implements Serializable {
        private List<PizzaResponse> sweet_pizzas = new ArrayList<>();
        private Integer quantity;

        public List<PizzaResponse> getSweetPizzas() {
            return sweet_pizzas;
        }

        public void setSweetPizzas(List<PizzaResponse> sweetPizzas) {
            this.sweet_pizzas = sweetPizzas;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }
    }

}
