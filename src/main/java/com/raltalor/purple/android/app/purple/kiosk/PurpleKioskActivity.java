/*
 * Hosts the kiosk inside the app menu shell. On a fresh start it places the kiosk context's root
 * fragment, then a child fragment on top if the launch intent names one. Later intents go to every
 * ComponentHost fragment and through the same child-fragment path. Dependencies arrive in
 * setComponent, which builds the kiosk activity component with a KioskModule of this activity and
 * injects it. Opening content first asks storageAwareHost whether the id exists, then either
 * starts the presenter activity or removes the entry. getKioskModule and getKioskManager both
 * return the inherited kioskResultHandler.
 */
package com.raltalor.purple.android.app.purple.kiosk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.app.ComponentHost;
import com.raltalor.purple.android.app.IntentProvider;
import com.raltalor.purple.android.app.StorageAwareHost;
import com.raltalor.purple.android.app.TransitionType;
import com.raltalor.purple.android.app.pages.PageEntry;
import com.raltalor.purple.android.app.purple.ActivityComponent;
import com.raltalor.purple.android.app.purple.PurpleAppMenuBaseActivity;
import com.raltalor.purple.android.app.purple.PurpleComponent;
import com.raltalor.purple.android.app.purple.PurpleKioskActivityComponent;
import com.raltalor.purple.android.app.purple.presenter.PurplePresenterActivity;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;
import com.raltalor.purple.android.kiosk.KioskActivity;
import com.raltalor.purple.android.kiosk.KioskContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The library (kiosk) screen: shows the kiosk module's root fragment in the app menu shell, and the
 * kiosk's child screens that {@link KioskContext#openFragment} hands to it.
 */
public class PurpleKioskActivity extends PurpleAppMenuBaseActivity implements KioskActivity {

    private static final Logger logger = LoggerFactory.getLogger(PurpleKioskActivity.class);

    /**
     * Extras with which {@link KioskContext#openFragment} relaunches this screen for a child
     * fragment.
     */
    private static final String EXTRA_TARGET_FRAGMENT_CLASSNAME = "EXTRA_TARGET_FRAGMENT_CLASSNAME";
    private static final String EXTRA_TARGET_FRAGMENT_ARGS = "EXTRA_TARGET_FRAGMENT_ARGS";

    /**
     * Written by PurpleKioskActivity_MembersInjector, which is why it is package-private rather
     * than private.
     */
    IntentProvider intentProvider;

    /**
     * Answers whether a content id exists and removes ids; showPageWithOptions uses it, and it is
     * injected the same way as intentProvider.
     */
    StorageAwareHost storageAwareHost;

    /**
     * Intent for the app's library screen: the activity class the kiosk module was given by the app,
     * else this screen.
     */
    public static Intent createIntent(Context context) {
        Class<? extends Activity> activityClass = null;
        // The application context is checked, not the context passed in, so any context of the app
        // gives the same activity class.
        Context application = context.getApplicationContext();
        if (application instanceof PurpleComponent) {
            activityClass = ((PurpleComponent) application).getComponent().getKioskContext().getActivityClass();
        }
        // Falls back to this class when the application is not a PurpleComponent or when its kiosk
        // context names no activity class.
        if (activityClass == null) {
            activityClass = PurpleKioskActivity.class;
        }
        return new Intent(context, activityClass);
    }

    public KioskContext getKioskModule() {
        return kioskResultHandler;
    }

    @Override
    public KioskContext getKioskManager() {
        return kioskResultHandler;
    }

    @Override
    protected void setComponent(ActivityComponent component) {
        PurpleKioskActivityComponent.Builder builder = component.kioskActivityComponentBuilder();
        builder.kioskModule(new KioskModule(this));
        // The built component injects this activity, and that is what sets intentProvider and
        // storageAwareHost.
        builder.build().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateOrientationLock();
        // A restored activity keeps its restored fragments.
        if (savedInstanceState == null) {
            showKioskFragment();
            // Order matters: the root is placed first, so a child fragment named in the intent
            // replaces it afterwards rather than being replaced by it.
            showTargetFragment(getIntent());
        }
        updateNavigationState();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // onContentChanged runs after each setContentView, so the drawer and action bar setup
        // always works on the views of the current layout.
        setupDrawer();
        setupActionBar();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // launched the activity.
        setIntent(intent);
        // The kiosk's screens take the link the new intent carries (a deep link to this screen).
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ComponentHost) {
                ((ComponentHost) fragment).onNewIntent(intent);
            }
        }
        // A new intent that names a target fragment opens it over whatever is shown; without that
        // extra, the fragments only get the onNewIntent call above.
        showTargetFragment(intent);
    }

    /**
     * The kiosk module's root screen, as the app's kiosk names it.
     */
    private void showKioskFragment() {
        Class<? extends Fragment> fragmentClass = kioskResultHandler.getFragmentClass();
        // Created through the fragment manager's FragmentFactory from the class name, so a custom
        // factory can supply the instance; the activity's own extras become its arguments.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fragmentClass.getName());
        fragment.setArguments(getIntent().getExtras());
        replaceFragment(fragment, false);
    }

    /**
     * Does nothing unless the intent carries EXTRA_TARGET_FRAGMENT_CLASSNAME; when the args bundle
     * is absent, getBundleExtra gives null and the fragment gets no arguments.
     */
    private void showTargetFragment(Intent intent) {
        String className = intent.getStringExtra(EXTRA_TARGET_FRAGMENT_CLASSNAME);
        if (className != null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
            fragment.setArguments(intent.getBundleExtra(EXTRA_TARGET_FRAGMENT_ARGS));
            showFragment(fragment);
        }
    }

    @Override
    public void showFragment(@NonNull Fragment fragment) {
        // Child screens are placed with true, where showKioskFragment places the root with false.
        replaceFragment(fragment, true);
    }

    @Override
    public void showDialog(@NonNull PageEntry pageEntry) {
        // the kiosk shows no page dialogs
    }

    @SuppressLint("CheckResult")
    @Override
    public void showPageWithOptions(@NonNull String id, Integer version, String page, @NonNull Bundle extras, TransitionType transitionType) {
        // The content opens only when it is available; otherwise its entry is removed.
        storageAwareHost.exists(id).subscribe(exists -> {
            if (exists) {
                // The presenter intent carries the id, version, page, extras and transition
                // unchanged, and the same transition is passed to the start call.
                ActivityResolver.startActivityWithTransition(this, PurplePresenterActivity.createIntent(this, id, version, page, extras, transitionType), transitionType);
            } else {
                storageAwareHost.remove(id);
            }
        }, throwable -> logger.warn("Error while checking for access to open content with id {}:", id, throwable));
    }

    @Override
    public void setToolbarTitle(String title) {
        setActionBarTitle(title);
    }

    @Override
    protected void updateNavigationState() {
        if (drawerToggle != null && drawerLayout != null) {
            // The indicator shows only when the start drawer is unlocked and navigationVisible is
            // set; a drawer locked closed hides it even while navigation is visible.
            boolean drawerActive = drawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED;
            drawerToggle.setDrawerIndicatorEnabled(drawerActive && navigationVisible);
        }
    }
}
