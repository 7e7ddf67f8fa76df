package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

import java.io.Serializable;

/**
 * The category of a menu item; id and name may be null.
 */
public class CategoryItemsResponse implements Serializable {
    String id;
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
