package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

/**
 * A saved address. type is 0 (home), 1 (other) or 2 (work) and is used as the list's view type.
 */
public class AddressResponse {
    String id;
    String name;
    String street;
    String number;
    String neighborhood;
    String city;
    String state;
    String zip;
    int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public int getType() {
        return type;
    }
}
