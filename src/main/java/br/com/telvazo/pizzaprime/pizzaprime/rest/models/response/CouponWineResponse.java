/*
 * Holds one read-only coupon string, which is null when never set.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

public class CouponWineResponse {

    String coupon;

    public String getCoupon() {
        return coupon;
    }
}
