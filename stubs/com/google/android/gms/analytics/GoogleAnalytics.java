// Stand-in for Google Analytics (play-services-analytics-impl, not served): records what it is given, sends nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;
    private final List<Tracker> trackers = new ArrayList<>();
    private final List<Activity> startedActivities = new ArrayList<>();
    private boolean appOptOut;
    private int localDispatchPeriod = 1800;
    private String campaignReferrer;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker(this, trackingId);
        trackers.add(tracker);
        return tracker;
    }

    /**
     * A tracker configured by an XML resource: its {@code <string name="ga_trackingId">} is the
     * tracking id, and its other {@code <string>} entries are set on the tracker.
     */
    public Tracker newTracker(int configResId) {
        String trackingId = null;
        List<String[]> values = new ArrayList<>();
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            // Only <string> entries are read; <bool> and <integer> entries such as
            // ga_autoActivityTracking are skipped, whereas the library applies them.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    String value = parser.nextText();
                    if ("ga_trackingId".equals(name)) {
                        trackingId = value;
                    } else {
                        values.add(new String[]{name, value});
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Cannot read the tracker configuration " + configResId, e);
        }
        Tracker tracker = newTracker(trackingId);
        for (String[] value : values) {
            tracker.set(value[0], value[1]);
        }
        return tracker;
    }

    public synchronized List<Tracker> getTrackers() {
        return Collections.unmodifiableList(new ArrayList<>(trackers));
    }

    /**
     * This is only stored, whereas the library stops sending hits for the whole app.
     */
    public void setAppOptOut(boolean optOut) {
        this.appOptOut = optOut;
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }

    /**
     * This is only stored, whereas the library dispatches queued hits at this period.
     */
    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
        this.localDispatchPeriod = dispatchPeriodInSeconds;
    }

    public int getLocalDispatchPeriod() {
        return localDispatchPeriod;
    }

    public synchronized void reportActivityStart(Activity activity) {
        startedActivities.add(activity);
    }

    public synchronized void reportActivityStop(Activity activity) {
        startedActivities.remove(activity);
    }

    /** The activities reported started and not yet stopped. */
    public synchronized List<Activity> getStartedActivities() {
        return Collections.unmodifiableList(new ArrayList<>(startedActivities));
    }

    void setCampaignReferrer(String referrer) {
        this.campaignReferrer = referrer;
    }

    /** The install referrer last given to {@link CampaignTrackingReceiver}. */
    public String getCampaignReferrer() {
        return campaignReferrer;
    }
}
