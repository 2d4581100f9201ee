/*
 * Shows a subscription management page inside an embedded web view and drives it from a view
 * model's state stream. Dependencies are injected through performInjection before use.
 * onCreateView inflates the layout, then onViewCreated wires the web view, restores any saved
 * state and starts observing the view model. A loading state shows a progress container, a loaded
 * state puts its URL into the web view, and an error is logged and leaves the screen via
 * navigateUp. All view lookups go through a per-view cache that onDestroyView clears.
 */
package com.raltalor.purple.android.kiosk.purple.subscriptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.metadata.MetadataManager;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.commons.view.webview.DisplayMode;
import com.raltalor.purple.android.commons.view.webview.PurpleWebView;
import com.raltalor.purple.android.commons.view.webview.WebViewCloseListener;
import com.raltalor.purple.android.commons.ext.LiveDataExtensions;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.purple.PurpleKioskBaseFragment;
import com.raltalor.purple.android.kiosk.purple.PurpleKioskContextActivityComponent;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A fragment that displays the subscription management page in a {@link PurpleWebView}
 */
public final class HtmlManageSubscriptionsFragment extends PurpleKioskBaseFragment
        implements WebViewCloseListener {

    /**
     * Shared companion that creates instances and supplies the logger used by showError.
     */
    public static final Companion companion = new Companion();

    /**
     * Filled by component.inject in performInjection; onStart throws an uninitialized-property
     * exception if this is still null.
     */
    public AppMenuView appMenuManager;

    public ConnectivityService connectivityService;

    /**
     * Injected like the menu view; onViewCreated throws if it is still null before handing it to
     * the web view.
     */
    public KioskContext kioskContext;

    public MetadataManager metadataManager;

    /**
     * The view model is created on first access through the base class's factory, scoped to this
     * fragment, so repeated getViewModel calls return the same instance.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy(new Function0<SubscriptionsViewModel>() {
        @Override
        public SubscriptionsViewModel invoke() {
            PurpleKioskBaseFragment thisRef = HtmlManageSubscriptionsFragment.this;
            ViewModel target = ViewModelProviders.of(thisRef, thisRef.getViewModelFactory()).get(SubscriptionsViewModel.class);
            Intrinsics.checkExpressionValueIsNotNull(target, "ViewModelProviders.of(th\u2026.get(viewModelClass.java)");
            return (SubscriptionsViewModel)target;
        }
    });
    // Views looked up by id, kept until the view is destroyed
    private HashMap viewCache12;

    /**
     * Only the first call builds the view model; onViewCreated is where it is first requested.
     */
    private final SubscriptionsViewModel getViewModel() {
        return (SubscriptionsViewModel)viewModel$delegate.getValue();
    }

    /**
     * Creates a new instance.
     *
     * @return the new instance
     */
    public static final HtmlManageSubscriptionsFragment newInstance() {
        // Delegates to the companion, which also attaches an empty arguments Bundle.
        return companion.getNewInstance();
    }

    @Override
    protected void performInjection(PurpleKioskContextActivityComponent component) {
        // Rejects a null component before inject fills the fields above.
        Intrinsics.checkParameterIsNotNull(component, "component");
        component.inject(this);
    }

    @Override
    public ActionBarConfig getConfig() {
        // Builds the action bar settings with the subscriptions string as title; the flags are
        // positional booleans whose meaning is defined by ActionBarConfig.
        return new ActionBarConfig(true, false, false, getString(PurpleResourceIds.subscriptions), false, false, true, false);
    }

    @Override
    protected void onSaveViewState(Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        // Saves the web view's own state into the bundle so onViewCreated can restore it; skipped
        // when the view is gone, because the cached lookup returns null without a root view.
        PurpleWebView webview = (PurpleWebView)findCachedView(ViewIds.webview);
        if(webview != null) {
            webview.saveState(outState);
        }
    }

    @Override
    protected void onRemoveViewReferences() {
        // Unregisters this fragment as close listener, pairing the addListener in onViewCreated so
        // the web view keeps no reference to it once the view is torn down.
        PurpleWebView webview = (PurpleWebView)findCachedView(ViewIds.webview);
        if(webview != null) {
            webview.removeListener(this);
        }
    }

    @Override
    public void onWebViewCloseRequested() {
        // A close request from the page leaves this screen the same way an error does.
        navigateUp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Inflates without attaching, since the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutResources.fragment_kiosk_manage_subscriptions_html, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppMenuView menuManager = appMenuManager;
        if(menuManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appMenuManager");
        }
        // Marks the subscriptions entry as selected in the app menu each time the fragment starts.
        menuManager.setSelectedEntry("purple://kiosk/subscriptions/open");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        PurpleWebView webview = (PurpleWebView)findCachedView(ViewIds.webview);
        webview.addListener(this);
        // Configures the web view in this order: listener, embedded display mode, kiosk context,
        // then initialize; a saved state is restored only after initialization and before
        // observation can load any URL.
        webview.setDisplayMode(DisplayMode.EMBEDDED, true, false, true);
        KioskContext kioskContext = this.kioskContext;
        if(kioskContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("kioskContext");
        }
        webview.setKioskContext(kioskContext);
        webview.initialize();
        if(savedInstanceState != null) {
            ((PurpleWebView)findCachedView(ViewIds.webview)).restoreState(savedInstanceState);
        }
        // Observes with this fragment passed as owner; each ViewState maps to one UI action, and
        // any other state is ignored.
        LiveDataExtensions.observeWith(getViewModel().getViewState(), this, new Function1() {
            public final void handleState(SubscriptionsViewModel.ViewState state) {
                if(Intrinsics.areEqual(state, SubscriptionsViewModel.ViewState.Loading.instance)) {
                    HtmlManageSubscriptionsFragment.this.showLoading(true);
                } else if(state instanceof SubscriptionsViewModel.ViewState.Loaded) {
                    HtmlManageSubscriptionsFragment.this.loadUrl(((SubscriptionsViewModel.ViewState.Loaded)state).getUrl());
                } else if(state instanceof SubscriptionsViewModel.ViewState.Error) {
                    HtmlManageSubscriptionsFragment.this.showError(((SubscriptionsViewModel.ViewState.Error)state).getError());
                }

            }

            @Override
            public Object invoke(Object value) {
                // Adapts the Kotlin Function1 call to handleState; the Unit return satisfies the
                // interface's Object result.
                this.handleState((SubscriptionsViewModel.ViewState)value);
                return Unit.INSTANCE;
            }
        });
    }

    private final void loadUrl(String url) {
        PurpleWebView webview = (PurpleWebView)findCachedView(ViewIds.webview);
        Intrinsics.checkExpressionValueIsNotNull(webview, "webview");
        // Hides the progress container before deciding whether to load.
        showLoading(false);
        // Loads the URL only if the web view has none, so a page restored from saved state is kept
        // instead of being reloaded when the Loaded state is delivered again.
        if(webview.getUrl() == null) {
            ((PurpleWebView)findCachedView(ViewIds.webview)).loadUrl(url);
        }

    }

    private final void showLoading(boolean loading) {
        FrameLayout container_progress = (FrameLayout)findCachedView(ViewIds.container_progress);
        Intrinsics.checkExpressionValueIsNotNull(container_progress, "container_progress");
        // INVISIBLE hides the progress container but keeps its space in the layout, unlike GONE.
        container_progress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    private final void showError(Throwable error) {
        // Logs through the companion's logger with the message built lazily by ShowErrorMessage,
        // then leaves the screen.
        companion.getLogger().error(error, new ShowErrorMessage(error));
        navigateUp();
    }

    public View findCachedView(int id) {
        // The cache is created on first use and keyed by the boxed view id.
        if(this.viewCache12 == null) {
            this.viewCache12 = new HashMap();
        }

        View view = (View)this.viewCache12.get(Integer.valueOf(id));
        // A miss searches the root view. Without a root it returns null and caches nothing; a null
        // from findViewById is stored, but get then yields null, so the next call searches again.
        // Example: the first findCachedView(webview) calls findViewById, and the second returns
        // the stored view.
        if(view == null) {
            View root = this.getView();
            if(root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache12.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        // Drops references to destroyed views so later lookups search the new view tree.
        if(this.viewCache12 != null) {
            this.viewCache12.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super.onDestroyView means a recreated view is never served views from the
        // old tree.
        this.clearViewCache();
    }

    /**
     * Extends KLogging, which supplies the logger; the private constructor leaves the static field
     * as the only instance.
     */
    public static final class Companion extends mu.KLogging {
        private Companion() {
        }

        public final HtmlManageSubscriptionsFragment getNewInstance() {
            HtmlManageSubscriptionsFragment fragment = new HtmlManageSubscriptionsFragment();
            // An empty Bundle is set so the fragment has arguments even though none are passed.
            fragment.setArguments(new Bundle());
            return fragment;
        }
    }
}
