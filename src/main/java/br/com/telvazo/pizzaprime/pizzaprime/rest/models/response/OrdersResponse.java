/*
 * One row of the order history, read-only. date is kept as text with the day first, so sorting
 * these strings does not put orders in time order without parsing the dates first.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

/**
 * One past order in the list; date is "dd/MM/yyyy".
 */
public class OrdersResponse {
    String id;
    String number;
    String date;
    double amount;
    double discount;
    String status;

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getDate() {
        return date;
    }

    public double getAmount() {
        return amount;
    }

    public double getDiscount() {
        return discount;
    }

    public String getStatus() {
        return status;
    }
}
