/*
 * Carries a card number, holder name and expiration date from the constructor, plus an api_key
 * whose value comes from its field initializer rather than from callers.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.request;

public class PagarmeCardRequest {
    private String card_number;
    private String holder_name;
    private String card_expiration_date;
    private String api_key = "YOUR_PAGARME_API_KEY";


    public PagarmeCardRequest(String card_number, String holder_name, String card_expiration_date) {
        this.card_number = card_number;
        this.holder_name = holder_name;
        this.card_expiration_date = card_expiration_date;
    }
}
