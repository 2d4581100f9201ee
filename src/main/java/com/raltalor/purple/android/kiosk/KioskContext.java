/*
 * Abstract base for the app-wide kiosk context: it holds injectable providers for the app's
 * services, tracks the app's activities to find the current one, and navigates within that
 * activity. Each provider starts as a NullProvider, so its getter returns null until the matching
 * setter is called; analytics is the exception, because the constructor gives it a no-op listener.
 * Created, started and resumed activities go to the top of a stack, paused ones move down one
 * place, and destroyed ones leave it. openFragment and openPage act on the top activity, and
 * subclasses supply the content manager, purchase manager, kiosk ID and notices.
 */
package com.raltalor.purple.android.kiosk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.RawRes;
import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.AppActivityView;
import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.MenuItemsListener;
import com.raltalor.purple.android.app.NamedInitializer;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.app.StorageAwareHost;
import com.raltalor.purple.android.app.TransitionType;
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.errors.ErrorReporter;
import com.raltalor.purple.android.app.exceptions.ActionException;
import com.raltalor.purple.android.app.lifecycle.AppLifecycleSource;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.app.push.PushManager;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.content.ContentRepository;

import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unused")
public abstract class KioskContext implements Application.ActivityLifecycleCallbacks {

    /**
     * Callback interface for declaring the outcome of the application init.
     */
    public interface Callback {

        /**
         * Called when initialization succeeded; the base initialize calls it at once.
         */
        void onSuccess();

        /**
         * Called with the exception that made initialization fail; the base initialize never calls
         * it.
         */
        void onFailure(Exception e);

    }

    private static final Logger LOG = LoggerFactory.getLogger(KioskContext.class);

    protected final Application application;

    protected Class<? extends Activity> activityClass;

    /**
     * The setters below swap these providers in. Until then a getter returns null, so callers must
     * handle null for any service the app has not set.
     */
    protected javax.inject.Provider<ContentRepository> contentRepositoryProvider = NullProvider.create();

    protected javax.inject.Provider<KioskAnalytics> kioskAnalyticsProvider = NullProvider.create();

    protected javax.inject.Provider<ByteStorage> byteStorageProvider = NullProvider.create();

    protected javax.inject.Provider<PreferenceStore> preferenceStoreProvider = NullProvider.create();

    protected javax.inject.Provider<ActionUrlManager> actionUrlManagerProvider = NullProvider.create();

    protected javax.inject.Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider = NullProvider.create();

    protected javax.inject.Provider<AppMenuView> appMenuViewProvider = NullProvider.create();

    protected javax.inject.Provider<PageRepository> pageRepositoryProvider = NullProvider.create();

    protected javax.inject.Provider<FontLoader> fontLoaderProvider = NullProvider.create();

    protected javax.inject.Provider<NamedInitializer> appProvider = NullProvider.create();

    protected javax.inject.Provider<StorageAwareHost> storageAwareHostProvider = NullProvider.create();

    protected javax.inject.Provider<MenuItemsListener> transitionProvider = NullProvider.create();

    protected javax.inject.Provider<EntitlementManager> loginManagerProvider = NullProvider.create();

    protected javax.inject.Provider<ErrorReporter> errorReporterProvider = NullProvider.create();

    protected javax.inject.Provider<ConnectivityMonitor> connectivityProvider = NullProvider.create();

    protected javax.inject.Provider<AppConfig> configProvider = NullProvider.create();

    protected javax.inject.Provider<AppLifecycleSource> kioskAppConfigProvider = NullProvider.create();

    protected javax.inject.Provider<TrackingManager> trackingManagerProvider = NullProvider.create();

    /**
     * Activities with the current one on top. Every remove-then-push pair below keeps each
     * activity in the stack at most once.
     */
    private final Stack<Activity> activityStack;

    /**
     * Incremented on each resume and decremented on each pause, so despite its name it counts the
     * activities that are currently resumed.
     */
    private final AtomicInteger startedActivityCount = new AtomicInteger();

    /**
     * Activities created before this constructor runs are not pushed on creation; they join the
     * stack the next time they are started or resumed.
     */
    protected KioskContext(Application application) {
        this.application = application;
        NoOpKioskEventListener kioskEventListener = new NoOpKioskEventListener();
        // Analytics gets a non-null default, so getKioskEventListener returns a listener that
        // ignores every event instead of returning null.
        kioskAnalyticsProvider = new KioskStateProvider(kioskEventListener);
        activityStack = new Stack<>();
        this.application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * The base version ignores the result.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {}

    public void setActivityClass(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    public void setPushManagerProvider(javax.inject.Provider<PushManager> pushManagerProvider) {
    }

    public void setFontLoaderProvider(javax.inject.Provider<FontLoader> fontLoaderProvider) {
        this.fontLoaderProvider = fontLoaderProvider;
    }

    public void setActionUrlManagerProvider(javax.inject.Provider<ActionUrlManager> actionUrlManagerProvider) {
        this.actionUrlManagerProvider = actionUrlManagerProvider;
    }

    public void setActionUrlParameterManagerProvider(javax.inject.Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider) {
        this.actionUrlParameterManagerProvider = actionUrlParameterManagerProvider;
    }

    public void setContentRepositoryProvider(javax.inject.Provider<ContentRepository> contentRepositoryProvider) {
        this.contentRepositoryProvider = contentRepositoryProvider;
    }

    public void setPageRepositoryProvider(javax.inject.Provider<PageRepository> pageRepositoryProvider) {
        this.pageRepositoryProvider = pageRepositoryProvider;
    }

    public void setAppMenuViewProvider(javax.inject.Provider<AppMenuView> appMenuViewProvider) {
        this.appMenuViewProvider = appMenuViewProvider;
    }

    public void setStorageAwareHostProvider(javax.inject.Provider<StorageAwareHost> storageAwareHostProvider) {
        this.storageAwareHostProvider = storageAwareHostProvider;
    }

    public void setErrorReporterProvider(javax.inject.Provider<ErrorReporter> errorReporterProvider) {
        this.errorReporterProvider = errorReporterProvider;
    }

    public void setPreferenceStoreProvider(javax.inject.Provider<PreferenceStore> preferenceStoreProvider) {
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    public void setByteStorageProvider(javax.inject.Provider<ByteStorage> byteStorageProvider) {
        this.byteStorageProvider = byteStorageProvider;
    }

    public void setLoginManagerProvider(
            javax.inject.Provider<EntitlementManager> loginManagerProvider) {
        this.loginManagerProvider = loginManagerProvider;
    }

    public void setKioskAnalyticsProvider(javax.inject.Provider<KioskAnalytics> kioskAnalyticsProvider) {
        this.kioskAnalyticsProvider = kioskAnalyticsProvider;
    }

    public void setTransitionProvider(javax.inject.Provider<MenuItemsListener> transitionProvider) {
        this.transitionProvider = transitionProvider;
    }

    public void setConfigProvider(javax.inject.Provider<AppConfig> configProvider) {
        this.configProvider = configProvider;
    }

    public void setConnectivityProvider(javax.inject.Provider<ConnectivityMonitor> connectivityProvider) {
        this.connectivityProvider = connectivityProvider;
    }

    public void setAppProvider(javax.inject.Provider<NamedInitializer> appProvider) {
        this.appProvider = appProvider;
    }

    public void setKioskAppConfigProvider(javax.inject.Provider<AppLifecycleSource> kioskAppConfigProvider) {
        this.kioskAppConfigProvider = kioskAppConfigProvider;
    }

    public void setTrackingManagerProvider(javax.inject.Provider<TrackingManager> trackingManagerProvider) {
        this.trackingManagerProvider = trackingManagerProvider;
    }

    /**
     * The app's tracking, which web pages and storytelling content send their events to; null
     * until the app hands it in.
     */
    public TrackingManager getTrackingManager() {
        return trackingManagerProvider.get();
    }

    public ErrorReporter getPushPreferences() {
        return errorReporterProvider.get();
    }

    public abstract Map<String, String> getAppName();

    public abstract ContentManager getContentManager();

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public ActionUrlManager getActionUrlManager() {
        return actionUrlManagerProvider.get();
    }

    public ActionUrlParameterManager getActionUrlParameterManager() {
        return actionUrlParameterManagerProvider.get();
    }

    public EntitlementManager getLoginManagerProvider() {
        return loginManagerProvider.get();
    }

    public ByteStorage getByteStorage() {
        return byteStorageProvider.get();
    }

    public AppLifecycleSource getKioskAppConfigProvider() {
        return kioskAppConfigProvider.get();
    }

    public abstract Class<? extends Fragment> getFragmentClass();

    public FontLoader getFontLoader() {
        return fontLoaderProvider.get();
    }

    public ContentRepository getContentRepositoryProvider() {
        return contentRepositoryProvider.get();
    }

    public PageRepository getUpdateProvider() {
        return pageRepositoryProvider.get();
    }

    public AppConfig getConfigProvider() {
        return configProvider.get();
    }

    public ConnectivityMonitor getConnectivityProvider() {
        return connectivityProvider.get();
    }

    public AppMenuView getMenuProvider() {
        return appMenuViewProvider.get();
    }

    public abstract SubscriptionService getPurchaseManager();

    public NamedInitializer getAppProvider() {
        return appProvider.get();
    }

    public PreferenceStore getPreferenceStore() {
        return preferenceStoreProvider.get();
    }

    public MenuItemsListener getTransitionProvider() {
        return transitionProvider.get();
    }

    public abstract String getKioskId();

    public abstract Collection<de.psdev.licensesdialog.model.Notice> getNotices();

    public KioskAnalytics getKioskEventListener() {
        return kioskAnalyticsProvider.get();
    }

    /**
     * The base version reports success synchronously on the caller's thread and never calls
     * onFailure; overrides decide when each callback fires.
     */
    public void initialize(final Callback callback) {
        callback.onSuccess();
    }

    public void onInit() {

    }

    public abstract KioskManager getKioskManagerInstance();

    /**
     * Three cases, decided by the current activity: a KioskActivity shows the fragment in place;
     * any other activity starts activityClass with the fragment described in extras; with no
     * tracked activity the request is only logged and dropped.
     */
    public void openFragment(Fragment fragment) {
        Activity activity = getCurrentActivity();
        if (activity instanceof KioskActivity) {
            ((KioskActivity) activity).showFragment(fragment);
        } else if (activity != null) {
            String target = fragment.getClass().getName();
            Bundle arguments = fragment.getArguments();
            // activityClass must have been set through setActivityClass before this branch runs,
            // because building an Intent for a null class throws NullPointerException.
            final Intent intent = new Intent(activity, activityClass);
            // The fragment instance itself does not travel: only its class name and its argument
            // bundle, which may be null, go into the extras.
            intent.putExtra("EXTRA_TARGET_FRAGMENT_CLASSNAME", target);
            intent.putExtra("EXTRA_TARGET_FRAGMENT_ARGS", arguments);
            // With CLEAR_TOP and SINGLE_TOP, if an instance of activityClass is already in the
            // task, the activities above it are finished and that instance receives the intent
            // through onNewIntent instead of a new instance being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        } else {
            LOG.warn("No Activity context available to open fragment: {}", fragment);
        }
    }

    /**
     * Opens content with a fade transition.
     *
     * @param targetId   Identifier of the target content
     * @param pageIndex  Index of the target page
     * @param pageName   Name of the target page
     * @param parameters Additional parameters
     */
    public boolean openPage(String targetId, Integer pageIndex, String pageName, Bundle parameters) {
        // Fade is the default transition; the result is whatever the five-argument version
        // returns.
        return openPage(targetId, pageIndex, pageName, parameters, TransitionType.FADE);
    }

    /**
     * Opens specified content in the current activity.
     *
     * @param targetId       Target String identifier
     * @param pageIndex      Page index (if any)
     * @param pageName       Identifying page name (if any)
     * @param parameters     Bundle of optional parameters
     * @param transitionType Transition type
     * @return True if the current activity is an {@link AppActivityView} and was asked to open the content,
     * false otherwise
     */
    public boolean openPage(String targetId, Integer pageIndex, String pageName, Bundle parameters, TransitionType transitionType) {
        // A null activity, meaning an empty stack, also fails the instanceof test, so this returns
        // false rather than throwing.
        final Activity activity = getCurrentActivity();
        if (activity instanceof AppActivityView) {
            ((AppActivityView) activity).showPageWithOptions(targetId, pageIndex, pageName, parameters, transitionType);
            return true;
        } else {
            LOG.warn("Tried to open content with mActivity not instance of PurpleActivity");
            return false;
        }
    }

    /**
     * Empty hook; overrides may throw ActionException.
     */
    public void prepare() throws ActionException {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Pushed without removing first, since each activity instance is created only once and
        // cannot already be in the stack.
        activityStack.push(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Stack.remove(Object) removes the first equal entry; an activity that is not in the stack
        // leaves it unchanged.
        activityStack.remove(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // moves the paused activity one position towards the bottom of the stack
        int index = activityStack.search(activity);
        int size = activityStack.size();
        // search counts from the top starting at 1 and returns -1 when the activity is absent; an
        // index equal to size means the bottom entry, which cannot move further down. Example:
        // with stack [A, B, C], C on top, pausing C gives search 1, size 3, count 2.
        if ((index != -1) && (index != size)) {
            int count = size - index;
            // count is an int, so this calls remove(int index), not remove(Object). It is the
            // zero-based position from the bottom: in the example C is removed from position 2 and
            // added back at 1, giving [A, C, B], and B becomes current.
            activityStack.remove(count);
            activityStack.add(count - 1, activity);
        }

        // Decremented on every pause, even for an activity that is missing from the stack.
        startedActivityCount.decrementAndGet();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Removing first keeps a single entry for the activity as it moves to the top.
        activityStack.remove(activity);
        activityStack.push(activity);

        startedActivityCount.incrementAndGet();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // intentionally empty
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A start also brings the activity to the top, so it is current from its start even before
        // it resumes.
        activityStack.remove(activity);
        activityStack.push(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // intentionally empty
    }

    /**
     * Returns null when no activity is tracked; openFragment and openPage treat that as having no
     * context.
     */
    protected Activity getCurrentActivity() {
        if (!activityStack.isEmpty()) {
            return activityStack.peek();
        } else {
            return null;
        }
    }

    /**
     * The AtomicInteger gives the latest count from any thread without locking.
     */
    public int getStartedActivityCount() {
        return startedActivityCount.get();
    }

    /**
     * Parses a raw XML resource of license notices. Any exception, including one from opening the
     * resource, is logged and an empty, unmodifiable list is returned; try-with-resources closes
     * the stream whenever it was opened.
     */
    protected static List<de.psdev.licensesdialog.model.Notice> loadNotices(Resources res, @RawRes int resourceId) {
        try (InputStream inputStream = res.openRawResource(resourceId)) {
            return de.psdev.licensesdialog.NoticesXmlParser.parse(inputStream).getNotices();
        } catch (Exception e) {
            LOG.error("Error loading notices: {}", e, e);
        }
        return Collections.emptyList();
    }

}
