/*
 * Holds only a points count, which stays 0 until setPoints is called.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.request;

public class FinishOrderRequest {
    int points;
    public void setPoints(int points) {
        this.points = points;
    }
}
