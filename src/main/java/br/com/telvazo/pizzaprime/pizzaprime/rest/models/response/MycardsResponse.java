package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

/**
 * A saved card: id, display name and brand.
 */
public class MycardsResponse {
    String id;
    String name;
    String brand;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }
}
