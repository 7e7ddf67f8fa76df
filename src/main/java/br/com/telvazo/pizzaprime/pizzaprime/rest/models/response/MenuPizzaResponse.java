package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The savory pizza menu of a store: its pizzas, the borders (sweet and savory) and the pizza
 * sizes.
 */
public class MenuPizzaResponse {
    List<PizzaResponse> pizzas = new ArrayList<>();
    List<Border> borders = new ArrayList<>();
    List<Size> sizes = new ArrayList<>();

    public List<PizzaResponse> getPizzas() {
        return pizzas;
    }

    public void setPizzas(List<PizzaResponse> pizzas) {
        this.pizzas = pizzas;
    }

    public List<Border> getBorders() {
        return borders;
    }

    public List<Size> getSizes() {
        return sizes;
    }

    /**
     * Passed to OrderDetailsSelectedPizzaActivity as the "selected_border" extra. prices follow
     * the same size order as the pizzas' prices.
     */
    public class Border implements Serializable {
        String id;
        String name;
        boolean sweet;
        List<BorderPrice> prices = new ArrayList<>();

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSweet() {
            return sweet;
        }

        public List<BorderPrice> getPrices() {
            return prices;
        }
    }

    public class BorderPrice implements Serializable {
        String size_id;
        double value;

        public String getSizeid() {
            return size_id;
        }

        public double getValue() {
            return value;
        }
    }

    /**
     * A pizza size. Passed to ComboDetailActivity as the "SIZE" extra.
     */
    public class Size implements Serializable {
        String id;
        String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
