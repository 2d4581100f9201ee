/*
 * Base for app-wide setup: subclasses supply config values, the app name, the base fragment class
 * and notices, and may override the empty init and attach hooks. As activity lifecycle callbacks,
 * it tracks the last started activity and clears it only when that same activity stops.
 */
package com.raltalor.purple.android.ui;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.RawRes;

import de.psdev.licensesdialog.NoticesXmlParser;
import de.psdev.licensesdialog.model.Notice;

import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AppBootstrap implements Application.ActivityLifecycleCallbacks {

    private static final Logger LOG = LoggerFactory.getLogger(AppBootstrap.class);

    protected final Application application;

    /**
     * Null until an activity starts, and again after the tracked one stops.
     */
    protected Activity activity;

    protected AppBootstrap(final Application application) {
        this.application = application;
    }

    public static List<Notice> loadNotices(final Resources resources, @RawRes final int noticeId) {
        // try-with-resources closes the raw stream on success and on failure.
        try (final InputStream openFileInput = resources.openRawResource(noticeId)) {
            return NoticesXmlParser.parse(openFileInput).getNotices();
        } catch (final Exception e) {
            LOG.error("Error loading notices: {}", e, e);
            // Any failure, such as a missing resource or bad XML, gives an empty immutable list
            // instead of an exception; SLF4J fills the placeholder with the first e and logs the
            // trailing one as the throwable.
            return Collections.emptyList();
        }
    }

    public abstract Map<String, String> getConfigValues();

    public void init() {

    }

    public abstract String getAppName();

    public abstract Class<? extends BaseFragment> getBaseFragmentClass();

    public abstract Collection<Notice> getNotices();

    public void attach(final Application application) {

    }

    @Override
    public void onActivityCreated(final Activity a, final Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(final Activity a) {
        activity = a;
    }

    @Override
    public void onActivityResumed(final Activity a) {

    }

    @Override
    public void onActivityPaused(final Activity a) {

    }

    @Override
    public void onActivityStopped(final Activity a) {
        // If A starts, then B starts, then A stops, activity stays B, because only the tracked
        // activity is cleared.
        if (activity == a) {
            activity = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(final Activity a, final Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(final Activity a) {

    }

}
