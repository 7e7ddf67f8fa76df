package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

/**
 * Holds the user's own invitation coupon.
 */
public class AccountCouponResponse {
    String coupon;

    public String getCoupon() {
        return coupon;
    }
}
