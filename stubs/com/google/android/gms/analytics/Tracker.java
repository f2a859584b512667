/*
 * Stand-in for the analytics SDK, which is not rebuilt here: hits are built as plain maps and
 * logged, not sent, under the tag "Analytics".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
    private String screenName;

    /**
     * Empty here; the real tracker starts or stops automatic screen-view hits for activities.
     */
    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new LinkedHashMap<>(hit);
        if ("screenview".equals(hit.get("type"))) sent.put("screen", screenName);
        Log.i("Analytics", sent.toString());
    }
}
