package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

/**
 * A payment method of the store. app is true when it is paid in the app, false when it is paid
 * on delivery.
 */
public class PaymentResponse {
    String id;
    String name;
    boolean app;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isApp() {
        return app;
    }
}
