/*
 * Loads every TrackingService class named in a string-array resource through reflection, and
 * builds a tracking configuration by zipping a bundled raw JSON default with an optional
 * downloaded tracking_config.json. Events, views, purchases, string attributes and attribute flags
 * are then sent to each service whose per-service config allows that item. Until the first config
 * load succeeds, these calls are queued in three deques and replayed on the main thread by
 * flushPendingEvents. A stored preference gates all of this dispatch. Registering as the font
 * loader's listener makes changed app resources trigger a config reload.
 */
package com.raltalor.purple.android.app.purple.tracking;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.app.config.ConfigurationManager;
import com.raltalor.purple.android.app.purple.ArrayIds;
import de.veltelio.carusmusic.resources.RawIds;
import de.veltelio.carusmusic.resources.StringResources;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.push.PushManager;
import com.raltalor.purple.android.app.tracking.TrackingConfig;
import com.raltalor.purple.android.app.tracking.TrackingConfigMap;
import com.raltalor.purple.android.app.tracking.EventConfig;
import com.raltalor.purple.android.app.tracking.TrackingEvent;
import com.raltalor.purple.android.app.tracking.TrackingService;
import com.raltalor.purple.android.app.tracking.base.TrackingMarker;
import com.raltalor.purple.android.app.tracking.details.TrackingDetails;
import com.raltalor.purple.android.app.tracking.defaults.DefaultTrackingMarker;
import com.raltalor.purple.android.app.errors.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingDeque;

import org.slf4j.LoggerFactory;

public class TrackingManager implements com.raltalor.purple.android.app.tracking.TrackingManager, FontLoader.AppResourcesUpdateListener {

    static final org.slf4j.Logger log = LoggerFactory.getLogger(TrackingManager.class);

    private static final Gson gson = new Gson();

    private final Application application;

    private final FontLoader fontLoader;

    private final PreferenceStore preferences;

    private final AppConfig purpleConfig;

    private final ActionUrlManager actionUrlManager;

    private final PushManager pushManager;

    // Calls arriving before the config is loaded are queued and replayed by flushPendingEvents()
    private final Deque<TrackingEvent> pendingEvents;
    /**
     * Queued (event, value) pairs for trackStringEvent; flag pairs follow. Replay drains all
     * queued TrackingEvents first, then strings, then flags, so ordering across the three deques
     * is not kept.
     */
    private final Deque<Pair<String, String>> pendingStringEvents;
    private final Deque<Pair<String, Boolean>> pendingFlagEvents;

    /**
     * Assigned once in the constructor by loadTrackingServices, and still null while those
     * services are being constructed.
     */
    private List<TrackingService> services;
    /**
     * Set only in onSuccess and never reset, so during a later reload new calls dispatch with the
     * previous config instead of queuing.
     */
    private boolean configLoaded;

    /**
     * Starts as an empty map and is replaced on the main thread each time a config load succeeds.
     */
    private TrackingConfigMap config = new TrackingConfigMap();
    private final ErrorReporter errorReporter;

    public TrackingManager(Application app, FontLoader fontLoader, PreferenceStore preferences, AppConfig config, ActionUrlManager actionUrlManager, PushManager pushManager, ErrorReporter errorReporter) {
        application = app;
        this.fontLoader = fontLoader;
        this.preferences = preferences;
        this.purpleConfig = config;
        this.actionUrlManager = actionUrlManager;
        this.pushManager = pushManager;
        this.errorReporter = errorReporter;
        // The deques are created before loadTrackingServices because each service receives this
        // instance. If a service calls a track method during init, configLoaded is still false, so
        // the call is queued and the null services list is not touched.
        pendingEvents = new LinkedBlockingDeque<>();
        pendingStringEvents = new LinkedBlockingDeque<>();
        pendingFlagEvents = new LinkedBlockingDeque<>();
        // Runs before the services are built so that isTrackingEnabled reads a stored value as
        // soon as anything calls it.
        initDefaultPreferences();
        loadTrackingServices();
        // The config is loaded once now and loaded again whenever the font loader reports changed
        // resources.
        loadTrackingConfig();
        // Registered last; a later onResult(true) calls loadTrackingConfig again.
        fontLoader.setListener(this);
    }

    /**
     * Writes true only when the key has never been stored, so a user's stored false survives
     * restarts.
     */
    private void initDefaultPreferences() {
        final String prefEnabled = application.getString(StringResources.pref_tracking_enabled);
        if (preferences.getBooleanOrNull(prefEnabled) == null) {
            preferences.setBoolean(prefEnabled, true);
        }
    }

    /**
     * Each array entry must name a TrackingService subtype that has a public constructor taking
     * exactly (Application, PreferenceStore, ConfigurationManager, ActionUrlManager,
     * TrackingManager, PushManager). Any exception, such as a missing class, a wrong type or a
     * failing init, is logged and skips only that entry. An empty array gives an empty list, and
     * isInitialized then returns false.
     */
    private void loadTrackingServices() {
        final String[] servicesArray = application.getResources().getStringArray(ArrayIds.app_tracking_services);
        final Set<TrackingService> tempServices = new HashSet<>(servicesArray.length);
        final ClassLoader classLoader = application.getClassLoader();
        for (String serviceClassName : servicesArray) {
            try {
                final Class<? extends com.raltalor.purple.android.app.tracking.TrackingService> cls = classLoader.loadClass(serviceClassName).asSubclass(com.raltalor.purple.android.app.tracking.TrackingService.class);
                Constructor<? extends com.raltalor.purple.android.app.tracking.TrackingService> c = cls.getConstructor(Application.class, PreferenceStore.class, ConfigurationManager.class, ActionUrlManager.class, com.raltalor.purple.android.app.tracking.TrackingManager.class, PushManager.class);
                // purpleConfig fills the ConfigurationManager parameter. Passing this before
                // construction finishes works only because track calls queue while configLoaded is
                // false.
                TrackingService service = c.newInstance(application, preferences, purpleConfig, actionUrlManager, this, pushManager);
                service.init();

                final String serviceName = service.getClass().getSimpleName();
                final String deps = service.getServiceKey();
                log.warn("Initialized tracking service: {} with versions: {}", serviceName, deps);
                tempServices.add(service);
            } catch (Exception e) {
                log.warn("Failed to load tracking service {}: {}", serviceClassName, e.getMessage());
            }
        }
        // The list follows HashSet iteration order, not resource order, so services are called in
        // no fixed order.
        this.services = new ArrayList<>(tempServices);
    }

    @TargetApi(19)
    private void loadTrackingConfig() {
        // A JsonParseException from the bundled default is rethrown, and any other exception from
        // this callable also propagates. Either one fails the zip, so onError runs and the queued
        // events are not flushed.
        io.reactivex.Observable<TrackingConfigMap> defaultConfig = io.reactivex.Observable.fromCallable(new Callable<TrackingConfigMap>() {
            @Override
            public TrackingConfigMap call() throws Exception {
                try (InputStream is = application.getResources().openRawResource(RawIds.tracking_config_default)) {
                    Reader reader = new InputStreamReader(is, "UTF-8");
                    Type type = new TrackingConfigMap.TrackingConfigMapType().getType();
                    return TrackingConfigMap.fromMap(gson.fromJson(reader, type));
                } catch (JsonParseException e) {
                    log.warn("Invalid default tracking config found: {}", e.getMessage(), e);
                    throw new RuntimeException(e);
                }

            }
        });
        // A missing file yields an empty map. A file that fails to parse is logged, reported to
        // errorReporter and also yields an empty map, so a bad download never stops the bundled
        // default from loading.
        io.reactivex.Observable<TrackingConfigMap> appConfig = io.reactivex.Observable.fromCallable(new Callable<TrackingConfigMap>() {
            @Override
            public TrackingConfigMap call() {
                File f = fontLoader.getFile("tracking_config.json");
                if (f != null && f.isFile()) {
                    try (Reader in = new InputStreamReader(new FileInputStream(f), "UTF-8")) {
                        Type type = new TrackingConfigMap.TrackingConfigMapType().getType();
                        return TrackingConfigMap.fromMap(gson.fromJson(in, type));
                    } catch (Exception e) {
                        log.warn("Invalid tracking config found: {}", e.getMessage(), e);
                        errorReporter.reportError(new ErrorReporter.Error("tracking_config.json", e));
                        return new TrackingConfigMap();
                    }
                } else {
                    return new TrackingConfigMap();
                }
            }
        });

        // Each callable emits one map, and zip pairs them into one merged result with the default
        // passed first and the downloaded map second. Both files are read on the io scheduler, and
        // the result is delivered on the main thread, which is where the flush then runs.
        io.reactivex.Observable.zip(defaultConfig, appConfig, (trackingConfigMap, trackingConfigMap2) -> TrackingConfigMap.merge(trackingConfigMap, trackingConfigMap2))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).singleOrError().subscribeWith(new io.reactivex.observers.DisposableSingleObserver<TrackingConfigMap>() {
            @Override
            public void onSuccess(TrackingConfigMap trackingConfig) {
                // On a reload this replaces the config that services are currently being
                // dispatched with. configLoaded is already true by then, so nothing was queued
                // meanwhile.
                TrackingManager.this.config = trackingConfig;
                TrackingManager.this.configLoaded = true;
                flushPendingEvents();
            }

            @Override
            public void onError(Throwable throwable) {
                // configLoaded is left unchanged. On the first load this means calls keep queuing
                // until a later onResult(true) reload succeeds.
                log.error("Error while loading tracking config: {}", throwable, throwable);
            }
        });
    }

    /**
     * Replays queued items through the public methods, which check isTrackingEnabled again. If
     * tracking was switched off while items were queued, polling empties the deques and every item
     * is dropped.
     */
    private void flushPendingEvents() {
        while (!pendingEvents.isEmpty()) {
            TrackingEvent marker = pendingEvents.poll();
            // The checks are tried in this order, so an object matching more than one type is
            // handled only by the first branch that matches. Items of none of these types are
            // logged and discarded.
            if (marker instanceof TrackingMarker) {
                trackEvent((TrackingMarker) marker);
            } else if (marker instanceof DefaultTrackingMarker) {
                trackEvent((DefaultTrackingMarker) marker);
            } else if (marker instanceof TrackingDetails) {
                trackPurchase((TrackingDetails) marker);
            } else {
                log.warn("Unknown event type: {}", marker);
            }
        }
        while (!pendingStringEvents.isEmpty()) {
            Pair<String, String> stringEvent = pendingStringEvents.poll();
            trackStringEvent(stringEvent.first, stringEvent.second);
        }
        while (!pendingFlagEvents.isEmpty()) {
            Pair<String, Boolean> flagEvent = pendingFlagEvents.poll();
            setServiceEnabled(flagEvent.first, flagEvent.second);
        }
    }

    @Override
    public List<TrackingService> getServices() {
        // The returned view is read-only, but it reflects the underlying list.
        return Collections.unmodifiableList(services);
    }

    @Override
    public boolean isInitialized() {
        // True once at least one service has loaded, whether or not the config has loaded yet.
        return !services.isEmpty();
    }

    @Override
    public void trackEvent(TrackingMarker marker) {
        if (!isTrackingEnabled()) {
            return;
        }
        if (!configLoaded) {
            pendingEvents.add(marker);
            return;
        }
        // For each service, the event's entry from the merged service config is merged into an
        // EventConfig. An explicit enabled of true sends the event and false blocks it. null falls
        // back to isEventsEnabled, so with enabled null and events enabled the marker is sent,
        // while enabled false skips it even when events are enabled.
        for (TrackingService service : services) {
            TrackingConfig serviceConfig = getServiceConfig(service.getServiceId());
            EventConfig eventConfig = EventConfig.merge(serviceConfig.getEvents().get(marker.getEventKey()));
            Boolean enabled = eventConfig.getEnabled();
            if (Boolean.TRUE.equals(enabled) || enabled == null && serviceConfig.isEventsEnabled()) {
                service.trackEvent(marker, eventConfig);
            }
        }
    }

    @Override
    public void trackEvent(DefaultTrackingMarker marker) {
        if (!isTrackingEnabled()) {
            return;
        }
        if (!configLoaded) {
            pendingEvents.add(marker);
            return;
        }
        for (TrackingService service : services) {
            TrackingConfig serviceConfig = getServiceConfig(service.getServiceId());
            // Applies the same rule as trackEvent(TrackingMarker), but reads the views map and
            // falls back to isViewsEnabled.
            EventConfig eventConfig = EventConfig.merge(serviceConfig.getViews().get(marker.getEventKey()));
            Boolean enabled = eventConfig.getEnabled();
            if (Boolean.TRUE.equals(enabled) || enabled == null && serviceConfig.isViewsEnabled()) {
                service.trackEvent(marker, eventConfig);
            }
        }
    }

    @Override
    public void trackPurchase(TrackingDetails details) {
        if (!isTrackingEnabled()) {
            return;
        }
        if (!configLoaded) {
            pendingEvents.add(details);
            return;
        }
        for (TrackingService service : services) {
            TrackingConfig serviceConfig = getServiceConfig(service.getServiceId());
            // Applies the same gate using the purchases map and isPurchasesEnabled, then forwards
            // to the service's trackPurchase.
            EventConfig eventConfig = EventConfig.merge(serviceConfig.getPurchases().get(details.getEventKey()));
            Boolean enabled = eventConfig.getEnabled();
            if (Boolean.TRUE.equals(enabled) || enabled == null && serviceConfig.isPurchasesEnabled()) {
                service.trackPurchase(details, eventConfig);
            }
        }
    }

    /**
     * Looks up the event in the attributes map and passes that entry's "name" template to logEvent
     * along with the raw value.
     */
    public void trackStringEvent(String event, String value) {
        if (!isTrackingEnabled()) {
            return;
        }
        if (!configLoaded) {
            pendingStringEvents.add(new Pair<>(event, value));
            return;
        }
        for (TrackingService service : services) {
            TrackingConfig serviceConfig = getServiceConfig(service.getServiceId());
            EventConfig eventConfig = EventConfig.merge(serviceConfig.getAttributes().get(event));
            Boolean enabled = eventConfig.getEnabled();
            if (Boolean.TRUE.equals(enabled) || enabled == null && serviceConfig.isAttributesEnabled()) {
                service.logEvent(event, eventConfig.getTemplates().get("name"), value);
            }
        }
    }

    @Override
    public void setServiceEnabled(String event, boolean enabled) {
        if (!isTrackingEnabled()) {
            return;
        }
        if (!configLoaded) {
            pendingFlagEvents.add(new Pair<>(event, enabled));
            return;
        }
        for (TrackingService service : services) {
            TrackingConfig serviceConfig = getServiceConfig(service.getServiceId());
            EventConfig eventConfig = EventConfig.merge(serviceConfig.getAttributes().get(event));
            Boolean enabled2 = eventConfig.getEnabled();
            if (Boolean.TRUE.equals(enabled2) || enabled2 == null && serviceConfig.isAttributesEnabled()) {
                service.setEventEnabled(event, eventConfig.getTemplates().get("name"), enabled);
            }
        }
    }

    @Override
    public void handleUri(Uri data) {
        for (TrackingService service : services) {
            service.handleUri(data);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // Forwards the intent the same way as handleUri, with the same absence of checks.
        for (TrackingService service : services) {
            service.handleIntent(intent);
        }
    }

    @Override
    public boolean isTrackingEnabled() {
        // The stored value is read on every call and defaults to true when the key is absent.
        return preferences.getBoolean(application.getString(StringResources.pref_tracking_enabled), true);
    }

    @Override
    public void onResult(boolean changed) {
        if (changed) {
            log.warn("App resources changed, reloading tracking config");
            loadTrackingConfig();
        }
    }

    @Override
    public void onError(Exception e) {

    }

    // Service-specific settings merged over the "default" entry
    private TrackingConfig getServiceConfig(String name) {
        // For example, a service whose id is "x" gets configs.get("default") merged with
        // configs.get("x").
        return TrackingConfig.merge(config.getConfigs().get("default"), config.getConfigs().get(name));
    }

}
