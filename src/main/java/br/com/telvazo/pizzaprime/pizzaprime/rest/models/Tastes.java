package br.com.telvazo.pizzaprime.pizzaprime.rest.models;

import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CategoryItemsResponse;

/**
 * One flavour of a pizza. Sent inside an order with the id (and, from combos, name and
 * description), and read back with name, description and category from a past order.
 */
public class Tastes {
    String id;
    String name;
    String description;
    CategoryItemsResponse category;

    public Tastes(String id) {
        this.id = id;
    }

    public Tastes(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public CategoryItemsResponse getCategory() {
        return category;
    }
}
