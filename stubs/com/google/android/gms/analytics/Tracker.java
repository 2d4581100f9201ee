// Stand-in for Google Analytics (play-services-analytics-impl, not served): a Tracker that records its hits, sends nothing.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private final Map<String, String> params = new HashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private boolean exceptionReporting;
    private boolean advertisingIdCollection;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        params.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        params.put(key, value);
    }

    public String get(String key) {
        return params.get(key);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void setAnonymizeIp(boolean anonymize) {
        set("&aip", anonymize ? "1" : "0");
    }

    /**
     * Only a flag is stored here; when it is enabled, the library's Tracker installs an
     * uncaught-exception handler that reports crashes.
     */
    public void enableExceptionReporting(boolean enable) {
        this.exceptionReporting = enable;
    }

    public boolean isExceptionReportingEnabled() {
        return exceptionReporting;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        this.advertisingIdCollection = enable;
    }

    public boolean isAdvertisingIdCollectionEnabled() {
        return advertisingIdCollection;
    }

    /** Records the hit, made of the tracker's values and the given ones; nothing while opted out. */
    public synchronized void send(Map<String, String> hit) {
        if (analytics.getAppOptOut()) {
            return;
        }
        // The library sends the hit to Google Analytics; this stub only keeps it for getSentHits.
        Map<String, String> record = new HashMap<>(params);
        record.putAll(hit);
        sentHits.add(Collections.unmodifiableMap(record));
    }

    public synchronized List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(new ArrayList<>(sentHits));
    }
}
