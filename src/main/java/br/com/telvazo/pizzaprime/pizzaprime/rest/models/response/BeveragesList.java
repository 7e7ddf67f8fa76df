/*
 * Keeps a list of beverage entries and a count, and mirrors that list into a second public list.
 * getBeverages rebuilds the mirror from the backing list and returns the mirror itself.
 * removeBeverage finds its target by position in that mirror, so positions follow the order at the
 * last refresh.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BeveragesList implements Serializable {
    Integer quantity;
    /**
     * Raw-typed mirror of beverages. It is cleared and refilled in place, so a list a caller got
     * from getBeverages changes on the next call.
     */
    public List mAllItems = new ArrayList<>();
    List<BeverageResponse> beverages = new ArrayList<>();

    public List<BeverageResponse> getBeverages() {
        mAllItems.clear();
        for (int i = 0; i < beverages.size(); i++) {
            mAllItems.add(beverages.get(i));
        }
        return mAllItems;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void addItem(BeverageResponse item) {
        beverages.add(item);
    }

    public void setBeverages(List<BeverageResponse> beverages) {
        this.beverages = beverages;
    }

    public void removeBeverage(int position) {

        // Example: with mirror [A, B, C], position 1 picks B, removes it from beverages by equals,
        // and then rebuilds the mirror to [A, C]. An empty list, or a position at or past the
        // size, leaves everything unchanged.
        if (beverages.size() > 0 && position < beverages.size()) if (mAllItems.get(position) != null) if (beverages.contains((BeverageResponse) mAllItems.get(position))) {
            beverages.remove((BeverageResponse) mAllItems.get(position));

            getBeverages();
        }
    }

    public class BeverageResponse implements Serializable {

        private boolean is_18;
        private String category;
        private String id;
        private String name;
        private String sku;
        private double value;
        private int quantity = 0;
        private String picture;

        public boolean is_18() {
            return is_18;
        }

        public String getCategory() {
            return category;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public double getValue() {
            return value;
        }

        /**
         * The Integer is unboxed and widened to double, so null throws NullPointerException.
         */
        public void setValue(Integer value) {
            this.value = value;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}
