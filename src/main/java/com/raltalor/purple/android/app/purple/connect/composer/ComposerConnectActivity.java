/*
 * Screen for connecting to a composer. It shows either a composer list fragment or a
 * no-connectivity fragment in one container, depending on the network state. performInjection
 * builds a dedicated Dagger subcomponent, using ComposerApiFactory as its module, and injects the
 * activity's fields. The view model is created lazily with the injected factory. In onStart, the
 * activity observes the view model's connectivity LiveData and switches fragments on each new
 * state. The activity finishes at once when the feature is turned off in AppConfig.
 */
package com.raltalor.purple.android.app.purple.connect.composer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.raltalor.purple.android.app.purple.ComposerConnectActivityComponent;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.PurpleActivityComponent;
import com.raltalor.purple.android.app.purple.PurpleBaseActivity;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.ext.LiveDataUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ComposerConnectActivity extends PurpleBaseActivity {
    /**
     * Extends KLogging, so it also provides the logger used by the fragment switches.
     */
    public static final Companion companion = new Companion(null);
    public ContentManager contentManager;
    public ViewModelProvider.Factory viewModelFactory;
    public ComposerConnectActivityComponent composerConnectActivityComponent;
    private final Lazy activityViewModel;

    public ComposerConnectActivity() {
        // the view model is only created on first access
        this.activityViewModel = LazyKt.lazy(() -> ViewModelProviders.of(this, getViewModelFactory()).get(ComposerConnectViewModel.class));
    }

    private final void switchToComposerListFragment() {
        // The message comes from a Function0, so its text is only built if debug logging is
        // enabled.
        companion.getLogger().debug(ComposerListTag.INSTANCE);
        Fragment fragmentById = getSupportFragmentManager().findFragmentById(ViewIds.container);
        // The fragment is replaced only when the container holds something else. Repeated Wifi
        // states therefore do not recreate the list or lose its state.
        if (fragmentById == null || !(fragmentById instanceof ComposerConnectFragment)) {
            showFragment(ComposerConnectFragment.companion.newInstance());
        }
    }

    private final void switchToNoConnectivityFragment() {
        companion.getLogger().debug(NoConnectivityTag.INSTANCE);
        Fragment fragmentById = getSupportFragmentManager().findFragmentById(ViewIds.container);
        // Same guard as the list switch: Mobile followed by Offline keeps the one
        // NoConnectivityFragment already shown.
        if (fragmentById == null || !(fragmentById instanceof NoConnectivityFragment)) {
            showFragment(NoConnectivityFragment.companion.newInstance());
        }
    }

    public final ComposerConnectActivityComponent getComposerConnectActivityComponent() {
        return this.composerConnectActivityComponent;
    }

    public final ViewModelProvider.Factory getViewModelFactory() {
        return this.viewModelFactory;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppConfig appConfig = this.appConfig;
        // With the feature disabled, the activity finishes without setting a layout. When
        // updateOrientationLock returns true, the layout and action bar are also skipped.
        if (!appConfig.isComposerConnectEnabled()) {
            finish();
        } else if (!updateOrientationLock()) {
            setContentView(LayoutResources.activity_composer_connect);
            setActionBarTitleRes(PurpleResourceIds.composer_connect_title);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
            return;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When skipLifecycle is set, no connectivity observer is registered, so no fragment is
        // shown from here.
        if (!this.skipLifecycle) {
            // only a Wifi connection shows the composer list, anything else the offline screen
            LiveDataUtilsKt.observeWith(getActivityViewModel().connectivity(), this, state -> {
                if (state == ConnectivityLiveData.ConnectivityState.Wifi) {
                    ComposerConnectActivity.showComposerList(this);
                } else {
                    ComposerConnectActivity.showNoConnectivity(this);
                }
                // The Kotlin function type requires a Unit result.
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    protected void performInjection(PurpleActivityComponent activityComponent) {
        ComposerConnectActivityComponent.Builder composerConnectActivityComponentBuilder = activityComponent.composerConnectActivityComponentBuilder();
        // The subcomponent gets a new ComposerApiFactory as its module on each injection.
        composerConnectActivityComponentBuilder.setModule(new ComposerApiFactory());
        this.composerConnectActivityComponent = composerConnectActivityComponentBuilder.build();
        // The built component is kept in a field so getComposerConnectActivityComponent can return
        // it later.
        this.composerConnectActivityComponent.inject(this);
    }

    private final ComposerConnectViewModel getActivityViewModel() {
        return (ComposerConnectViewModel) this.activityViewModel.getValue();
    }

    public static final Intent createIntent(Context context) {
        return companion.createIntent(context);
    }

    public static final class Companion extends mu.KLogging {
        private Companion() {
        }

        public final Intent createIntent(Context context) {
            return new Intent(context, ComposerConnectActivity.class);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Static bridges let the onStart lambda call the private switch methods.
     */
    public static final void showComposerList(ComposerConnectActivity composerConnectActivity) {
        composerConnectActivity.switchToComposerListFragment();
    }

    public static final void showNoConnectivity(ComposerConnectActivity composerConnectActivity) {
        composerConnectActivity.switchToNoConnectivityFragment();
    }
}
