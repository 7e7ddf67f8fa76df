/*
 * Wraps an OrderRequest with a store id, a coupon code and a udid; the constructor fixes all of
 * them, and no getter exposes them.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.request;

public class GetCouponRequest {
    OrderRequest order;
    String store_id;
    String coupon;
    String udid;
    public GetCouponRequest(OrderRequest order, String store_id, String coupon, String udid) {
        this.order = order;
        this.store_id = store_id;
        this.coupon = coupon;
        this.udid = udid;
    }
}
