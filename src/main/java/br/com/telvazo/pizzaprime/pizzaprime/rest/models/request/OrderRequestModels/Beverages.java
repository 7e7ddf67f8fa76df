/*
 * Carries one beverage line: an id, a quantity and a fidelity flag. The id and quantity are fixed
 * at construction, while setFidelity can change the flag.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.OrderRequestModels;

public class Beverages {
    String id;
    int quantity;
    boolean fidelity;

    public Beverages(String id, int quantity, boolean fidelity) {
        this.id = id;
        this.quantity = quantity;
        this.fidelity = fidelity;
    }

    public String getId() {
        return id;
    }

    public void setFidelity(boolean fidelity) {
        this.fidelity = fidelity;
    }
}
