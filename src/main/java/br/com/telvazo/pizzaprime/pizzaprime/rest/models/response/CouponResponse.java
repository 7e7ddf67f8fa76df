package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

/**
 * discount is a fraction of the items total: 0.1 means 10 %.
 */
public class CouponResponse {
    String id;
    double discount;

    public String getId() {
        return id;
    }

    public double getDiscount() {
        return discount;
    }
}
