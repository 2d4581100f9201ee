/*
 * Bridges connectivity and lifecycle events from the app into page JavaScript running in a
 * WebView, and lets the page open URLs outside the app. The page turns each kind of notification
 * on or off through hasConnectionStateListeners and hasLifecycleListeners. The two boolean flags
 * record that choice and gate every outgoing notification. Connectivity changes arrive through the
 * ConnectivityListener callbacks once setConnectivityMonitor has supplied a monitor. Lifecycle
 * events arrive from whoever feeds the processor returned by getLifecycleEvents, and every
 * notification is serialised to JSON and evaluated as a window.purple.app call via post on the
 * WebView.
 */
package com.raltalor.purple.android.commons.view.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.raltalor.purple.android.commons.connectivity.ConnectivityListener;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.connectivity.NetworkType;
import com.raltalor.purple.android.ext.ContextUtils;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;
import com.raltalor.purple.android.di.fragmentutil.JavascriptEvaluator;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.BehaviorProcessor;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instance of this class can be injected into a {@link WebView} as JavaScript interface to enable
 * JavaScript to access the app.
 */
public class AppJavaScriptInterface implements ConnectivityListener {

  private static final Logger LOG = LoggerFactory.getLogger(AppJavaScriptInterface.class);

  private final WebView webView;

  /**
   * Keeps the most recent lifecycle event, so a subscriber added later receives it immediately;
   * getLifecycleEvents hands this processor to whoever produces the events.
   */
  private final BehaviorProcessor<LifecycleEvent> lifecycleEvents = BehaviorProcessor.create();
  private final CompositeDisposable lifecycleSubscriptions = new CompositeDisposable();

  /**
   * Whether the page asked for connectivity notifications; notifyConnectivityState drops
   * everything while this is false.
   */
  private boolean connectionStateListening;
  private boolean lifecycleListening;

  private ConnectivityMonitor connectivityMonitor;

  public AppJavaScriptInterface(WebView webView) {
    this.webView = webView;
  }

  @JavascriptInterface
  public void openExternally(String url) {
    LOG.debug("openExternally[url={}]", url);
    // The URL is opened from the Activity found behind the WebView's context, not from the WebView
    // itself.
    Activity activity = ContextUtils.getActivityContext(webView.getContext());
    ActivityResolver.openUrl(activity, url);
  }

  @JavascriptInterface
  public void hasConnectionStateListeners(boolean enabled) {
    LOG.debug("AppJavaScriptInterface.hasConnectionStateListeners: {} -> {}", connectionStateListening, enabled);
    // Without a monitor the flag is left unchanged, so a later call made after
    // setConnectivityMonitor still sees the old value and registers.
    if (connectivityMonitor == null) {
      // Just ignore the request
      return;
    }
    // Adding and removing the listener happens only on a real transition, so repeated calls with
    // true do not register this instance twice.
    final boolean wasListening = connectionStateListening;
    connectionStateListening = enabled;
    // Start listening
    if (!wasListening && enabled) {
      connectivityMonitor.addListener(this);
    }
    // Stop listening
    else if (wasListening && !enabled) {
      connectivityMonitor.removeListener(this);
    }

    // Notify about the current state
    if (enabled) {
      // Every call with true pushes the current state, even when already listening, so the page
      // can re-query it this way.
      notifyCurrentConnectivity();
    }
  }

  private void notifyCurrentConnectivity() {
    if (connectivityMonitor != null) {
      // A WiFi connection is reported as WLAN and any other connection as 3G; otherwise the state
      // is OFFLINE with a null type.
      if (connectivityMonitor.isWifiConnected()) {
        notifyConnectivityState("ONLINE", "TYPE_WLAN");
      } else if (connectivityMonitor.isConnected()) {
        notifyConnectivityState("ONLINE", "TYPE_3G");
      } else {
        notifyConnectivityState("OFFLINE", null);
      }
    }
  }

  @JavascriptInterface
  public void hasLifecycleListeners(boolean enabled) {
    LOG.debug("AppJavaScriptInterface.hasLifecycleListeners: {} -> {}", lifecycleListening, enabled);
    final boolean wasListening = lifecycleListening;
    lifecycleListening = enabled;
    // On the first enable, subscribing to the BehaviorProcessor replays the stored event at once,
    // so the page gets the current lifecycle state without an extra call.
    if (!wasListening && enabled) {
      lifecycleSubscriptions.add(
          lifecycleEvents.subscribe(
              this::notifyLifecycleEvent,
              e -> LOG.warn("Could not handle lifecycle event: {}", e.getMessage(), e)));
    } else if (wasListening && !enabled) {
      lifecycleSubscriptions.clear();
    }
    // An enable while already subscribed does not resubscribe; it resends the stored event by hand
    // instead.
    if (wasListening && enabled) {
      notifyLatestLifecycleEvent();
    }
  }

  /**
   * If there is a saved lifecycle event (or sticky event), notifies listeners of the lifecycle,
   * by calling the JS interface.
   * If there are no events, nothing is sent.
   */
  private void notifyLatestLifecycleEvent() {
    final LifecycleEvent latestEvent = lifecycleEvents.getValue();
    if (latestEvent != null) {
      notifyLifecycleEvent(latestEvent);
    }
  }

  public void setConnectivityMonitor(ConnectivityMonitor connectivityMonitor) {
    this.connectivityMonitor = connectivityMonitor;
  }

  /**
   * Detaches from the monitor and disposes the lifecycle subscription; the two listening flags are
   * not reset here.
   */
  public void release() {
    if (connectivityMonitor != null) {
      connectivityMonitor.removeListener(this);
    }
    lifecycleSubscriptions.clear();
  }

  @Override
  public void onConnectionLost() {
    notifyConnectivityState("OFFLINE", null);
  }

  @Override
  public void onNetworkChanged(NetworkType networkType) {
    // Network types other than WiFi and mobile produce no notification.
    if (networkType == NetworkType.TYPE_WIFI) {
      notifyConnectivityState("ONLINE", "TYPE_WLAN");
    } else if (networkType == NetworkType.TYPE_MOBILE) {
      notifyConnectivityState("ONLINE", "TYPE_3G");
    }
  }

  private void notifyConnectivityState(String state, String type) {
    LOG.debug("notifyConnectivityState[state={}, type={}]", state, type);
    if (!connectionStateListening) {
      // No need to notify if no one is listening
      return;
    }
    try {
      JSONObject data = new JSONObject();
      data.put("state", state);
      // With a null type, as in the OFFLINE case, org.json removes the key, so the page receives
      // only the state field.
      data.put("type", type);
      // JavascriptInterface methods run off the UI thread, so evaluation is posted to the WebView;
      // the JSON object's toString becomes the call argument.
      webView.post(() -> JavascriptEvaluator.evaluate(webView,
          String.format("window.purple.app._notifyConnectionStateChanged(%s);", data)));
    } catch (JSONException ex) {
      LOG.warn("Error sending connectivity state:{} type:{}", state, type, ex);
    }
  }

  private void notifyLifecycleEvent(LifecycleEvent event) {
    LOG.debug("notifyLifecycleEvent[lifecycleEvent={}]", event);
    if (!lifecycleListening) {
      // No need to notify if no one is listening
      return;
    }
    try {
      final JSONObject data = new JSONObject();
      data.put("type", event.getType());
      webView.post(() -> JavascriptEvaluator.evaluate(webView,
          String.format("window.purple.app._notifyLifecycleEvent(%s);", data)));
    } catch (JSONException ex) {
      LOG.warn("Error sending lifecycle event: {}", event, ex);
    }
  }

  public BehaviorProcessor<LifecycleEvent> getLifecycleEvents() {
    return lifecycleEvents;
  }
}
