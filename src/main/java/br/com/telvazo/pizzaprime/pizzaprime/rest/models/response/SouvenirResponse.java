/*
 * Serializable souvenir item with an id, name and picture; id and name can be changed after
 * creation, but the picture can only be read.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

import java.io.Serializable;

public class SouvenirResponse implements Serializable {
    String id;
    String name;
    String picture;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }
}
