/*
 * Holds one combo as it is being put together: an id, quantity, size, price amount, note, name and
 * subtitle, plus three lists of pizzas, sweet pizzas and beverages, and a single souvenir. The add
 * methods append new Pizzas or Beverages entries with quantity 1 and fixed defaults for their
 * other fields. addSouvenir does not add to a list; it replaces the one souvenir the combo
 * carries. The getters and setters expose the lists themselves rather than copies.
 */
package br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout;

import br.com.telvazo.pizzaprime.pizzaprime.rest.models.Tastes;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.OrderRequestModels.Beverages;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.OrderRequestModels.Pizzas;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.SouvenirResponse;

import java.util.ArrayList;
import java.util.List;

public class SelectedCombo {
    private String id;
    private int quantity;
    /**
     * The lists start empty so the add methods work after the no-argument constructor; the
     * five-argument constructor and the setters swap in the caller's list references, so passing
     * null there makes later add calls throw NullPointerException.
     */
    private List<Pizzas> pizzas = new ArrayList<>();
    private List<Pizzas> sweet_pizzas = new ArrayList<>();
    private List<Beverages> beverages = new ArrayList<>();
    private String size_id;
    /**
     * Starts as an empty SouvenirResponse rather than null, so getmSouvenir returns an object even
     * before any souvenir is chosen.
     */
    private SouvenirResponse mSouvenir = new SouvenirResponse();
    private double amount;
    private String obs;
    private String comboName;

    public String getComboSubtitle() {
        return comboSubtitle;
    }

    public void setComboSubtitle(String comboSubtitle) {
        this.comboSubtitle = comboSubtitle;
    }

    /**
     * Package-private, unlike the other fields, so classes in this package can read it without the
     * getter.
     */
    String comboSubtitle;

    public String getComboName() {
        return comboName;
    }

    public void setComboName(String comboName) {
        this.comboName = comboName;
    }

    public SelectedCombo() {
    }

    /**
     * Keeps the given lists as they are, not copies, so items added later through this object also
     * appear in the caller's lists; size_id stays null and amount stays 0.0.
     */
    public SelectedCombo(String id, int quantity, List<Pizzas> pizzas, List<Pizzas> sweet_pizzas, List<Beverages> beverages) {
        this.id = id;
        this.quantity = quantity;
        this.pizzas = pizzas;
        this.sweet_pizzas = sweet_pizzas;
        this.beverages = beverages;
    }

    public void setSize_id(String size_id) { this.size_id = size_id; }

    public SouvenirResponse getmSouvenir() {
        return mSouvenir;
    }


    public String getSize_id() { return size_id; }

    public void setmSouvenir(SouvenirResponse mSouvenir) {
        this.mSouvenir = mSouvenir;
    }

    /**
     * Each call adds one pizza with quantity 1; the remaining Pizzas arguments are fixed defaults
     * (empty strings, false, 0.0 and null).
     */
    public void addPizza(String sizeId, List<Tastes> flavorsIDs, String borderId, String borderName) {
        this.pizzas.add(new Pizzas(sizeId, borderId, 1, flavorsIDs, "", false, 0.0, "", borderName, null, false, "")); }

    /**
     * Size id and border are left as empty strings in this overload.
     */
    public void addPizza(List<Tastes> flavorsIDs) {
        this.pizzas.add(new Pizzas("", "", 1, flavorsIDs, "", false, 0.0, "", "", null, false, "")); }

    /**
     * Same as the one-argument addPizza, but the entry goes into sweet_pizzas, again with empty
     * size and border.
     */
    public void addSweetPizza(List<Tastes> flavorsIDs) {
        this.sweet_pizzas.add(new Pizzas("", "", 1, flavorsIDs, "", false, 0.0, "", "", null, false, "")); }

    /**
     * Only the size id is filled in; border id and name stay empty. The argument order is the
     * reverse of the four-argument overload below.
     */
    public void addSweetPizzaNew(List<Tastes> flavorsIDs, String sizeId) {
        this.sweet_pizzas.add(new Pizzas(sizeId, "", 1, flavorsIDs, "", false, 0.0, "", "", null, false, "")); }

    public void addSweetPizzaNew(String sizeId, List<Tastes> flavorsIDs, String borderId, String borderName) {
        this.sweet_pizzas.add(new Pizzas(sizeId, borderId, 1, flavorsIDs, "", false, 0.0, "", borderName, null, false, "")); }

    /**
     * Builds a new SouvenirResponse instead of changing the current one, so a reference taken
     * earlier from getmSouvenir keeps its old id and name.
     */
    public void addSouvenir(String id, String name) {
        SouvenirResponse souvenir = new SouvenirResponse();
        souvenir.setId(id);
        souvenir.setName(name);
        this.mSouvenir = souvenir;
    }

    /**
     * Every call adds a separate entry with quantity 1, so adding the same id twice gives two
     * entries rather than one with quantity 2.
     */
    public void addBeverages(String id) {
        this.beverages.add(new Beverages(id, 1, false)); }

    public List<Pizzas> getPizzas() {
        return pizzas;
    }

    public void setPizzas(List<Pizzas> pizzas) {
        this.pizzas = pizzas;
    }

    public List<Pizzas> getSweet_pizzas() {
        return sweet_pizzas;
    }

    public void setSweet_pizzas(List<Pizzas> sweet_pizzas) {
        this.sweet_pizzas = sweet_pizzas;
    }

    public List<Beverages> getBeverages() {
        return beverages;
    }

    public void setBeverages(List<Beverages> beverages) {
        this.beverages = beverages;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }
}
