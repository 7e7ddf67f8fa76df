package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response;

import java.io.Serializable;

/**
 * A combo in the promotions list. Passed to ComboDetailActivity as the "combo_ITEM" extra.
 */
public class CombosResponse implements Serializable {
    String id;
    String title;
    String subtitle;
    String picture;
    boolean is_tuesday;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPicture() {
        return picture;
    }

    public boolean getIs_tuesday() {
        return is_tuesday;
    }
}
