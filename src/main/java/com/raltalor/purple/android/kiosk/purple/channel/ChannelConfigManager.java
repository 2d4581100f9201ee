/*
 * Supplies the portrait and landscape channel configurations, loading channel_configs.json at most
 * once and keeping the result in memory. getChannelConfig emits the kept pair if there is one.
 * Otherwise it reads the file through the font loader, parses it with ChannelConfig.parse for the
 * device type and stores the result, falling back to the device defaults on any failure. The kept
 * pair survives re-creation through onSaveInstanceState and onRestoreInstanceState, which write
 * and read both configs under two fixed Bundle keys. Restoring before the first getChannelConfig
 * call therefore avoids reading the file again.
 */
package com.raltalor.purple.android.kiosk.purple.channel;

import android.content.Context;
import android.os.Bundle;

import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.errors.ErrorReporter;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;

import mu.KLogging;

import io.reactivex.Observable;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/**
 * Holds the latest loaded channel configuration and loads it from disk if none is present.
 */
public final class ChannelConfigManager {

    private final Context context;

    private final FontLoader appResourcesManager;

    private final ErrorReporter errorReporter;

    /**
     * Null until a load succeeds or a saved state is restored; once set, getChannelConfig no
     * longer reads the disk.
     */
    private OrientationChannelConfig orientationChannelConfig;

    public ChannelConfigManager(final Context context, final FontLoader appResourcesManager,
            final ErrorReporter errorReporter) {

        this.context = context;
        this.appResourcesManager = appResourcesManager;
        this.errorReporter = errorReporter;
    }

    /**
     * Writes nothing while no config is held, so a later restore finds neither key and leaves the
     * field null.
     */
    public final void onSaveInstanceState(final Bundle outState) {
        final OrientationChannelConfig config = orientationChannelConfig;
        if (config != null) {
            outState.putParcelable(STATE_CONFIG_PORTRAIT, config.getPortrait());
            outState.putParcelable(STATE_CONFIG_LANDSCAPE, config.getLandscape());
        }
    }

    /**
     * Gets the cached {@link OrientationChannelConfig} or if not existing, from disk.
     *
     * @return a pair of configs, portrait and landscape.
     */
    public final Observable<OrientationChannelConfig> getChannelConfig() {
        // take(1) stops after the first value, so when a cached pair exists the disk observable is
        // never subscribed and the file is not read; otherwise the empty cached source completes
        // and the disk load supplies the value.
        return cachedConfig().concatWith(loadConfigFromDisk()).take(1);
    }

    public final void onRestoreInstanceState(final Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            final boolean hasPortrait = savedInstanceState.containsKey(STATE_CONFIG_PORTRAIT);
            final boolean hasLandscape = savedInstanceState.containsKey(STATE_CONFIG_LANDSCAPE);
            // Both keys must be present; a key that is present but holds null throws
            // NullPointerException instead of leaving half a pair.
            if (hasPortrait && hasLandscape) {
                final ChannelConfig portrait = savedInstanceState.getParcelable(STATE_CONFIG_PORTRAIT);
                if (portrait == null) {
                    throw new NullPointerException();
                }
                final ChannelConfig landscape = savedInstanceState.getParcelable(STATE_CONFIG_LANDSCAPE);
                if (landscape == null) {
                    throw new NullPointerException();
                }
                orientationChannelConfig = new OrientationChannelConfig(portrait, landscape);
            }
        }

    }

    /**
     * @return an observable that emits the cached channel config up once (when available) and then completes. If
     * no cached config available the observable just completes without emitting any values.
     */
    private Observable<OrientationChannelConfig> cachedConfig() {
        if (orientationChannelConfig != null) {
            return Observable.just(orientationChannelConfig);
        } else {
            return Observable.empty();
        }
    }

    /**
     * @return an observable that loads, parses the config json and emits it.
     */
    private Observable<OrientationChannelConfig> loadConfigFromDisk() {
        // Evaluated when the observable is built, not on subscription, so the device type is fixed
        // at that point.
        final boolean tablet = ByteFormatter.isTablet(context);

        Observable<OrientationChannelConfig> configs = Observable.fromCallable(() -> {
            try {
                File file = appResourcesManager.getFile("channel_configs.json");
                OrientationChannelConfig config;
                // A missing file or null text falls through to the defaults for the device type;
                // JSON errors are reported inside parse, which then returns defaults as well.
                if (file != null) {
                    String json = FilesKt.readText(file, Charsets.UTF_8);
                    if (json != null) {
                        config = ChannelConfig.parse(json, tablet, errorReporter);
                        if (config != null) {
                            return config;
                        }
                    }
                }
                return ChannelConfig.defaults(tablet);
            } catch (Exception ex) {
                Companion.getLogger().warn("Error loading config file: {}", ex.getMessage());
                // Read failures are logged and rethrown so that doOnError reports them and
                // onErrorReturn substitutes defaults.
                throw ex;
            }
        }).doOnNext(config -> {
            // Only values from the callable are cached; the fallback from onErrorReturn comes
            // after this step, so a failed load is retried on the next call.
            orientationChannelConfig = config;
        }).doOnError(throwable -> {
            errorReporter.reportError(new ErrorReporter.Error("channel_configs.json", throwable));
        }).onErrorReturn(new DefaultConfigFallback<>(tablet));
        return configs;
    }

    private static final String STATE_CONFIG_PORTRAIT = "state_config_portrait";
    private static final String STATE_CONFIG_LANDSCAPE = "state_config_landscape";

    public static final Companion Companion = new Companion();

    public static final class Companion extends KLogging {
        private Companion() {
        }
    }
}
