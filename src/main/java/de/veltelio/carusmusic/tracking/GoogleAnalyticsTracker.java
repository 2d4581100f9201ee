/*
 * Sends app analytics hits to Google Analytics in two ways. Page views, clicks and timings are
 * built directly from enums plus user, content, page and orientation dimensions. Kiosk view and
 * purchase events are rendered through Mustache templates from a tracking config. The constructor
 * starts loading a bundled default config and an optional downloaded one, merges them, and only
 * then marks the config as loaded; template-driven events that arrive earlier are queued and
 * replayed in arrival order. Every tracking method first checks a preference and does nothing when
 * tracking is switched off.
 */
package de.veltelio.carusmusic.tracking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.raltalor.purple.android.app.tracking.EventConfig;
import com.raltalor.purple.android.app.tracking.TrackingConfig;
import com.raltalor.purple.android.app.tracking.TrackingConfigMap;
import com.raltalor.purple.android.app.tracking.TrackingEvent;
import com.raltalor.purple.android.app.tracking.base.TrackingMarker;
import com.raltalor.purple.android.app.tracking.defaults.DefaultTrackingMarker;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.tracking.action.ActionEvent;
import com.raltalor.purple.android.kiosk.tracking.purchase.PurchaseEvent;
import com.raltalor.purple.android.kiosk.tracking.view.ViewEvent;

import de.veltelio.carusmusic.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.Deque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleAnalyticsTracker implements KioskAnalytics {

    private static final Logger logger = LoggerFactory.getLogger(GoogleAnalyticsTracker.class);

    /**
     * App settings, read only by isTrackingEnabled.
     */
    private final SharedPreferences settings;
    /**
     * Starts empty, is overwritten by each config loader as it parses, and is finally replaced by
     * the merged result that getConfigFor reads.
     */
    private TrackingConfigMap trackingConfig = new TrackingConfigMap();

    /**
     * Built from the XML tracker resource; every hit in this class goes through it.
     */
    private final Tracker analyticsTracker;

    private Context context;
    /**
     * Becomes true only after the merged config is stored; until then trackDefaultEvent and
     * trackActionEvent queue their events instead of sending.
     */
    private boolean configLoaded;
    // events that arrive before the tracking config is loaded
    private final Deque<TrackingEvent> pendingEvents;
    /**
     * The user, content and current page values are sent as custom dimensions 1, 2 and 3, and each
     * stays null until its setter or trackPageView assigns it.
     */
    private String userIdentifier;
    private String contentIdentifier;
    private String currentPage;

    public GoogleAnalyticsTracker(Context context) {
        this.context = context;
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        this.analyticsTracker = analytics.newTracker(R.xml.google_analytics_tracker);
        this.pendingEvents = new LinkedBlockingDeque<>();
        this.settings = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);

        // Called last so that settings and the pending queue already exist when the load callback
        // dispatches queued events.
        loadTrackingConfig();
    }

    @SuppressLint("CheckResult")
    private void loadTrackingConfig() {
        // Parses the bundled default config from a raw resource; a JSON error falls back to an
        // empty map through onErrorReturn, so the zip below still receives a value.
        Observable<TrackingConfigMap> defaultObservable = Observable.<TrackingConfigMap>create(emitter -> {
            InputStream inputStream = null;
            try {
                inputStream = context.getResources().openRawResource(R.raw.tracking_config_default);
                InputStreamReader reader = new InputStreamReader(inputStream);
                Type type = new TrackingConfigMap.TrackingConfigMapType().getType();
                trackingConfig = TrackingConfigMap.fromMap(new Gson().fromJson(reader, type));
                emitter.onNext(trackingConfig);
                emitter.onComplete();
            } catch (JsonParseException e) {
                logger.warn("Invalid default tracking config found: {}", e.getMessage(), e);
                emitter.onError(e);
            } finally {
                if (inputStream != null) {
                    IOUtils.closeQuietly(inputStream);
                }
            }
        }).onErrorReturn(throwable -> new TrackingConfigMap());

        // Reads an optional config from the downloaded resources. With no file it emits an empty
        // map, so the zip below still emits and the default config alone applies.
        Observable<TrackingConfigMap> customObservable = Observable.<TrackingConfigMap>create(emitter -> {
            File configFileLoc = resolveConfigFile("tracking_config.json");
            if (configFileLoc != null) {
                FileReader reader = null;
                try {
                    reader = new FileReader(configFileLoc);
                    Type type = new TrackingConfigMap.TrackingConfigMapType().getType();
                    TrackingConfigMap customConfig = TrackingConfigMap.fromMap(new Gson().fromJson(reader, type));
                    trackingConfig = customConfig;
                    emitter.onNext(trackingConfig);
                    emitter.onComplete();
                } catch (FileNotFoundException e) {
                    logger.warn("Invalid tracking config found: {}", e.getMessage(), e);
                    emitter.onError(e);
                } finally {
                    if (reader != null) {
                        IOUtils.closeQuietly(reader);
                    }
                }
            } else {
                emitter.onNext(new TrackingConfigMap());
                emitter.onComplete();
            }
        }).onErrorReturn(throwable -> new TrackingConfigMap());

        // merge the default config with the one from the resources directory
        Observable.zip(defaultObservable, customObservable, (defaultConfig, customConfig) -> {
            // Zip pairs the single value that each loader emits and combines the two into one map.
            return TrackingConfigMap.merge(defaultConfig, customConfig);
        }).observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .singleOrError()
                .subscribe(loadedConfig -> {
            // The flag is set before replaying, so replayed events are sent rather than queued
            // again.
            trackingConfig = loadedConfig;
            configLoaded = true;
            dispatchPendingEvents();
        }, throwable -> {
            // On failure configLoaded stays false, so later template-driven events keep piling up
            // in the queue.
            logger.error("Error while loading tracking config: {}", throwable.getMessage(), throwable);
        });
    }

    /**
     * Combines the "default" section with the named section of the loaded config; both callers
     * pass "google_analytics".
     */
    private TrackingConfig getConfigFor(String type) {
        return TrackingConfig.merge(trackingConfig.getConfigs().get("default"), trackingConfig.getConfigs().get(type));
    }

    /**
     * Sends with dimensions and no parameters, so the label equals the action.
     */
    public void trackClick(TrackerClickEvent event) {
        trackClick(event, true);
    }

    public void setContentIdentifier(String contentIdentifier) {
        this.contentIdentifier = contentIdentifier;
    }

    public void trackPageView(String page) {

        if (!isTrackingEnabled()) return;

        // Stored only when tracking is enabled; later clicks send it as dimension 3, although this
        // screen view itself carries only dimensions 1, 2 and 4.
        this.currentPage = page;

        // For example, page "12" yields the screen name "Page 12".
        analyticsTracker.setScreenName(String.format("Page %s", page));
        analyticsTracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(1, userIdentifier)
                .setCustomDimension(2, contentIdentifier)
                .setCustomDimension(4, getOrientationName())
                .build());
    }

    public void trackClick(TrackerClickEvent event, boolean useDimensions, String... parameters) {

        if (!isTrackingEnabled()) return;

        HitBuilders.EventBuilder customEventData = new HitBuilders.EventBuilder()
                .setCategory(event.category)
                .setAction(event.action);

        // With no parameters the action doubles as the label; otherwise every parameter is
        // followed by "; ", so ("intro", "3") gives "intro; 3; ".
        if (parameters == null || parameters.length == 0) {
            customEventData.setLabel(event.action);
        } else {
            StringBuilder stringBuilder = new StringBuilder(1);
            for (String parameter : parameters) {
                stringBuilder.append(parameter);
                stringBuilder.append("; ");
            }
            customEventData.setLabel(stringBuilder.toString());
        }

        // Dimensions are user (1), content (2), current page (3) and orientation (4); without them
        // the hit carries only category, action and label.
        if (useDimensions) {
            customEventData.setCustomDimension(1, userIdentifier)
                    .setCustomDimension(2, contentIdentifier)
                    .setCustomDimension(3, currentPage)
                    .setCustomDimension(4, getOrientationName());
        }

        analyticsTracker.send(customEventData
                .build());
    }

    /**
     * Drains the queue in FIFO order. TrackingMarker is checked first, so an event of both kinds
     * goes to trackDefaultEvent. Since configLoaded is already true, nothing is queued again.
     */
    private void dispatchPendingEvents() {
        while (!pendingEvents.isEmpty()) {
            TrackingEvent event = pendingEvents.poll();
            if (event instanceof TrackingMarker) {
                trackDefaultEvent((TrackingMarker) event);
            } else if (event instanceof DefaultTrackingMarker) {
                trackActionEvent((DefaultTrackingMarker) event);
            } else {
                logger.warn("Unknown event type: {}", event);
            }
        }
    }

    /**
     * Looks first for resources/<language>/<filename> under the app files directory (for example
     * resources/de/tracking_config.json), then for resources/default/<filename>, and returns null
     * when neither exists.
     */
    private File resolveConfigFile(String filename) {
        if (filename == null) {
            return null;
        }

        File resourceDir = getResourcesDirectory();

        String locale = Locale.getDefault().getLanguage();
        File localeDir = new File(resourceDir, locale);
        File localeFile = new File(localeDir, filename);
        if (!localeDir.exists() || !localeFile.exists()) {
            File defaultDir = new File(resourceDir, "default");
            File defaultFile = new File(defaultDir, filename);
            if (defaultFile.exists()) {
                return defaultFile;
            } else {
                return null;
            }
        } else {
            return localeFile;
        }
    }

    private boolean isTrackingEnabled() {
        String pref = context.getString(R.string.pref_tracking_enabled);
        String enabled = settings.getString(pref, null);
        // A missing preference counts as enabled; a stored value goes through Boolean.valueOf, so
        // only "true" in any letter case enables, and any other string disables.
        return enabled != null ? Boolean.valueOf(enabled) : true;
    }

    private File getResourcesDirectory() {
        File filesDir = context.getFilesDir();
        return new File(filesDir, "resources");
    }

    public void trackTiming(TrackerTimingEvent event, long value) {

        if (!isTrackingEnabled()) return;

        // The timing variable is the event's action, the label repeats the category and value is
        // the given number; no page dimension is sent.
        analyticsTracker.send(new HitBuilders.TimingBuilder()
                .setCategory(event.category)
                .setVariable(event.action)
                .setLabel(event.category)
                .setValue(value)
                .setCustomDimension(1, userIdentifier)
                .setCustomDimension(2, contentIdentifier)
                .setCustomDimension(4, getOrientationName())
                .build());
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    private String getOrientationName() {

        // 2 is Configuration.ORIENTATION_LANDSCAPE; every other value, including undefined, is
        // reported as portrait.
        return context.getResources().getConfiguration().orientation == 2 ? "landscape" : "portrait";
    }

    @Override
    public void onViewEvent(ViewEvent viewEvent) {
        // Requires the view event to be a TrackingMarker, otherwise the cast throws
        // ClassCastException.
        trackDefaultEvent((TrackingMarker) viewEvent);
    }

    public void trackDefaultEvent(TrackingMarker viewEvent) {
        if (!isTrackingEnabled()) {
            return;
        }

        if (!configLoaded) {
            pendingEvents.add(viewEvent);
            return;
        }

        TrackingConfig trackingConfig = getConfigFor("google_analytics");
        // Looks up this event's entry in the events section by its key; the entry may be absent.
        EventConfig eventConfig = EventConfig.merge(trackingConfig.getEvents().get(viewEvent.getEventKey()));
        // Sends when either the whole events section or this single event is enabled; category,
        // action and label are each filled from their template with the event's parameters.
        if (trackingConfig.isEventsEnabled() || eventConfig.isEnabled()) {
            String category = formatTemplate(eventConfig.getTemplates().get("category"), viewEvent.getParameters());
            String action = formatTemplate(eventConfig.getTemplates().get("action"), viewEvent.getParameters());
            String label = formatTemplate(eventConfig.getTemplates().get("label"), viewEvent.getParameters());
            analyticsTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        }
    }

    @Override
    public void onPurchaseEvent(PurchaseEvent purchaseEvent) {
        // Requires the purchase event to be a DefaultTrackingMarker, otherwise the cast throws
        // ClassCastException.
        trackActionEvent((DefaultTrackingMarker) purchaseEvent);
    }

    public void trackActionEvent(DefaultTrackingMarker uiEvent) {
        if (!isTrackingEnabled()) {
            return;
        }

        if (!configLoaded) {
            pendingEvents.add(uiEvent);
            return;
        }

        TrackingConfig trackingConfig = getConfigFor("google_analytics");
        // Unlike trackDefaultEvent, this reads the views section and the views-enabled flag.
        EventConfig eventConfig = EventConfig.merge(trackingConfig.getViews().get(uiEvent.getEventKey()));
        if (trackingConfig.isViewsEnabled() || eventConfig.isEnabled()) {
            String name = eventConfig.getTemplates().get("name");
            // Without a non-empty name template no hit is sent. The screen name is set before the
            // screen view so the hit carries it, and it stays on the tracker for later hits.
            if (!TextUtils.isEmpty(name)) {
                name = formatTemplate(name, uiEvent.getParameters());
                analyticsTracker.setScreenName(name);
                analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    }

    private String formatTemplate(String pattern, Map<String, String> params) {
        // Null or empty patterns come back unchanged, so an unconfigured template gives a null or
        // empty field.
        if (TextUtils.isEmpty(pattern)) {
            return pattern;
        }

        // Compiled on every call from the trimmed pattern; unknown or null variables render as
        // empty text.
        com.samskivert.mustache.Template formatter = com.samskivert.mustache.Mustache
                .compiler()
                .defaultValue("")
                .nullValue("")
                .compile(org.apache.commons.lang3.StringUtils.trim(pattern));

        Map<String, String> substParams = new HashMap<>(params.size());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Keys are upper-cased so that parameter names line up with the placeholders of the
            // configured templates.
            substParams.put(org.apache.commons.lang3.StringUtils.upperCase(entry.getKey()), entry.getValue());
        }
        // For example, "Opus {{TITLE}}" with params {"title": "Gloria"} renders "Opus Gloria".
        return formatter.execute(substParams);
    }

    /**
     * Kiosk action events and state changes produce no hits in this tracker.
     */
    @Override
    public void onActionEvent(ActionEvent actionEvent) {
        // no op
    }

    @Override
    public void onStateChanged(String event, boolean success) {
        // no op
    }
}
