// Stand-in for Google Analytics' Tracker: nothing is sent; each hit (the tracker's values, such
// as the tracking id "&tid", the screen name "&cd" and anything given to set, plus the hit's own
// values) is kept in memory.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> mValues = new HashMap<>();
    private final List<Map<String, String>> mHits = new ArrayList<>();

    Tracker(String trackingId) {
        mValues.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        mValues.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(mValues);
        hit.putAll(params);
        mHits.add(hit);
    }
}
