/*
 * Serializable snapshot of the signed-in account, with getters only and no setters, so the values
 * come from outside this class.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

import java.io.Serializable;

/**
 * The signed-in user, from login and account/about. Passed to MainActivity as the "signin_info"
 * extra.
 */
public class SignInResponse implements Serializable {
    String name;
    String email;
    String phone;
    String gender;
    String picture;
    String picture_url;
    /**
     * A primitive, so an absent balance reads as 0, not null.
     */
    int balance;
    String facebook;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getGender() {
        return gender;
    }

    public String getPicture() {
        return picture;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public int getBalance() {
        return balance;
    }

    public String getFacebook() {
        return facebook;
    }
}
