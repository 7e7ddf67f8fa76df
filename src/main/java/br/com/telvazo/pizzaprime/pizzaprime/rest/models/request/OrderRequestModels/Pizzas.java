/*
 * Carries one pizza line of an order in both directions. The constructor sets every field for the
 * request, and the getters expose what is read back from a past order. obs, fidelity and pasta
 * have no getters and are only written through the constructor. Nothing is checked or defaulted
 * here.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.OrderRequestModels;

import br.com.telvazo.pizzaprime.pizzaprime.rest.models.Tastes;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CategoryItemsResponse;

import java.util.List;

/**
 * One pizza line of an order. Also read back from a past order, where price is the line total
 * (unit price times quantity).
 */
public class Pizzas {
    String size_id;
    String border_id;
    /**
     * In a past order the line price already counts this value: two pizzas at 40.0 each give a
     * price of 80.0.
     */
    int quantity;
    /**
     * The list is stored as given, so getTastes returns the caller's own list object.
     */
    List<Tastes> tastes;
    String obs;
    boolean integral;
    /**
     * price is a boxed Double and may be null; unboxing a null getPrice result into a double
     * throws NullPointerException.
     */
    Double price;
    String size;
    String border;
    CategoryItemsResponse category;
    boolean fidelity;
    String pasta;

    /**
     * The arguments follow the field order. size_id and border_id, and size and border, are
     * adjacent String pairs the compiler cannot tell apart if they are swapped.
     */
    public Pizzas(String size_id, String border_id, int quantity, List<Tastes> tastes, String obs, boolean integral, Double price, String size, String border, CategoryItemsResponse category, boolean fidelity, String pasta) {
        this.size_id = size_id;
        this.border_id = border_id;
        this.quantity = quantity;
        this.tastes = tastes;
        this.obs = obs;
        this.integral = integral;
        this.price = price;
        this.size = size;
        this.border = border;
        this.category = category;
        this.fidelity = fidelity;
        this.pasta = pasta;
    }

    public String getSize_id() {
        return size_id;
    }

    public String getBorder_id() {
        return border_id;
    }

    public int getQuantity() {
        return quantity;
    }

    public List<Tastes> getTastes() {
        return tastes;
    }

    public boolean isIntegral() {
        return integral;
    }

    public Double getPrice() {
        return price;
    }

    public String getSize() {
        return size;
    }

    public String getBorder() {
        return border;
    }

    public CategoryItemsResponse getCategory() {
        return category;
    }
}
