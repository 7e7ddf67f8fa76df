/*
 * Mutable record of one pizza a user has picked, holding its display name, ingredients, border
 * name and id, price, quantity, size id and size name, note, chosen flavours, category and pasta,
 * plus sweet, integral and fidelity flags. The constructor fills every field except fidelity,
 * which starts false and changes only through setFidelity. Most other fields are read and replaced
 * through getters and setters, but pasta has only a getter, so it is fixed once the object is
 * built.
 */
package br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout;

import br.com.telvazo.pizzaprime.pizzaprime.rest.models.Tastes;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CategoryItemsResponse;

import java.util.List;

public class SelectedPizzas {
    private String pizzaName;
    private String pizzaIngredients;
    private String pizzaBorder;
    /**
     * A boxed Double, so it may be null; code that unboxes it to a double then gets a
     * NullPointerException.
     */
    private Double pizzaPrice;
    private int pizzaQuantity;
    private String pizzaSizeId;
    private String obs;
    /**
     * Package-private, as are the flags and category below, so classes in this package can reach
     * them directly as well as through the accessors.
     */
    List<Tastes> tastes;
    private String pizzaBorderId;
    boolean isSweet;
    boolean isIntegral;
    private String pizzaSizeName;
    /**
     * Set only by the constructor; there is no setter.
     */
    private String pasta;
    CategoryItemsResponse category;

    public CategoryItemsResponse getCategory() {
        return category;
    }

    public void setCategory(CategoryItemsResponse category) {
        this.category = category;
    }

    public String getPasta() {
        return pasta;
    }

    public boolean isFidelity() {
        return fidelity;
    }

    public void setFidelity(boolean fidelity) {
        this.fidelity = fidelity;
    }

    /**
     * Not a constructor parameter: every new instance starts with false.
     */
    boolean fidelity = false;

    public boolean isSweet() {
        return isSweet;
    }

    public void setSweet(boolean sweet) {
        isSweet = sweet;
    }

    public boolean isIntegral() {
        return isIntegral;
    }

    public void setIntegral(boolean integral) {
        isIntegral = integral;
    }

    public String getPizzaSizeName() {
        return pizzaSizeName;
    }

    public void setPizzaSizeName(String pizzaSizeName) {
        this.pizzaSizeName = pizzaSizeName;
    }

    /**
     * Parameter order differs from the fields: pizzaSize fills pizzaSizeId while the readable name
     * comes later as pizzaSizeName, and sweetPizza sets isSweet. For example, passing a size id
     * and then a size name puts the id in getPizzaSizeId and the name in getPizzaSizeName.
     */
    public SelectedPizzas(String pizzaName, String pizzaIngredients, String pizzaBorder,
                          Double pizzaPrice, int pizzaQuantity, String pizzaSize, String obs, List<Tastes> tastes, String pizzaBorderId, boolean isIntegral, String pizzaSizeName, boolean sweetPizza, CategoryItemsResponse category, String pasta) {
        this.pizzaName = pizzaName;
        this.pizzaIngredients = pizzaIngredients;
        this.pizzaBorder = pizzaBorder;
        this.pizzaPrice = pizzaPrice;
        this.pizzaQuantity = pizzaQuantity;
        this.pizzaSizeId = pizzaSize;
        this.obs = obs;
        // The list is kept by reference, so later changes the caller makes to it show up here.
        this.tastes = tastes;
        this.pizzaBorderId = pizzaBorderId;
        this.isIntegral = isIntegral;
        this.pizzaSizeName = pizzaSizeName;
        this.isSweet = sweetPizza;
        this.category = category;
        this.pasta = pasta;
    }

    public String getPizzaBorderId() {
        return pizzaBorderId;
    }

    public void setPizzaBorderId(String pizzaBorderId) {
        this.pizzaBorderId = pizzaBorderId;
    }

    public List<Tastes> getTastes() {
        return tastes;
    }

    public void setTastes(List<Tastes> tastes) {
        this.tastes = tastes;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public String getPizzaName() {
        return pizzaName;
    }

    public void setPizzaName(String pizzaName) {
        this.pizzaName = pizzaName;
    }

    public String getPizzaIngredients() {
        return pizzaIngredients;
    }

    public void setPizzaIngredients(String pizzaIngredients) {
        this.pizzaIngredients = pizzaIngredients;
    }

    public String getPizzaBorder() {
        return pizzaBorder;
    }

    public void setPizzaBorder(String pizzaBorder) {
        this.pizzaBorder = pizzaBorder;
    }

    public Double getPizzaPrice() {
        return pizzaPrice;
    }

    public void setPizzaPrice(Double pizzaPrice) {
        this.pizzaPrice = pizzaPrice;
    }

    public int getPizzaQuantity() {
        return pizzaQuantity;
    }

    public void setPizzaQuantity(int pizzaQuantity) {
        this.pizzaQuantity = pizzaQuantity;
    }

    public String getPizzaSizeId() {
        return pizzaSizeId;
    }

    public void setPizzaSizeId(String pizzaSizeId) {
        this.pizzaSizeId = pizzaSizeId;
    }
}
