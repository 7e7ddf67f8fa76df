// Stand-in for Google Analytics' HitBuilders: builds a hit as a map of Measurement Protocol
// parameters ("&t" the hit type, plus the product action's parameters) for Tracker.send.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        private final Map<String, String> mParams = new HashMap<>();

        public ScreenViewBuilder() {
            mParams.put("&t", "screenview");
        }

        public ScreenViewBuilder setProductAction(ProductAction action) {
            mParams.putAll(action.build());
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mParams);
        }
    }
}
