/*
 * Holds the gateway's answer for a newly created card: its id, brand and last digits. The last
 * digits are kept as a String, so leading zeros are not lost.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

/**
 * The card created by the card gateway.
 */
public class PagarmeCardResponse {
    String id;
    String brand;
    String last_digits;

    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }

    public String getLast_digits() {
        return last_digits;
    }
}
