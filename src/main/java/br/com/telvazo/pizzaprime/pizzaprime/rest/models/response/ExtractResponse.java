/*
 * Holds a titled list of extract entries. Each entry has a date, amount, status, order id, number,
 * and owned and used point totals, all read-only from outside.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

import java.io.Serializable;
import java.util.List;

public class ExtractResponse implements Serializable {
    private String title;
    /**
     * Starts null, unlike the empty lists elsewhere, so getValues returns null until a list is
     * assigned. Check before iterating.
     */
    private List<ExtractValue> values = null;

    public String getTitle() {
        return title;
    }

    public List<ExtractValue> getValues() {
        return values;
    }

    /**
     * Inner class of ExtractResponse; serializing an ExtractValue also serializes its outer
     * instance, so both are Serializable.
     */
    public class ExtractValue implements Serializable {

        private String date;
        private float amount;
        private String status;
        private String order_id;
        private String number;
        private float owned_points;
        private float used_points;

        /**
         * Returns the order_id field under a camel-case name.
         */
        public String getOrderId() {
            return order_id;
        }

        public float getAmount() {
            return amount;
        }

        public String getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }

        public String getNumber() {
            return number;
        }

        /**
         * Point totals are floats, so fractional values are kept.
         */
        public float getOwnedPoints() {
            return owned_points;
        }

        public float getUsedPoints() {
            return used_points;
        }

    }
}
