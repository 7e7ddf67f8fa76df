/*
 * Holds one home banner as name, description and picture, with read-only getters and no null
 * checks.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

/**
 * A home banner; description may be null.
 */
public class BannersResponse {
    String name;
    String description;
    String picture;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPicture() {
        return picture;
    }
}
