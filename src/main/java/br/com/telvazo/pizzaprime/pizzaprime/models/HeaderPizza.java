/*
 * A PizzaResponse subtype that carries a header flag and a title. It can be stored in any
 * collection that holds pizzas, such as a List<PizzaResponse>. Both values come from the
 * constructor and can be changed by setters.
 */
package br.com.telvazo.pizzaprime.pizzaprime.models;

import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.PizzaResponse;

public class HeaderPizza extends PizzaResponse {

    /**
     * Boxed, so it may hold null.
     */
    private Boolean isPizzaHeader;
    private String title;

    public HeaderPizza(Boolean isPizzaHeader, String title) {
        this.isPizzaHeader = isPizzaHeader;
        this.title = title;
    }

    public Boolean getPizzaHeader() {
        return isPizzaHeader;
    }

    public void setPizzaHeader(Boolean pizzaHeader) {
        isPizzaHeader = pizzaHeader;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
