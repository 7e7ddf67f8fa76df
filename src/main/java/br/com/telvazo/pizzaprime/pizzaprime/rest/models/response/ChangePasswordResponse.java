/*
 * Holds a message and an error code, both read-only, with no setters.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

public class ChangePasswordResponse {
    String message;
    String error_code;

    public String getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }
}
