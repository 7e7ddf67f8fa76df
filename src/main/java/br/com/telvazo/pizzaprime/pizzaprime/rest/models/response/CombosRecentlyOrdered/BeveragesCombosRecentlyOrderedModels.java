/*
 * Read-only pair of a quantity and a list of request-side Beverages objects. The list starts empty
 * and getBeverages returns it live, so edits through it persist.
 */
package br.com.telvazo.pizzaprime.pizzaprime.rest.models.response.CombosRecentlyOrdered;

import br.com.telvazo.pizzaprime.pizzaprime.rest.models.request.OrderRequestModels.Beverages;

import java.util.ArrayList;
import java.util.List;

public class BeveragesCombosRecentlyOrderedModels {
    private Integer quantity;
    private List<Beverages> beverages = new ArrayList<>();


    public List<Beverages> getBeverages() {
        return beverages;
    }

    public Integer getQuantity() {
        return quantity;
    }


}
