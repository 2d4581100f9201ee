/*
 * Shows a url inside an embedded WebView with optional bottom navigation controls, a tinted
 * progress bar and title handling, all driven by the creation arguments. newInstance packs the
 * options into the arguments; onViewCreated reads them, builds the view through initWebView, then
 * either restores saved history or loads the url, and finally sets up the toolbar menu.
 * InAppWebViewClient keeps web and internal links in the view, hands other schemes to external
 * apps, and turns main-frame failures into a blank page plus an error dialog; the dialog's result
 * makes goBackToUrl step back over that blank page. InAppChromeClient drives the progress bar, the
 * page title and full-screen custom views, and releaseViews tears both clients and the web view
 * down.
 */
package com.raltalor.purple.android.app.purple;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.common.base.Preconditions;
import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.AppActivityView;
import com.raltalor.purple.android.app.audio.MediaJavaScriptInterface;
import com.raltalor.purple.android.app.params.ParameterRegistry;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.commons.view.webview.DisplayMode;
import com.raltalor.purple.android.commons.view.webview.PurpleWebView;
import com.raltalor.purple.android.commons.view.webview.Refreshable;
import com.raltalor.purple.android.di.DialogResultListener;
import com.raltalor.purple.android.color.ColorUtils;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;
import com.raltalor.purple.android.di.fragmentutil.LinkUtils;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.SubscriptionService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InAppBrowserFragment extends BasePurpleFragment implements DialogResultListener, Toolbar.OnMenuItemClickListener, View.OnKeyListener, Refreshable {

    static {
        // Runs at class load, ahead of the CookieManager.getInstance call in initWebView, because
        // the platform only honours this flag before a cookie manager instance exists.
        CookieManager.setAcceptFileSchemeCookies(true);
    }

    private static final Logger LOG = LoggerFactory.getLogger(InAppBrowserFragment.class);

    ParameterRegistry audioState;

    /**
     * Handed to the web view in initWebView.
     */
    KioskContext kioskContext;

    ActionUrlManager actionUrlManager;

    SubscriptionService kioskState;

    KioskManager kioskManager;

    ConnectivityMonitor connectivityState;

    @Nullable
    private ViewGroup container;

    @Nullable
    private Toolbar bottomToolbar;

    @Nullable
    ProgressBar progressBar;

    @Nullable
    private PurpleWebView webView;

    private boolean allowOpenExternal;

    private boolean showTitleBar;

    /**
     * Package-visible because InAppChromeClient reads it to decide whether page titles may replace
     * the toolbar title.
     */
    boolean showAppLogo;

    private boolean showStatusBar;

    private boolean showControls;

    private boolean disableAppMenu;

    private CloseListener closeListener;

    private String title;

    @Nullable
    private InAppChromeClient chromeClient;

    private MediaJavaScriptInterface mediaInterface;

    private ActionBar getSupportActionBarCompat() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    private void setupToolbarMenu() {
        // Does nothing without controls. Otherwise it relies on bottomToolbar having been found in
        // onViewCreated.
        if (showControls) {
            final Menu menu = bottomToolbar.getMenu();
            // The menu is cleared before inflating so repeated calls from onConfigurationChanged
            // do not add the items twice.
            menu.clear();
            bottomToolbar.inflateMenu(MenuIds.menu_inapp_browser);
            bottomToolbar.setVisibility(View.VISIBLE);
            final int size = menu.size();
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                Drawable drawable = item.getIcon();
                ColorUtils.tintDrawable(getContext(), drawable, ColorResources.app_actionbar_icon_color);
            }
            bottomToolbar.setOnMenuItemClickListener(this);
            int toolbarColor = ContextCompat.getColor(getContext(), ColorResources.app_actionbar_background_color);
            // The themed colour is forced to full alpha so page content never shows through the
            // bottom bar.
            int opaqueToolbarColor = ColorUtils.withAlpha(toolbarColor, 1.0f);
            bottomToolbar.setBackgroundColor(opaqueToolbarColor);

            if (!allowOpenExternal) {
                final MenuItem openExternalItem = menu.findItem(de.veltelio.carusmusic.resources.ViewIds.action_open_external);
                if (openExternalItem != null) {
                    openExternalItem.setVisible(false);
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Needs container from onViewCreated and the argument flags read there, so it must run
        // after both.
        webView = new PurpleWebView(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        container.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setOnKeyListener(this);
        webView.initialize();
        webView.addListener(this);
        webView.setKioskContext(kioskContext);
        // MODAL is chosen when the app menu is disabled, EMBEDDED otherwise.
        webView.setDisplayMode(disableAppMenu ? DisplayMode.MODAL : DisplayMode.EMBEDDED, showTitleBar, showControls, showStatusBar);

        chromeClient = new InAppChromeClient(this, title);

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new InAppWebViewClient(this));

        mediaInterface = new MediaJavaScriptInterface(getActivity().getApplication(), webView);
        // Registered under "_media"; releaseWebView removes the interface under the same name and
        // destroys mediaInterface.
        webView.addJavascriptInterface(mediaInterface, "_media");

        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            try {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    LOG.debug("Open external url in chrome tab: {}", url);
                    ActivityResolver.openUrl(activity, url);
                }
            } catch (Exception e) {
                LOG.warn("Could not open url {}: {}", url, e.getMessage(), e);
            }

            // When the download was the first navigation (no original url and no history), the
            // browser has nothing to show, so refresh closes it.
            if (webView.getOriginalUrl() == null && !webView.canGoBack()) {
                refresh();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setSupportMultipleWindows(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // File access is allowed for the page itself, but file urls get no access to other file or
        // cross-origin content.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode allows some insecure subresources on a secure page rather than
            // blocking all of them.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    private void hideCustomView() {
        // Leaves any full-screen custom view first; nulling chromeClient makes a second call a
        // no-op.
        if (chromeClient != null) {
            chromeClient.onHideCustomView();
            chromeClient = null;
        }
    }

    private void releaseWebView() {
        if (webView != null) {
            // Loading a blank page and swapping in plain clients stops the page and keeps late
            // callbacks from reaching this fragment.
            webView.loadUrl("about:blank");
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient());
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeListener(this);
            webView.removeJavascriptInterface("_media");
            mediaInterface.destroy();
            // Cleared so the null checks in the lifecycle methods skip the released view.
            webView = null;
        }
    }


    @Nullable
    @Override
    public ActionBarConfig getConfig() {
        // The title is passed only when the app logo is not shown, since both would occupy the
        // same place.
        return new ActionBarConfig(showTitleBar, false, disableAppMenu, showAppLogo ? null : title, showAppLogo, true, showStatusBar, false);
    }

    @Override
    public void refresh() {
        // A refresh request from the web view closes the browser instead of reloading.
        handleClose();
    }

    @Override
    protected void saveState(Bundle outState) {
        if (webView != null) {
            // The history saved here is restored in onViewCreated through restoreState.
            webView.saveState(outState);
        }
    }

    @Override protected void releaseViews() {
        // The custom view is hidden before the web view is released, while the chrome client still
        // holds the callback.
        hideCustomView();
        releaseWebView();
    }

    public void handleClose() {
        // A registered CloseListener replaces the default navigateUp.
        if (closeListener != null) {
            closeListener.onClose();
        } else {
            navigateUp();
        }
    }

    public void setPageTitle(String title) {
        FragmentActivity activity = getActivity();
        if (activity instanceof AppActivityView) {
            ((AppActivityView) activity).setToolbarTitle(title);
        } else {
            // Assumes the host is an AppCompatActivity when it is not an AppActivityView.
            getSupportActionBarCompat().setTitle(title);
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FragmentActivity activity = getActivity();
        activity.invalidateOptionsMenu();
        // The bottom toolbar menu is rebuilt after a configuration change, alongside the
        // activity's options menu.
        setupToolbarMenu();
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop the sync manager must exist before onStart calls
            // CookieSyncManager.getInstance.
            CookieSyncManager.createInstance(getContext());
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_web, container, false);
    }

    @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back is consumed only on key release and only when the page has history; otherwise
        // returning false lets the fragment or activity handle back, for example to close.
        if (webView != null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override public boolean onMenuItemClick(MenuItem item) {
        final int id = item.getItemId();
        // Opens the page that is currently shown, not the url from the arguments.
        if (de.veltelio.carusmusic.resources.ViewIds.action_open_external == id) {
            final PurpleWebView web = this.webView;
            final String url = web.getUrl();
            ActivityResolver.openUrl(getActivity(), url);
            return true;
        } else if (de.veltelio.carusmusic.resources.ViewIds.action_forward == id) {
            webView.goForward();
            return true;
        } else if (de.veltelio.carusmusic.resources.ViewIds.action_back == id) {
            webView.goBack();
            return true;
        } else if (de.veltelio.carusmusic.resources.ViewIds.action_reload == id) {
            webView.reload();
            return true;
        } else if (android.R.id.home == id) {
            handleClose();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.sendStartEvent();
        }
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        // Hiding is re-applied on every resume, whenever the title bar is disabled.
        if (!showTitleBar) {
            getSupportActionBarCompat().hide();
        }
        if (webView != null) {
            webView.sendStopEvent();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().startSync();
        }
        if (webView != null) {
            webView.resumeView();
        }
    }

    @Override
    public void onStop() {
        if (webView != null) {
            // The view is paused first, and then a script pauses every audio element on the page
            // so playback does not continue while the fragment is stopped.
            webView.pauseView();
        }
        if (webView != null) {
            webView.runScript("document.querySelectorAll('audio').forEach(function(element) { element.pause(); });");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().stopSync();
        }
        super.onStop();
    }

    @SuppressLint("SetJavaScriptEnabled") @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view takes focus so key events such as back reach onKey even before the web
        // view gains focus.
        view.setOnKeyListener(this);
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        bottomToolbar = (Toolbar) ViewUtils.findView(view, de.veltelio.carusmusic.resources.ViewIds.toolbar_inapp_browser_bottom);

        container = (ViewGroup) ViewUtils.findView(getView(), de.veltelio.carusmusic.resources.ViewIds.container_inapp_browser);
        progressBar = (ProgressBar) ViewUtils.findView(getView(), de.veltelio.carusmusic.resources.ViewIds.progress_inapp_browser);

        // The arguments are read before initWebView because it uses showTitleBar, showControls,
        // showStatusBar, disableAppMenu and title.
        Bundle arguments = getArguments();
        showTitleBar = arguments.getBoolean("ARG_SHOW_TITLE_BAR");
        showAppLogo = arguments.getBoolean("ARG_SHOW_APP_LOGO");
        showStatusBar = arguments.getBoolean("ARG_SHOW_STATUS_BAR");
        showControls = arguments.getBoolean("ARG_SHOW_CONTROLS");
        allowOpenExternal = arguments.getBoolean("ARG_ALLOW_OPEN_EXTERNAL");
        disableAppMenu = arguments.getBoolean("ARG_DISABLE_APP_MENU");
        String url = arguments.getString("url");
        title = arguments.getString("ARG_TITLE");

        initWebView();

        WebBackForwardList restoredList = webView.restoreState(savedInstanceState);
        // The url is loaded only on a fresh start or when restoring produced no history; otherwise
        // the restored page is kept.
        if (savedInstanceState == null || restoredList == null) {
            webView.loadUrl(url);
        }

        Context context = progressBar.getContext();
        Drawable progressDrawable = progressBar.getProgressDrawable();
        if (progressDrawable != null) {
            // Mutated before tinting so the colour change does not affect other progress bars that
            // share the same drawable state.
            progressDrawable = progressDrawable.mutate();
            progressDrawable = ColorUtils.tintDrawableWithMode(context, progressDrawable, ColorResources.kiosk_progress_color, PorterDuff.Mode.SRC_IN);
            progressBar.setProgressDrawable(progressDrawable);
        }
        // The progress bar is shown only together with the controls.
        progressBar.setVisibility(showControls ? View.VISIBLE : View.GONE);

        setupToolbarMenu();
    }

    public static InAppBrowserFragment newInstance(String url, String pageTitle, boolean showTitleBar, boolean showAppLogo, boolean showStatusBar, boolean showControls, boolean allowOpenExternal) {
        // Same as the full variant, with the app menu left enabled.
        return newInstance(url, pageTitle, showTitleBar, showAppLogo, showStatusBar, showControls, allowOpenExternal, false);
    }

    public static InAppBrowserFragment newInstance(String url, String pageTitle, boolean showTitleBar, boolean showAppLogo, boolean showStatusBar, boolean showControls, boolean allowOpenExternal, boolean disableAppMenu) {
        InAppBrowserFragment fragment = new InAppBrowserFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in onViewCreated; a missing boolean reads as false
        // there.
        args.putString("url", url);
        args.putString("ARG_TITLE", pageTitle);
        args.putBoolean("ARG_SHOW_TITLE_BAR", showTitleBar);
        args.putBoolean("ARG_SHOW_STATUS_BAR", showStatusBar);
        args.putBoolean("ARG_SHOW_APP_LOGO", showAppLogo);
        args.putBoolean("ARG_SHOW_CONTROLS", showControls);
        args.putBoolean("ARG_ALLOW_OPEN_EXTERNAL", allowOpenExternal);
        args.putBoolean("ARG_DISABLE_APP_MENU", disableAppMenu);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void injectComponent(ActivityComponent injector) {
        injector.inject(this);
    }

    @Override
    public void onDialogResult(DialogFragment dialog, int result) {
        // Any result from the error dialog, whatever its value, moves back past the failed page.
        if (dialog instanceof BrowserErrorDialogFragment) {
            BrowserErrorDialogFragment errorFragment = (BrowserErrorDialogFragment) dialog;
            String url = errorFragment.getUrl();
            goBackToUrl(webView, url);
        }
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Walks the history back to the blank page that replaced a failed load and steps back over it,
     * also over the failed url when it precedes the blank page. Closes when nothing is left before it.
     */
    private void goBackToUrl(final PurpleWebView webView, final String url) {
        WebBackForwardList history = webView.copyBackForwardList();
        int index = history.getCurrentIndex();
        if (index == 0) {
            // Nothing to go back to
            handleClose();
            return;
        }
        // Example: history [A, B, about:blank] at index 2 with url B. The blank entry is found,
        // index drops to 1, B matches and index is not 0, so goBackOrForward(-2) lands on A. With
        // [B, about:blank] the index reaches 0 and the browser closes. If no blank entry is found
        // above index 0, the loop ends without navigating.
        while (index > 0) {
            final WebHistoryItem historyItem = Preconditions.checkNotNull(history.getItemAtIndex(index));
            if (historyItem.getUrl().equals("about:blank")) {
                --index;
                final WebHistoryItem nextItem = history.getItemAtIndex(index);
                if (nextItem.getUrl().equals(url)) {
                    if (index == 0) {
                        // Initial item has been fetched, just close
                        handleClose();
                    } else {
                        // clear empty and error url
                        webView.goBackOrForward(-2);
                    }
                    return;
                } else {
                    webView.goBackOrForward(-1);
                    return;
                }
            } else {
                // Check the previous entry
                --index;
            }
        }
    }

    private static class InAppWebViewClient extends WebViewClient {

        private static final Logger logger = LoggerFactory.getLogger(InAppWebViewClient.class);

        private final InAppBrowserFragment fragment;

        InAppWebViewClient(InAppBrowserFragment fragment) {
            this.fragment = fragment;
        }

        private boolean shouldOpenExternally(Uri uri) {
            // Internal and web links stay in the view. For any other scheme the load is cancelled
            // by returning true, even when no activity could be started.
            if (LinkUtils.isInternalLink(uri) || LinkUtils.isWebLink(uri)) {
                // let web view load these url
                return false;
            } else {
                // load in external app
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    fragment.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    logger.warn("Could not find activity for url: {}", intent, e);
                }
                return true;
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            logger.debug("onReceivedError[view={}, request={}, error={}]", view, request, error);
            // Only main-frame failures on Lollipop and later show the dialog, so a failing image
            // or script leaves the page as is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request.isForMainFrame()) {
                showErrorFragment(view, request.getUrl().toString());
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            logger.debug("onReceivedError[view={}, request={}, errorResponse={}]", view, request, errorResponse);
            // HTTP error statuses are likewise acted on only for the main frame.
            if (request.isForMainFrame()) {
                showErrorFragment(view, request.getUrl().toString());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldOpenExternally(Uri.parse(url));
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOpenExternally(request.getUrl());
        }

        private void showErrorFragment(WebView view, String url) {
            // The blank page replaces the error content; it is also the history entry that
            // goBackToUrl searches for when the dialog returns.
            view.loadUrl("about:blank");
            BrowserErrorDialogFragment.newInstance(url)
                    .show(fragment.getChildFragmentManager(), BrowserErrorDialogFragment.TAG);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            logger.debug("onReceivedError[view={}, errorCode={}, description={}, failingUrl={}]", view, errorCode, description, failingUrl);
            // Limited to pre-Lollipop so the newer overload alone handles later versions.
            // Comparing the failing url with the current url stands in for the main-frame check
            // that this callback lacks.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && failingUrl.equals(view.getUrl())) {
                showErrorFragment(view, failingUrl);
            }
        }
    }

    private static class InAppChromeClient extends WebChromeClient {

        private static final Logger logger = LoggerFactory.getLogger(InAppChromeClient.class);

        private final InAppBrowserFragment fragment;

        private final String pageTitle;

        private WebChromeClient.CustomViewCallback customViewCallback;

        @Nullable
        private View customView;

        @Nullable
        private FrameLayout customViewContainer;

        InAppChromeClient(InAppBrowserFragment fragment, String title) {
            this.fragment = fragment;
            pageTitle = title;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            logger.debug("onConsoleMessage: {} [{}:{}]", consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber());
            // Returning true marks the message as handled after logging it here.
            return true;
        }

        @Override
        public void onHideCustomView() {
            // No-op when no custom view is showing, which lets onShowCustomView call it
            // unconditionally.
            if (customView == null) {
                return;
            }

            Activity activity = fragment.getActivity();
            ViewGroup windowContentView = activity.findViewById(android.R.id.content);
            windowContentView.removeView(customViewContainer);
            windowContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            customViewContainer = null;
            customView = null;

            // The callback is notified last, after the container is removed and the system UI is
            // restored.
            customViewCallback.onCustomViewHidden();
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            fragment.progressBar.setProgress(newProgress);
            // At 100 the bar fades out over 1000 ms. Any lower value resets the alpha so the bar
            // shows again for the next load.
            if (newProgress == 100) {
                ViewCompat.animate(fragment.progressBar).alpha(0f).setDuration(1000).start();
            } else {
                fragment.progressBar.setAlpha(1f);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Page titles are used only when no fixed title was given, the page is not the blank
            // error placeholder, the fragment is resumed and no app logo is shown.
            if (TextUtils.isEmpty(pageTitle) && !"about:blank".equals(title) && fragment.isResumed() && !fragment.showAppLogo) {
                fragment.setPageTitle(title);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);

            // Removes any earlier custom view before adding the new one, so only one container is
            // ever attached.
            onHideCustomView(); // clear existing container

            Activity activity = fragment.getActivity();

            ViewGroup windowContentView = activity.findViewById(android.R.id.content);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            customViewContainer = new FrameLayout(activity);
            customViewContainer.setLayoutParams(params);
            customViewContainer.setBackgroundResource(android.R.color.black);
            customViewContainer.addView(view, -1);

            // The black full-size container is added to the activity's content view, above the
            // fragment layout, and the system UI switches to fullscreen until onHideCustomView
            // restores it.
            windowContentView.addView(customViewContainer, -1);
            windowContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

            customView = view;
            customViewCallback = callback;
        }
    }

    /**
     * When set through setCloseListener, decides how handleClose leaves the browser instead of
     * navigateUp.
     */
    public interface CloseListener {

        void onClose();
    }
}
