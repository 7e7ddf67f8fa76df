/*
 * Holds a balance count; Gson fills the field by its name, so a reply without that key leaves it
 * at 0.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.FidelityResponse;

public class FidelityBalanceResponse {

    int balance;

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getBalance() {
        return balance;
    }
}
