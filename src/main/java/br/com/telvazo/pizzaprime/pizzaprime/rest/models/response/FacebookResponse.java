/*
 * Gson maps the answer's keys onto these fields by field name, so the underscored names must match
 * the keys exactly. Any field whose key is absent stays null.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

/**
 * The Facebook "me" request answer, parsed with Gson.
 */
public class FacebookResponse {
    String id;
    String first_name;
    String last_name;
    String email;

    public String getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }
}
