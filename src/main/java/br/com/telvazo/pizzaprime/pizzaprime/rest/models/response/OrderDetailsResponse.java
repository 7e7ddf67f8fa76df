/*
 * Describes one past order as header values, money values, four item lists and an optional rating.
 * The item lists start as empty ArrayLists, so they are null only if something replaces them.
 * Beverage, Sku and Rating are non-static inner classes, so each instance belongs to an enclosing
 * OrderDetailsResponse.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.OrderRequestModels.Pizzas;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CombosRecentlyOrdered.CombosRecentlyDetailsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One past order in detail. amount includes shipment. The item prices are line totals (unit
 * price times quantity). rating is null while the order is not rated.
 */
public class OrderDetailsResponse {
    String number;
    String order_name;
    String store;
    String coupon;
    double amount;
    double shipment;
    double discount;
    /**
     * Savory and sweet pizzas both reuse the request model Pizzas, whose price here is the line
     * total.
     */
    List<Pizzas> pizzas = new ArrayList<>();
    List<Pizzas> sweet_pizzas = new ArrayList<>();
    List<Beverage> beverages = new ArrayList<>();
    List<CombosRecentlyDetailsResponse> combos = new ArrayList<>();
    Rating rating;

    public String getNumber() {
        return number;
    }

    public String getOrderName() {
        return order_name;
    }

    public String getStore() {
        return store;
    }

    public String getCoupon() {
        return coupon;
    }

    /**
     * Only null counts as no coupon, so an empty string still reports that a coupon exists.
     */
    public boolean hasCoupon() {
        return coupon != null;
    }

    public double getAmount() {
        return amount;
    }

    public double getShipment() {
        return shipment;
    }

    public double getDiscount() {
        return discount;
    }

    public List<Pizzas> getPizzas() {
        return pizzas;
    }

    public List<Pizzas> getSweetPizzas() {
        return sweet_pizzas;
    }

    public List<Beverage> getBeverages() {
        return beverages;
    }

    public List<CombosRecentlyDetailsResponse> getCombos() {
        return combos;
    }

    /**
     * Can return null, so callers must check it before reading any score.
     */
    public Rating getRating() {
        return rating;
    }

    public class Beverage {
        Sku sku;
        int quantity;

        public Sku getSku() {
            return sku;
        }

        public int getQuantity() {
            return quantity;
        }
    }

    public class Sku {
        String id;
        String name;
        double price;
        /**
         * Here category is a plain String, unlike the CategoryItemsResponse objects used by
         * pizzas.
         */
        String category;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public String getCategory() {
            return category;
        }
    }

    /**
     * The scores are whole numbers; again tells whether the user would order again.
     */
    public class Rating {
        /**
         * These are primitives, so an unset rating field reads as false or 0 rather than null.
         */
        boolean again;
        String comment;
        int food;
        int pack;
        int cost;
        int delivery;

        public boolean isAgain() {
            return again;
        }

        public String getComment() {
            return comment;
        }

        public int getFood() {
            return food;
        }

        public int getPack() {
            return pack;
        }

        public int getCost() {
            return cost;
        }

        public int getDelivery() {
            return delivery;
        }
    }
}
