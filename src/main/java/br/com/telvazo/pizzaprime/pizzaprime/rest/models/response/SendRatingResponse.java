/*
 * Holds one status string, read-only and null until assigned.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

public class SendRatingResponse {
    String status;

    public String getStatus() {
        return status;
    }
}
