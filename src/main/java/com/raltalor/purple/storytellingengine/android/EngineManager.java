/*
 * Keeps one manager per Activity, and each manager owns the caches and session state that all
 * storytelling engines created for that activity share. getInstance creates or returns the manager
 * for an activity, and getEngine builds and caches one engine per page id and acquires session
 * state for it. The manager registers for application lifecycle callbacks and tears itself down
 * when its own activity is destroyed. After that, getBitmapCache and getTypefaceCache throw, and
 * destroy cannot run a second time.
 */
package com.raltalor.purple.storytellingengine.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;

import com.bluejamesbond.text.DocumentView;

import cz.vutbr.web.css.StyleSheet;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EngineManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Managers keyed by activity. getInstance reads and writes this map while synchronized on the
     * map itself, and destroy removes the entry.
     */
    private static final Map<Context, EngineManager> instances = new WeakHashMap<>();

    /**
     * Fallback limit of 1024, kept under Robolectric, where the device query below is skipped.
     */
    private static int maxTextureSize = 1024;

    static {
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            maxTextureSize = DocumentView.getMaxTextureSize();
        }
    }

    private final AtomicBoolean destroyed = new AtomicBoolean();
    private final com.raltalor.purple.storytellingengine.android.cache.BitmapCache bitmapCache;
    private final com.raltalor.purple.storytellingengine.android.cache.NamedObjectCache<Typeface> typefaceCache;
    private final com.raltalor.purple.storytellingengine.android.cache.NamedObjectCache<StyleSheet> stylesheetCache;
    private final com.raltalor.purple.storytellingengine.android.cache.NamedObjectCache<StorytellingEngine> engineCache;
    private final SessionState sessionState;
    private final Context activity;

    /**
     * Registers for lifecycle callbacks of every activity in the application, and
     * onActivityDestroyed filters for this manager's own activity. The bitmap cache is sized once
     * here.
     */
    private EngineManager(final Activity activity) {
        this.activity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        bitmapCache = new com.raltalor.purple.storytellingengine.android.cache.BitmapCache(computeCacheSize());
        typefaceCache = new com.raltalor.purple.storytellingengine.android.cache.NamedObjectCache<>();
        engineCache = new com.raltalor.purple.storytellingengine.android.cache.NamedObjectCache<>();
        stylesheetCache = new com.raltalor.purple.storytellingengine.android.cache.NamedObjectCache<>();
        sessionState = new SessionState();
    }

    /**
     * The check and the insert run under one lock, so two callers cannot create two managers for
     * the same activity.
     */
    public static EngineManager getInstance(final Activity activity) {
        synchronized (instances) {
            if (!instances.containsKey(activity)) {
                instances.put(activity, new EngineManager(activity));
            }
            return instances.get(activity);
        }
    }

    private int computeCacheSize() {
        // Memory cache size relative to the large memory class, capped at 16 MB.
        final ActivityManager activityManager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
        // Example: a large memory class of 256 MB gives 32 MB, which is capped to 16 MB; 64 MB
        // gives 8 MB, which is used as is.
        return Math.min(
                activityManager.getLargeMemoryClass() * 1024 * 1024 / 8, // an eighth of the large memory class...
                16 * 1024 * 1024 // ...but not more than 16MB
        );
    }

    private void checkNotDestroyed() {
        if (destroyed.get()) {
            throw new IllegalStateException("Engine has already been destroyed.");
        }
    }

    /**
     * Example: a device reporting 8192 is limited to 4096, and under Robolectric the 1024 fallback
     * is returned.
     */
    public static int getTextureSizeLimit() {
        return Math.min(maxTextureSize, 4096);
    }

    com.raltalor.purple.storytellingengine.android.cache.BitmapCache getBitmapCache() {
        checkNotDestroyed();
        return bitmapCache;
    }

    public Context getContext() {
        return activity;
    }

    com.raltalor.purple.storytellingengine.android.cache.NamedObjectCache<StyleSheet> getStylesheetCache() {
        return stylesheetCache;
    }

    public SessionState getSessionState() {
        return sessionState;
    }

    com.raltalor.purple.storytellingengine.android.cache.NamedObjectCache<Typeface> getTypefaceCache() {
        checkNotDestroyed();
        return typefaceCache;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Callbacks arrive for all activities of the application, so only this manager's own
        // activity triggers teardown.
        if (this.activity == activity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            destroy();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    void removeEngine(String pageId) {
        engineCache.remove(pageId);
    }

    /**
     * Synchronized so that two callers asking for the same page id get one engine. A new engine
     * also acquires session state for its id. StorytellingEngineImpl.destroy releases that state
     * and calls removeEngine, so the next call for the id builds a fresh engine.
     */
    public synchronized StorytellingEngine getEngine(final StorytellingConfig page) {
        final String pageIdentifier = page.id();
        if (!engineCache.containsKey(pageIdentifier)) {
            // engine was not found -> create
            final StorytellingEngineImpl engine = new StorytellingEngineImpl(this, page);
            engineCache.put(pageIdentifier, engine);
            sessionState.acquire(pageIdentifier);
        } // else: engine was found

        return engineCache.get(pageIdentifier); // return the engine that was found / created
    }

    /**
     * Returns null when no engine exists for the id, and unlike getEngine it never creates one.
     */
    public StorytellingEngine findEngine(final String pageIdentifier) {
        return engineCache.get(pageIdentifier);
    }

    /**
     * Frees internal resources of this manager and removes it from the known instances.
     * Called automatically when the client {@link Activity} is destroyed.
     */
    public void destroy() {
        // A second destroy call throws here.
        checkNotDestroyed();
        // compareAndSet lets only one of two concurrent callers run the teardown, even if both
        // pass the check above.
        if (destroyed.compareAndSet(false, true)) {
            ((Activity) activity).getApplication().unregisterActivityLifecycleCallbacks(this);
            bitmapCache.evictAll();
            typefaceCache.clear();
            engineCache.clear();
            sessionState.clear();
        }
        instances.remove(activity);
    }
}
