/*
 * Carries one read-only boolean, is_open, which defaults to false.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

public class CheckIsOpenResponse {
    boolean is_open;

    public boolean is_open() {
        return is_open;
    }
}
