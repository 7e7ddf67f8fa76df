/*
 * A notification's id and message text, both read-only and null unless set.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

public class NotificationsResponse {
    String id;
    String message;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
