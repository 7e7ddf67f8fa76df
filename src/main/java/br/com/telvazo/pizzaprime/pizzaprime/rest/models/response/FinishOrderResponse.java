/*
 * Carries an id and a status. Both fields are public, so the getters are not the only way in.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

public class FinishOrderResponse {
    public String id;
    public String status;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }
}
