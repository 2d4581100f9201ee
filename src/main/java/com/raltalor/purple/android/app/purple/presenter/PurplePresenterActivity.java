/*
 * Hosts one presenter module's content fragment inside the app-menu activity. The createIntent
 * overloads build the launch intents; onCreate reads the presenter id from the intent, resolves
 * the module through the injected PageSource and adds its fragment under the tag
 * presenterFragment, which later calls use to find it again. Navigation is switched off while the
 * fragment back stack is non-empty, and requests to open other content or bookmarks first ask the
 * injected StorageAwareHost whether the id exists, removing it when it does not.
 */
package com.raltalor.purple.android.app.purple.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raltalor.purple.android.app.ComponentHost;
import com.raltalor.purple.android.app.StorageAwareHost;
import com.raltalor.purple.android.app.TransitionType;
import com.raltalor.purple.android.app.pages.PageEntry;
import com.raltalor.purple.android.app.exceptions.NullStateException;
import com.raltalor.purple.android.app.menu.AppMenuEntry;
import com.raltalor.purple.android.app.purple.FeatureFlags;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.ActivityComponent;
import com.raltalor.purple.android.app.purple.PurpleAppMenuBaseActivity;
import com.raltalor.purple.android.app.purple.PurplePresenterActivityComponent;
import com.raltalor.purple.android.deeplink.UrlPatterns;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;
import com.raltalor.purple.android.ui.AppBootstrap;
import com.raltalor.purple.android.ui.AppComponent;
import com.raltalor.purple.android.ui.BaseFragment;
import com.raltalor.purple.android.ui.PageSource;
import com.raltalor.purple.android.ui.PresenterActivity;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PurplePresenterActivity extends PurpleAppMenuBaseActivity implements FragmentManager.OnBackStackChangedListener, PresenterActivity {

    private static final Logger LOG = LoggerFactory.getLogger(PurplePresenterActivity.class);
    /**
     * Read from a resource flag in onCreate; until then it is false, so the drawer indicator stays
     * off.
     */
    private boolean menuEnabled;
    private PurplePresenterActivityComponent presenterMenu;

    /**
     * Package-private so PurplePresenterActivityInjector, in the same package, can assign it
     * directly; the same holds for the two fields below.
     */
    AppComponent presenterDelegate;

    PageSource presenterModules;

    StorageAwareHost accessChecker;

    /**
     * Used by onBackPressed; stays FADE unless the launching intent carries another value under
     * extra_exit_transition.
     */
    private TransitionType exitTransition = TransitionType.FADE;

    private void ensureExtras() {
        // Fails with NullStateException before the extras lookup in addPresenterFragment would
        // dereference null.
        if (getIntent().getExtras() == null) {
            throw new NullStateException("Intent that launched this activity should contain EXTRA_CONTENT_PRESENTER Extra");
        }
    }

    private BaseFragment getPresenterFragment() {
        FragmentManager fm = getSupportFragmentManager();
        return (BaseFragment) fm.findFragmentByTag("presenterFragment");
    }

    public static Intent createIntent(Context context, String id, Integer version, String originDomain) {
        return createIntent(context, id, version, originDomain, null, null, TransitionType.FADE);
    }

    @Override
    protected void updateNavigationState() {
        // The indicator shows only when the menu flag is on, the start drawer is unlocked and
        // navigation is visible; any one of these being off hides it.
        final boolean drawerActive = drawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED;
        drawerToggle.setDrawerIndicatorEnabled(menuEnabled && drawerActive && navigationVisible);
    }

    /**
     * Called from onCreate to create and add the presenter fragment.
     */
    protected void addPresenterFragment() {
        ensureExtras();
        Bundle extras = getIntent().getExtras();
        // Falls back to the config's default presenter when the intent names none; the resolved id
        // must name a loaded module, because getPage returns null otherwise.
        String presenterId = extras.getString("EXTRA_CONTENT_PRESENTER", presenterModules.getCurrentId());
        AppBootstrap presenter = presenterModules.getPage(presenterId);

        // The module's fragment class is created by name and receives a copy of the intent extras
        // as its arguments.
        Fragment contentFragment = Fragment.instantiate(this, presenter.getBaseFragmentClass().getName(),
                BaseFragment.copyExtras(getIntent()));

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction addTx = fm.beginTransaction();
        addTx.add(ViewIds.container_content, contentFragment, "presenterFragment");
        addTx.commit();
    }

    @Override
    public AppComponent getAppComponent() {
        return presenterDelegate;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to every non-null top-level fragment in the support fragment
        // manager.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation uses the transition read from the launch intent instead of the default
        // back behaviour.
        navigateBack(exitTransition);
    }

    @Override
    public void onBackStackChanged() {
        FragmentManager fm = getSupportFragmentManager();
        // Navigation stays disabled while any fragment sits on the back stack and comes back once
        // the stack empties.
        if (fm.getBackStackEntryCount() > 0) {
            disableNavigation();
        } else {
            enableNavigation();
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        setupDrawer();
        setupActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateOrientationLock();

        // The fragment is added only when isSkipLifecycle accepts the saved state;
        // presenterModules must already be injected by this point.
        if (isSkipLifecycle(savedInstanceState)) {
            addPresenterFragment();
        }

        menuEnabled = getResources().getBoolean(FeatureFlags.presenter_menu_enabled);

        updateNavigationState();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(menuEnabled);
        }

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        getSupportFragmentManager().addOnBackStackChangedListener(this);

        if (getIntent() != null) {
            // A missing or null extra leaves the FADE default in place.
            TransitionType exitTransition = (TransitionType) getIntent().getSerializableExtra("extra_exit_transition");
            if (exitTransition != null) {
                this.exitTransition = exitTransition;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent goes to the presenter fragment if one exists; getIntent is not updated
        // here.
        ComponentHost fragment = getPresenterFragment();
        if (fragment != null) {
            fragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            handleHomeButton();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        setOverlayActionBar(getResources().getBoolean(FeatureFlags.app_overlay_actionbar));
        super.onStart();
    }

    public static Intent createIntent(Context context, String id, Integer version, String originDomain, String presenterId) {
        return createIntent(context, id, version, originDomain, presenterId, null, TransitionType.FADE);
    }

    public static Intent createIntent(Context context, String id, Integer version, String originDomain, Bundle optionalExtras, TransitionType exitTransition) {
        return createIntent(context, id, version, originDomain, null, optionalExtras, exitTransition);
    }

    /**
     * All other overloads end here, passing null for an omitted presenter id or extras bundle and
     * FADE for an omitted transition.
     */
    public static Intent createIntent(Context context,
                                      String id,
                                      Integer version,
                                      String originDomain,
                                      String presenterId,
                                      Bundle optionalExtras,
                                      TransitionType exitTransition) {
        Intent intent = new Intent(context, PurplePresenterActivity.class);
        intent.putExtra("EXTRA_CONTENT_ID", id);
        // The Integer is passed as a Serializable, so a null version is stored as null rather than
        // unboxed.
        intent.putExtra("EXTRA_CONTENT_VERSION", version);
        intent.putExtra("EXTRA_CONTENT_NAME", originDomain);
        intent.putExtra("extra_exit_transition", exitTransition);

        // Left out when null so the receiving activity falls back to the config's default
        // presenter.
        if (presenterId != null) {
            intent.putExtra("EXTRA_CONTENT_PRESENTER", presenterId);
        }

        if (optionalExtras != null) {
            // Merged last, so optional extras with the same key replace the standard ones; for
            // example a bundle holding EXTRA_CONTENT_ID overrides id.
            intent.putExtras(optionalExtras);
        }

        return intent;
    }

    @Override
    protected void setComponent(ActivityComponent component) {
        // Builds the presenter-level component from the activity component with a PresenterModule
        // for this activity, keeps it in presenterMenu and injects this instance through it.
        PurplePresenterActivityComponent.Builder builder = component.presenterActivityComponentBuilder();
        builder.presenterModule(new PresenterModule(this));
        presenterMenu = builder.build();
        presenterMenu.inject(this);
    }

    @Override
    public boolean isMenuEntryEnabled(@NonNull final AppMenuEntry entry) {
        // Share entries are inverted: they are enabled only while presenter content sharing is
        // off, and their target URL must be non-null for the matcher. Every other entry follows
        // the base rule.
        if (UrlPatterns.shareAppOrIssuePattern.matcher(entry.getTargetUrl()).matches()) {
            return !appConfig.isPresenterContentShareEnabled();
        } else {
            return super.isMenuEntryEnabled(entry);
        }
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Requires the presenter fragment to exist; the given fragment is attached inside it
        // rather than replacing the activity content.
        getPresenterFragment().attachChildFragment(fragment);
    }

    @SuppressLint("CheckResult")
    @Override
    public void showPageWithOptions(String id, Integer version, String originDomain, Bundle optionalExtras, TransitionType exitTransition) {
        // The check result arrives asynchronously; with access a new presenter activity is started
        // with the given transition, otherwise the id is removed from the storage host, and errors
        // are only logged.
        accessChecker.exists(id).subscribe(hasAccess -> {
            if (hasAccess) {
                ActivityResolver.start(this, createIntent(this, id, version, originDomain, optionalExtras, exitTransition), exitTransition);
            } else {
                accessChecker.remove(id);
            }
        }, error -> LOG.warn("Error while checking for access to open content with id {}:", id, error));
    }

    @SuppressLint("CheckResult")
    @Override
    public void showDialog(PageEntry pageEntry) {
        // check for access before showing the bookmark
        String id = pageEntry.getLocalPath();
        // Rather than starting a new activity, the bookmark is stored in the current intent, made
        // the activity's intent and fed through onNewIntent to the presenter fragment.
        accessChecker.exists(id).subscribe(hasAccess -> {
            if (hasAccess) {
                Intent intent = getIntent();
                intent.putExtra("EXTRA_BOOKMARK", pageEntry);
                setIntent(intent);
                onNewIntent(intent);
            } else {
                accessChecker.remove(id);
            }
        }, error -> LOG.warn("Error while checking for access to open bookmark for content with id {}:", id, error));
    }

    @Override
    public void setToolbarTitle(String title) {
        setActionBarTitle(title);
    }
}
