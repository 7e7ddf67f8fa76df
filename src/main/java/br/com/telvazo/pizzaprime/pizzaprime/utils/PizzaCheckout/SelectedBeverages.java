package br.com.telvazo.pizzaprime.pizzaprime.utils.PizzaCheckout;

/**
 * Holds one chosen beverage for checkout. The price is per unit; line totals multiply it by the
 * quantity.
 */
public class SelectedBeverages {
    private String beverageName;
    private String beverageSku;
    private double beveragePrice;
    private int beverageQuantity;
    private String id;
    /**
     * Category name, e.g. "Refrigerante", compared with the fidelity rewards.
     */
    private String category;
    /**
     * Not set by the constructor, so every beverage starts as false until setFidelity is called.
     */
    private boolean fidelity = false;

    public SelectedBeverages(String beverageName, String beverageSku, double beveragePrice, int quantity, String id, String category) {
        this.beverageName = beverageName;
        this.beverageSku = beverageSku;
        this.beveragePrice = beveragePrice;
        this.beverageQuantity = quantity;
        this.id = id;
        this.category = category;
    }

    public String getBeverageName() {
        return beverageName;
    }

    public String getBeverageSku() {
        return beverageSku;
    }

    public double getBeveragePrice() {
        return beveragePrice;
    }

    public int getBeverageQuantity() {
        return beverageQuantity;
    }

    public void setBeverageQuantity(int beverageQuantity) {
        this.beverageQuantity = beverageQuantity;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public boolean isFidelity() {
        return fidelity;
    }

    public void setFidelity(boolean fidelity) {
        this.fidelity = fidelity;
    }
}
