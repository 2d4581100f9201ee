/*
 * WebView subclass that installs a fixed set of JavaScript bridges and wrapping web and chrome
 * clients, forwards lifecycle events to the page, and spreads refresh requests to registered
 * listeners. initialize() must run after construction before the bridges or clients are active,
 * and setKioskContext supplies the services the bridges use. Detaching from the window clears
 * subscriptions, removes every bridge and releases the storefront and app bridges. Bridges are
 * added back only when initialize is called again. PurpleJavascriptBridge.closeView calls refresh
 * from page script.
 */
package com.raltalor.purple.android.commons.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.di.LicenseResources;
import com.raltalor.purple.android.di.fragmentutil.JavascriptEvaluator;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PurpleWebView extends WebView implements Refreshable {
    private static final Logger LOG = LoggerFactory.getLogger(PurpleWebView.class);
    /**
     * The bridges are built as field initialisers, but scripts can reach them only after
     * initialize adds them.
     */
    private final MetadataJsInterface metadataBridge = new MetadataJsInterface();
    private final PurpleJavascriptBridge purpleBridge = new PurpleJavascriptBridge(this);
    private final StorefrontJavaScriptInterface storefrontBridge = new StorefrontJavaScriptInterface(this);
    private final PurpleStoreBridge storeBridge = new PurpleStoreBridge(this);
    private final AppJavaScriptInterface appBridge = new AppJavaScriptInterface(this);
    /**
     * getContext() is usable here because field initialisers run after the WebView constructor.
     */
    private final StateBridge stateBridge = new StateBridge(getContext());
    private final AppBrowserBridge appBrowserBridge = new AppBrowserBridge();
    private final PrintJsInterface printBridge = new PrintJsInterface(this);
    private final TrackingBridge trackingBridge = new TrackingBridge();
    private final PurpleJsLoader webClientHelper = new PurpleJsLoader(getContext());
    /**
     * This client wraps the JS loader. Clients passed to setWebViewClient become its delegate
     * instead of replacing it.
     */
    private final PurpleWebViewClient webViewClient = new PurpleWebViewClient(this, webClientHelper);
    private final PurpleWebChromeClient webChromeClient = new PurpleWebChromeClient(this);
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * A copy-on-write set lets listeners be added or removed from any thread during a refresh, and
     * ignores duplicates.
     */
    private final Set<Refreshable> listeners = new CopyOnWriteArraySet<>();
    private ActionUrlManager actionUrlManager;
    
    public PurpleWebView(Context context) {
        super(context);
    }
    
    public PurpleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public PurpleWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @SuppressLint(value = {"SetJavaScriptEnabled"})
    public void initialize() {
        // Calls super because this class overrides both setters to install delegates. Calling its
        // own setters would install these clients as their own delegates.
        super.setWebViewClient(webViewClient);
        super.setWebChromeClient(webChromeClient);
        // These names become global objects in page script. They must match the names removed in
        // onDetachedFromWindow.
        addJavascriptInterface(metadataBridge, "_metadata");
        addJavascriptInterface(purpleBridge, "_purple");
        addJavascriptInterface(storefrontBridge, "_storefront");
        addJavascriptInterface(storeBridge, "_store");
        addJavascriptInterface(appBridge, "_app");
        addJavascriptInterface(stateBridge, "_state");
        addJavascriptInterface(appBrowserBridge, "_appBrowser");
        addJavascriptInterface(printBridge, "_print");
        addJavascriptInterface(trackingBridge, "_tracking");
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // With multiple windows on, the page's new-window requests go to the chrome client's
        // onCreateWindow.
        settings.setSupportMultipleWindows(true);
    }
    
    public void sendStartEvent() {
        // Start and Stop only emit events to the page, while resume and pause also drive WebView's
        // own onResume and onPause.
        appBridge.getLifecycleEvents().onNext(LifecycleEvent.Start.INSTANCE);
    }
    
    public void sendStopEvent() {
        appBridge.getLifecycleEvents().onNext(LifecycleEvent.Stop.INSTANCE);
    }
    
    public void resumeView() {
        // The WebView is resumed before the page hears Resume. On pause the WebView is paused
        // first, then Pause is sent.
        onResume();
        appBridge.getLifecycleEvents().onNext(LifecycleEvent.Resume.INSTANCE);
    }
    
    public void pauseView() {
        onPause();
        appBridge.getLifecycleEvents().onNext(LifecycleEvent.Pause.INSTANCE);
    }
    
    public ActionUrlManager getActionUrlManager() {
        return actionUrlManager;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Teardown happens before super.onDetachedFromWindow.
        subscriptions.clear();
        removeJavascriptInterface("_purple");
        removeJavascriptInterface("_metadata");
        removeJavascriptInterface("_storefront");
        removeJavascriptInterface("_store");
        removeJavascriptInterface("_app");
        removeJavascriptInterface("_state");
        removeJavascriptInterface("_appBrowser");
        removeJavascriptInterface("_print");
        removeJavascriptInterface("_tracking");
        storefrontBridge.release();
        appBridge.release();
        super.onDetachedFromWindow();
    }
    
    public void setActionUrlManager(@Nullable ActionUrlManager actionUrlManager) {
        this.actionUrlManager = actionUrlManager;
    }
    
    public void setKioskContext(KioskContext kioskContext) {
        // Spreads the kiosk services across the bridges. Call it before the page relies on them.
        storefrontBridge.setContentManager(kioskContext.getContentManager());
        storefrontBridge.setKioskManager(kioskContext.getKioskManagerInstance());
        storefrontBridge.setConnectivityMonitor(kioskContext.getConnectivityProvider());
        SubscriptionService subscriptionService = kioskContext.getPurchaseManager();
        storefrontBridge.setPurchaseManager(subscriptionService);
        storeBridge.setSubscriptionService(subscriptionService);
        storefrontBridge.setPurchaseManager(kioskContext.getPurchaseManager());
        metadataBridge.setMetadataProvider(kioskContext.getActionUrlParameterManager());
        appBridge.setConnectivityMonitor(kioskContext.getConnectivityProvider());
        setActionUrlManager(kioskContext.getActionUrlManager());
        trackingBridge.setTrackingManager(kioskContext.getTrackingManager());
    }
    
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // The internal chrome client keeps its own handling and forwards to the given client.
        webChromeClient.setDelegateChromeClient(client);
    }
    
    @Override
    public void setWebViewClient(WebViewClient client) {
        webViewClient.setDelegate(client);
    }
    
    public void addListener(Refreshable listener) {
        listeners.add(listener);
    }
    
    // Iterates over a copy so listeners may unregister themselves.
    @Override
    public void refresh() {
        for (Refreshable listener : new HashSet<>(listeners)) {
            listener.refresh();
        }
    }
    
    public void removeListener(Refreshable listener) {
        listeners.remove(listener);
    }
    
    public void setDisplayMode(DisplayMode displayMode, boolean toolbarVisible, boolean animate, boolean fullscreen) {
        // Stores the four presentation flags on the app-browser bridge.
        appBrowserBridge.setDisplayMode(displayMode);
        appBrowserBridge.setToolbarVisible(toolbarVisible);
        appBrowserBridge.setAnimate(animate);
        appBrowserBridge.setFullscreen(fullscreen);
    }
    
    public void runScript(String script) {
        // Evaluation is handed to JavascriptEvaluator.
        JavascriptEvaluator.evaluate(this, script);
    }
    
    protected void injectPurpleScript(WebView webView, String url) {
        // The script is loaded on the io scheduler and run on the main thread. A failure is only
        // logged as a warning, so the page runs without it.
        webClientHelper.getScript(LicenseResources.purple_app_js_interface)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::runScript, e -> LOG.warn("Cannot inject purple javascript", e));
    }
}
