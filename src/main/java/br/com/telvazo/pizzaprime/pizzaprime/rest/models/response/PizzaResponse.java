package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A pizza flavour of the menu or of a combo. prices lists one value per size, in the same size
 * order for every pizza; price is the flavour's price inside a combo.
 */
public class PizzaResponse implements Serializable {
    String id;
    String name;
    String description;
    String picture;
    double price;
    CategoryItemsResponse category;
    List<Price> prices = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPicture() {
        return picture;
    }

    public double getPrice() {
        return price;
    }

    public CategoryItemsResponse getCategory() {
        return category;
    }

    public List<Price> getPrices() {
        return prices;
    }

    public class Price implements Serializable {
        String size_id;
        double value;

        public String getSizeId() {
            return size_id;
        }

        public double getValue() {
            return value;
        }
    }
}
