package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.FidelityResponse;

import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CategoryItemsResponse;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.MenuPizzaResponse;

/**
 * A reward the user can redeem in the current order. type "Bebida" marks a beverage reward,
 * whose category has no id; a pizza reward names its category and size.
 */
public class AvaiableFidelitiesResponse {
    String id;
    String name;
    int points;
    String type;
    CategoryItemsResponse category;
    MenuPizzaResponse.Size size;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

    public String getType() {
        return type;
    }

    public CategoryItemsResponse getCategory() {
        return category;
    }

    public MenuPizzaResponse.Size getSize() {
        return size;
    }
}
