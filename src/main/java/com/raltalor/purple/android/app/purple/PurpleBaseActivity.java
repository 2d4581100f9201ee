/*
 * Base activity that keeps presenters alive across configuration changes, builds a dependency
 * component for each activity instance and provides shared toolbar, fragment and back-navigation
 * handling. Presenters live in a PresenterHolder that is handed to the next instance as the
 * retained non-configuration object. Only the holder's id counter goes into the saved-state
 * bundle, so after process death the presenters start empty but new ids keep counting up. onCreate
 * runs initComponent before super.onCreate, and onRestart re-checks the app status through
 * AppStatusManager. The orientation helpers let subclasses lock the orientation and record whether
 * the current instance should skip the rest of its lifecycle.
 */
package com.raltalor.purple.android.app.purple;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.config.ScreenOrientation;
import com.raltalor.purple.android.app.purple.splash.SplashActivity;
import com.raltalor.purple.android.app.purple.status.AccessDeniedDialog;
import com.raltalor.purple.android.app.purple.status.AppStatusManager;
import com.raltalor.purple.android.app.purple.status.ForceUpdateDialog;
import com.raltalor.purple.android.app.purple.status.ResourceManager;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.color.ColorUtils;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;
import com.raltalor.purple.android.di.fragmentutil.ActivityFinishHelper;
import com.raltalor.purple.android.presenter.Presenter;
import com.raltalor.purple.android.presenter.PresenterRegistry;
import com.raltalor.purple.android.kiosk.KioskContext;
import de.veltelio.carusmusic.resources.DrawableIds;
import de.veltelio.carusmusic.resources.ViewIds;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import com.android.debug.hv.ViewServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base class for all activities using some common features like taking care of presenter persistence and base UI
 * functionality.
 */
public abstract class PurpleBaseActivity extends AppCompatActivity implements PresenterRegistry, InjectorComponent, HasPurpleActivityComponent {
    /***********************************************************************************************
     *
     * Constants
     *
     **********************************************************************************************/

    private static final String NEXT_PRESENTER_ID_KEY = "next-presenter-id";
    /**
     * Bundle key under which onSaveInstanceState stores skipLifecycle; isSkipLifecycle reads it
     * back.
     */
    private static final String SKIP_LIFECYCLE_KEY = "SKIP_LIFECYCLE";

    private static final Logger logger = LoggerFactory.getLogger(PurpleBaseActivity.class);

    /***********************************************************************************************
     *
     * Protected members
     *
     **********************************************************************************************/

    protected Toolbar toolbar;

    /***********************************************************************************************
     *
     * Application registry
     *
     **********************************************************************************************/

    protected AppStatusManager appStatusManager;

    /**
     * None of these registry fields is assigned in this class. They are dereferenced without null
     * checks in onRestart, onActivityResult and applyConfiguredOrientation, so they must be set
     * before those methods run.
     */
    protected ActionUrlManager actionUrlManager;

    /**
     * Read by applyConfiguredOrientation and replaced with the status body in onRestart whenever
     * the status is neither forbidden nor update-required.
     */
    protected AppConfig appConfig;

    protected TrackingManager tracker;

    protected ResourceManager appStatusRepository;

    /**
     * Receives every activity result, after the default handling in super.onActivityResult.
     */
    protected KioskContext kioskResultHandler;
    /**
     * Set by updateOrientationLock and saved in the instance state. It is true when the configured
     * orientation did not match the current one at the moment the lock was applied.
     */
    protected boolean skipLifecycle;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy's context wrapper lets its font handling
        // apply to views inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /***********************************************************************************************
     *
     * Fields
     *
     **********************************************************************************************/

    private PresenterHolder presenterHolder;

    /**
     * Built in initComponent during onCreate; getInjector returns null before that point.
     */
    private ActivityComponent component;

    /***********************************************************************************************
     *
     * public methods
     *
     **********************************************************************************************/

    @Override
    public long generateId() {
        // Returns the current value and then increments it, so a fresh holder hands out 0, 1, 2
        // and so on. The counter survives rotation inside the holder and survives process death
        // through the saved bundle, so an id is not handed out twice across recreations.
        return presenterHolder.nextPresenterId.getAndIncrement();
    }

    @Override
    public ActivityComponent getInjector() {
        return component;
    }

    @Override
    public PurpleActivityComponent getPurpleActivityComponent() {
        // This cast throws ClassCastException if the built component is not a
        // PurpleActivityComponent. setComponent already performs the same cast during onCreate, so
        // such a failure shows up there first.
        return (PurpleActivityComponent) component;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // kioskResultHandler is dereferenced without a null check, so it must be set before any
        // result arrives.
        kioskResultHandler.handleActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Back stacks are popped first, including those of visible nested fragments. The
        // activity's default back behaviour runs only when no back stack anywhere had an entry.
        if (handleBackPress(getSupportFragmentManager())) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onContentChanged() {
        // onContentChanged fires after every setContentView, so the toolbar is looked up again
        // each time, and it stays null when the layout has none.
        super.onContentChanged();

        // find the toolbar from shared layout
        toolbar = (Toolbar) ViewUtils.findView(this, ViewIds.toolbar);

        if (toolbar != null) {
            // The same fixed transition name on each activity's toolbar lets activity transitions
            // pair the toolbars up.
            setSupportActionBar(toolbar);
            // name the toolbar for the activity transition animation
            ViewCompat.setTransitionName(toolbar, "android:toolbar");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before the component is built and before super.onCreate, so it is in place for
        // everything that follows.
        ByteFormatter.install(this);

        // Non-null only when this instance replaces one that was torn down for a configuration
        // change; the earlier presenters and counter are then reused as they are.
        presenterHolder = (PresenterHolder) getLastCustomNonConfigurationInstance();
        if (presenterHolder == null) {
            // On a first launch the counter starts at 0. After process death it resumes from the
            // saved value, but the presenter map starts empty.
            long nextPresenterId = savedInstanceState == null ? 0 : savedInstanceState.getLong(NEXT_PRESENTER_ID_KEY);
            presenterHolder = new PresenterHolder(nextPresenterId);
        }

        // Must run before super.onCreate, so that fragments recreated inside super.onCreate can
        // already reach the injector and the injected fields.
        initComponent();

        super.onCreate(savedInstanceState);

        // Registers this window with ViewServer. onDestroy removes it again and onResume marks it
        // as focused.
        ViewServer.get((Context) this).addWindow(this);

        // Alpha is forced to 1 because the primary color of a TaskDescription has to be opaque.
        int color = ColorUtils.withAlpha(ContextCompat.getColor(this, ColorResources.app_actionbar_background_color), 1f);
        // TaskDescription with a title, icon and color exists only from API 21, so older devices
        // keep their default recent-apps entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String title = getString(PurpleResourceIds.app_name);

            Bitmap icon = BitmapFactory.decodeResource(getResources(), DrawableIds.ic_launcher);
            setTaskDescription(new ActivityManager.TaskDescription(title, icon, color));
        }

        // The same developer option is reported in crash descriptions; here it only produces a log
        // warning.
        if (ActivityFinishHelper.isAlwaysFinishActivitiesEnabled(this)) {
            logger.warn("######################### WARNING ##########################\n" +
                    "# Developer Option ALWAYS_FINISH_ACTIVITIES is enabled     #\n" +
                    "############################################################");
        }
    }

    @Override
    protected void onDestroy() {
        ViewServer.get((Context) this).removeWindow(this);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up button behaves exactly like the back key, including the nested
        // back-stack handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the top-level fragments of the activity's manager are notified here, and null
        // entries in the list are skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (final Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Runs on every return from the stopped state, except in SplashActivity. The status
        // request runs on the io scheduler, and any error is only logged.
        if (!(this instanceof SplashActivity)) {
            logger.debug("check app status");
            appStatusManager.getStatus()
                    .subscribeOn(Schedulers.io())
                    .flatMap(result -> {
                        logger.debug("app status result: {}", result);
                        // FORBIDDEN and UPDATE_REQUIRED block the app with a dialog the user
                        // cannot cancel. Any other response code is treated as a valid status, and
                        // its body becomes the new configuration.
                        switch (result.getResponseCode()) {
                            case FORBIDDEN:
                                logger.debug("app status result -> forbidden");
                                // An empty observable completes at once. observeOn moves that
                                // completion onto the main thread, where the dialog fragment must
                                // be shown.
                                return Observable.empty()
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnComplete(() -> {
                                            logger.debug("app status result -> forbidden -> show dialog");
                                            DialogFragment dialogFragment = new AccessDeniedDialog();
                                            dialogFragment.setCancelable(false);
                                            dialogFragment.show(getSupportFragmentManager(), AccessDeniedDialog.TAG);
                                        });
                            case UPDATE_REQUIRED:
                                logger.debug("app status result -> update required");
                                return Observable.empty()
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnComplete(() -> {
                                            logger.debug("app status result -> update required -> show dialog");
                                            // The update dialog shows the message that came with
                                            // the status result.
                                            DialogFragment dialogFragment = ForceUpdateDialog.newInstance(result.getMessage());
                                            dialogFragment.setCancelable(false);
                                            dialogFragment.show(getSupportFragmentManager(), ForceUpdateDialog.TAG);
                                        });
                            default:
                                // Runs on the io thread. The resource update's emissions then
                                // reach the subscriber below, which ignores them.
                                appConfig.setConfig(result.getBody());
                                return appStatusRepository.update(false);
                        }
                    })
                    .subscribe(
                            updateResult -> {
                                // we don't need to do anything here
                            },
                            throwable -> logger.warn("Could not check app status: {}", throwable.getMessage(), throwable)
                    );

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        ViewServer.get((Context) this).setFocusedWindow(this);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // The next instance receives this holder through getLastCustomNonConfigurationInstance in
        // onCreate, which carries the presenters across rotation.
        return presenterHolder;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Only the counter is persisted; the presenters themselves are not written to the bundle.
        savedInstanceState.putLong(NEXT_PRESENTER_ID_KEY, presenterHolder.nextPresenterId.get());
        savedInstanceState.putBoolean(SKIP_LIFECYCLE_KEY, skipLifecycle);
    }

    /**
     * Applies the screen orientation based on configuration.
     *
     * @return True if the current orientation already matches the configured one.
     */
    protected boolean applyConfiguredOrientation() {
        // Example: a configured LANDSCAPE while the device is in portrait requests
        // SENSOR_LANDSCAPE and returns false. Any value other than LANDSCAPE or PORTRAIT requests
        // SCREEN_ORIENTATION_USER and returns true.
        ScreenOrientation sensor = appConfig.getScreenOrientation();
        int orientation = getResources().getConfiguration().orientation;

        int locking = ActivityInfo.SCREEN_ORIENTATION_USER;

        boolean succeeded;
        switch (sensor) {
            case LANDSCAPE:
                locking = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                succeeded = orientation == Configuration.ORIENTATION_LANDSCAPE;
                break;
            case PORTRAIT:
                locking = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                succeeded = orientation == Configuration.ORIENTATION_PORTRAIT;
                break;
            default:
                succeeded = true;
        }

        // Both branches request the same orientation; only the returned value differs.
        if (succeeded) {
            setRequestedOrientation(locking);
            return true;
        } else {
            setRequestedOrientation(locking);
            return false;
        }
    }

    /**
     * Updates the screen orientation lock for the current activity.
     *
     * @return True if orientation was locked and the rest of the lifecycle can be skipped.
     */
    protected boolean updateOrientationLock() {
        // Acts only while no orientation has been requested yet. Once applyConfiguredOrientation
        // sets one, later calls return the stored flag unchanged: a first call with a mismatch
        // returns true, and so does every following call on that instance. If the manifest already
        // fixes an orientation, nothing is applied and the initial false is returned.
        if (isOrientationUnset()) {
            if (applyConfiguredOrientation()) {
                skipLifecycle = false;
            } else {
                skipLifecycle = true;
            }
        }
        return skipLifecycle;
    }

    protected boolean isOrientationUnset() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    /***********************************************************************************************
     *
     * protected methods
     *
     **********************************************************************************************/

    protected void initComponent() {
        // Throws ClassCastException if the application does not implement PurpleComponent.
        PurpleComponent application = (PurpleComponent) getApplication();
        ActivityComponent.Builder builder = application.getComponent().getActivityComponentBuilder();
        builder.activity(this);
        // A new component is built for each activity instance, including each recreation after a
        // configuration change.
        component = builder.build();

        setComponent(component);
    }

    protected void setComponent(ActivityComponent component) {
        // Subclasses may override setComponent. The default casts the component to
        // PurpleActivityComponent and passes it to performInjection.
        performInjection((PurpleActivityComponent) component);
    }

    /**
     * Subclasses that do not override setComponent inject themselves here.
     */
    protected void performInjection(PurpleActivityComponent component) {
    }

    /***********************************************************************************************
     *
     * PresenterRegistry
     *
     **********************************************************************************************/

    @SuppressWarnings("unchecked")
    @Override
    public final <T extends Presenter<?>> T getPresenter(long presenterId) {
        try {
            // Returns null when no presenter is registered under the id, and the cast to T is
            // unchecked.
            return (T) presenterHolder.presenters.get(presenterId);
        } catch (ClassCastException e) {
            // bad implementation
            throw new RuntimeException(e);
        }
    }

    @Override
    public void putPresenter(long presenterId, Presenter<?> presenter) {
        // A presenter already stored under the same id is replaced.
        presenterHolder.presenters.put(presenterId, presenter);
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        // go to the next content!
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fade animations are used both for this forward transaction and for popping it off
        // the back stack.
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        ft.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.replace(ViewIds.container, fragment);
        if (addToBackStack) {
            // Adds an unnamed back-stack entry, which handleBackPress pops on the next back press.
            ft.addToBackStack(null);
        }
        // commit() runs asynchronously and throws if the activity state has already been saved.
        ft.commit();

        // The options menu is invalidated so that it is rebuilt for the new content.
        supportInvalidateOptionsMenu();
    }

    public void showFragment(Fragment fragment) {
        // The replacement is never recorded on the back stack.
        replaceFragment(fragment, false);
    }

    public void setActionBarTitle(String title) {
        // Sets both the activity title and the toolbar's custom title view. The custom view is
        // hidden for an empty title and shown otherwise.
        setTitle(title);
        if (toolbar != null) {
            TextView textView = (TextView) toolbar.findViewById(ViewIds.txt_actionbar_title);
            if (textView != null) {
                textView.setText(title);

                final int visibility = TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE;
                textView.setVisibility(visibility);
            }
        }
    }

    public void setActionBarTitleRes(@StringRes int titleRes) {
        setActionBarTitle(getString(titleRes));
    }

    protected boolean isSkipLifecycle(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // No saved state means a first creation, which counts as skipping. Otherwise the flag
            // saved by onSaveInstanceState is returned, or false if it is absent.
            return true;
        } else {
            return savedInstanceState.getBoolean(SKIP_LIFECYCLE_KEY, false);
        }
    }

    /***********************************************************************************************
     *
     * implementation
     *
     **********************************************************************************************/

    /**
     * If a <em>child</em> fragment overwrites the back button, we pass this event down to the child first and deactivate
     * the default behavior.
     *
     * @param fragmentManager the fragment manager to handle the back press for
     * @return true if the back press was handled
     */
    private boolean handleBackPress(final FragmentManager fragmentManager) {

        // Example: with an empty activity back stack and a visible fragment whose child manager
        // holds one entry, the recursion pops that child entry and returns true. Fragments that
        // are not visible are never searched.
        if (fragmentManager != null) {
            if (fragmentManager.getBackStackEntryCount() > 0) {
                // Pops only the top entry, asynchronously, and counts the press as handled.
                fragmentManager.popBackStack();
                supportInvalidateOptionsMenu();
                return true;
            } else {
                List<Fragment> fragments = fragmentManager.getFragments();
                if (fragments != null && !fragments.isEmpty()) {
                    for (Fragment fragment : fragments) {
                        // do not handle fragments that are not visible anymore.
                        if (fragment != null && fragment.isVisible()) {
                            boolean handled = handleBackPress(fragment.getChildFragmentManager());
                            if (handled) {
                                supportInvalidateOptionsMenu();
                                return true;
                            }
                        }
                    }
                }
            }
        }

        // The options menu is invalidated on every path, whether or not the press was handled.
        supportInvalidateOptionsMenu();
        return false;
    }

    /***********************************************************************************************
     *
     * Nested classes
     *
     **********************************************************************************************/

    private static class PresenterHolder {

        /**
         * Maps the ids from generateId to presenters. The map lives as long as the holder: across
         * rotations, but not across process death.
         */
        LongSparseArray<Presenter<?>> presenters = new LongSparseArray<>();

        AtomicLong nextPresenterId;

        PresenterHolder(long nextPresenterId) {
            this.nextPresenterId = new AtomicLong(nextPresenterId);
        }
    }
}
