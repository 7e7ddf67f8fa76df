/*
 * Builds an order payload. Scalar fields such as store, address, payment and coupon come from the
 * constructor. Items are then appended to four lists that start empty: pizzas, sweet pizzas,
 * combos and beverages, with each add call creating one element. points, udid, cpf and coupon_id
 * can also be set after construction.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.request;

import br.com.telvazo.pizzaprime.pizzaprime.rest.models.Tastes;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.OrderRequestModels.Beverages;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.OrderRequestModels.Combos;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.OrderRequestModels.Pizzas;
import br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CategoryItemsResponse;

import java.util.ArrayList;
import java.util.List;

public class OrderRequest {
    String store_id;
    String address_id;
    String payment_id;
    String card_id;
    String obs;
    double change;
    boolean pick_in_store;

    List<Pizzas> pizzas = new ArrayList<>();
    List<Pizzas> sweet_pizzas = new ArrayList<>();
    List<Combos> combos = new ArrayList<>();
    List<Beverages> beverages = new ArrayList<>();
    String cpf;
    /**
     * Nothing in this class assigns size_id, so it stays null unless another class in the package
     * sets it.
     */
    String size_id;
    String coupon_id;
    /**
     * Starts at 0 and changes only through setPoints.
     */
    int points;
    String udid;

    /**
     * The parameters put card_id third and payment_id fourth, unlike the field order. Swapping
     * those two arguments still compiles but stores each id in the other's field.
     */
    public OrderRequest(String store_id, String address_id, String card_id, String payment_id, String obs, double change, boolean pick_in_store, String cpf, String coupon_id, String udid) {
        this.store_id = store_id;
        this.address_id = address_id;
        this.card_id = card_id;
        this.payment_id = payment_id;
        this.obs = obs;
        this.change = change;
        this.pick_in_store = pick_in_store;
        this.cpf = cpf;
        this.coupon_id = coupon_id;
        this.udid = udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }

    public void addPizza(String tamanho_id, String border_id, int quantity, List<Tastes> tastes, String obs, boolean isIntegral, Double pizzaPrice, String size, String border, CategoryItemsResponse category, boolean fidelity, String pasta) {
        pizzas.add(new Pizzas(tamanho_id, border_id, quantity, tastes, obs, isIntegral, pizzaPrice, size, border, category, fidelity, pasta));
    }

    /**
     * Takes the same arguments as addPizza; the only difference is that the entry goes into
     * sweet_pizzas.
     */
    public void addSweetPizza(String tamanho_id, String border_id, int quantity, List<Tastes> tastes, String obs, boolean isIntegral, Double pizzaPrice, String size, String border, CategoryItemsResponse category, boolean fidelity, String pasta) {
        sweet_pizzas.add(new Pizzas(tamanho_id, border_id, quantity, tastes, obs, isIntegral, pizzaPrice, size, border, category, fidelity, pasta));
    }

    public void addBeverages(String id, int quantity, boolean fidelity) {
        beverages.add(new Beverages(id, quantity, fidelity));
    }

    /**
     * The lists go to the Combos constructor, which keeps them as given, so later changes the
     * caller makes to them show in this order.
     */
    public void addCombo(String id, String obs, int quantity, List<Pizzas> pizzas, List<Pizzas> sweet_pizzas, List<Beverages> beverages, String souvenir, String size_id) {
        combos.add(new Combos(id, obs, quantity, pizzas, sweet_pizzas, beverages, souvenir, size_id));
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

}
