/*
 * Read-only rating data: the comment text plus its author, whose name sits in the nested User.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

/**
 * One customer rating of a store.
 */
public class RatingUnitResponse {
    String comment;
    User user;

    public String getComment() {
        return comment;
    }

    public User getUser() {
        return user;
    }

    /**
     * Inner, not static, so each User needs an enclosing rating.
     */
    public class User {
        String name;

        public String getName() {
            return name;
        }
    }
}
