/*
 * Holds one double value with a getter and a setter. It defaults to 0.0.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

public class ShipmentResponse {

    double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
