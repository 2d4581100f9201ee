/*
 * Gives the HockeyApp crash manager an automatic-upload setting and a plain-text description to
 * attach to crash reports. getDescription reads configuration, version, developer-option and
 * warning data from the application's dependency component and joins them into labelled lines. It
 * delegates the storage section to describeLocalStorage. Exceptions in either method are written
 * into the text instead of being thrown, so a description is still produced while the app is in a
 * broken state.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;

import com.raltalor.purple.android.app.WarningLog;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;
import com.raltalor.purple.android.di.fragmentutil.ActivityFinishHelper;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.ui.PageSource;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import net.hockeyapp.android.CrashManagerListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class CrashDescriptionProvider extends CrashManagerListener {

    private static final Logger logger = LoggerFactory.getLogger(CrashDescriptionProvider.class);

    /**
     * The component is read from the application on every getDescription call, so a component
     * created after this listener was registered is still picked up.
     */
    private final PurpleApplication application;

    CrashDescriptionProvider(PurpleApplication application) {
        this.application = application;
    }

    /**
     * Builds one line for the internal files directory and one for each external files directory,
     * in the form label: path (free of total free). Both sizes are formatted by ByteFormatter.
     */
    private String describeLocalStorage(Application application) {
        StringBuilder localStorageBuilder = new StringBuilder();
        try {
            File filesDir = application.getFilesDir();
            localStorageBuilder.append("filesDir: ");
            localStorageBuilder.append(filesDir.toString());
            localStorageBuilder.append(" (");
            localStorageBuilder.append(ByteFormatter.format(filesDir.getFreeSpace()));
            localStorageBuilder.append(" of ");
            localStorageBuilder.append(ByteFormatter.format(filesDir.getTotalSpace()));
            localStorageBuilder.append(" free)");
            localStorageBuilder.append('\n');
        } catch (Exception e) {
            // The failure is logged and noted in the text, and the external directories are still
            // described afterwards.
            logger.warn("Error getting files dir: {}", e.getMessage(), e);
            localStorageBuilder.append("Error getting files dir: ");
            localStorageBuilder.append(e.getMessage());
        }

        // external storages
        File[] externalFilesDirs = application.getExternalFilesDirs(null);
        // getExternalFilesDirs is called outside any try block, so an exception from it propagates
        // to getDescription's handler. The array can hold null entries for storage volumes that
        // are not available; those entries are skipped.
        for (File externalFilesDir : externalFilesDirs) {
            if (externalFilesDir != null) {
                try {
                    localStorageBuilder.append("externalFilesDir: ");
                    localStorageBuilder.append(externalFilesDir.toString());
                    localStorageBuilder.append(" (");
                    localStorageBuilder.append(ByteFormatter.format(externalFilesDir.getFreeSpace()));
                    localStorageBuilder.append(" of ");
                    localStorageBuilder.append(ByteFormatter.format(externalFilesDir.getTotalSpace()));
                    localStorageBuilder.append(" free)");
                    localStorageBuilder.append('\n');
                } catch (Exception e) {
                    // Each external directory has its own try block, so one unreadable volume does
                    // not stop the others from being listed.
                    logger.warn("Error getting external files dirs: {}", e.getMessage(), e);
                    localStorageBuilder.append("Error getting external files dirs: ");
                    localStorageBuilder.append(e.getMessage());
                }
            }
        }

        return localStorageBuilder.toString();
    }

    @Override
    public boolean shouldAutoUploadCrashes() {
        // Returning true lets the crash manager send reports without first asking the user.
        return true;
    }

    @Override
    public String getDescription() {
        // When the application has no component yet, nothing is appended and an empty string is
        // returned.
        StringBuilder description = new StringBuilder();
        // If any step throws, the text appended so far is kept and the error follows it. For
        // example, a failure while building the version block leaves the App-ID through Locale
        // lines in place.
        try {
            final PurpleApplicationComponent componentHolder = application.getComponent();
            if (componentHolder != null) {
                final AppConfig appConfig = componentHolder.getAppConfig();
                final TrackingManager trackingManager = componentHolder.getTrackingManager();
                final PageSource pageSource = componentHolder.getPresenterManager();
                KioskContext kioskContext = componentHolder.getKioskContext();

                description.append("App-ID: ");
                description.append(appConfig.getAppId());
                description.append('\n');

                description.append("App-Mode: ");
                description.append(appConfig.getReleaseMode().name());
                description.append('\n');

                description.append("App-Type: ");
                description.append(appConfig.getAppType().name());
                description.append('\n');

                description.append("Server: ");
                description.append(appConfig.getBaseUrl());
                description.append('\n');

                description.append("Orientation: ");
                description.append(appConfig.getScreenOrientation().name());
                description.append('\n');

                description.append("Locale: ");
                // Uses the JVM default locale at the time the crash is reported.
                description.append(Locale.getDefault().toString());
                description.append('\n');

                // Blank lines separate the sections: app identity, versions, developer options,
                // storages and warnings.
                description.append('\n');

                description.append("Versions: ");
                description.append('\n');
                // Combines the application, the kiosk context, the current pages from the
                // presenter manager and the tracking services into the version block.
                description.append(VersionInfo.buildFullVersion(
                        application,
                        kioskContext,
                        pageSource.getPages(),
                        trackingManager.getServices()));
                description.append('\n');

                description.append("Developer Options:");
                description.append('\n');
                description.append("ALWAYS_FINISH_ACTIVITIES: ");
                // The same check that PurpleBaseActivity logs as a warning in onCreate is recorded
                // here as true or false.
                description.append(ActivityFinishHelper.isAlwaysFinishActivitiesEnabled(application));
                description.append('\n');

                description.append('\n');

                description.append("Local storages:");
                description.append('\n');
                description.append(describeLocalStorage(application));

                description.append('\n');

                description.append("Logged warnings:");
                description.append('\n');
                // Every warning collected in WarningLog so far is listed, one per line, in the
                // order getWarnings returns them.
                for (String warning : WarningLog.INSTANCE.getWarnings()) {
                    description.append(warning);
                    description.append('\n');
                }
            }
        } catch (Exception e) {
            // The message is followed by the full stack trace, which is rendered into a string
            // through a PrintWriter so it can be embedded in the description.
            description.append("Error generating description: ");
            description.append(e.getMessage());
            description.append('\n');
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            description.append(stringWriter.toString());
        }
        return description.toString();
    }

}
