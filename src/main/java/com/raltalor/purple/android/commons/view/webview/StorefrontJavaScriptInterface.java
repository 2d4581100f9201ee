/*
 * Exposes the storefront catalog, issue downloads, subscriptions and live state changes to page
 * JavaScript in a PurpleWebView. Each JavaScript call starts an RxJava chain that loads data from
 * the KioskManager on the io scheduler and turns it into JSON. The chain then builds a
 * window.purple.storefront callback script keyed by the page's callbackId and runs it on the main
 * thread. The managers and the monitor are injected through setters and must be set before the
 * page calls in. Issue-state and kiosk-update push notifications stay registered with the content
 * and kiosk managers only while the page has them switched on, and release undoes both.
 */
package com.raltalor.purple.android.commons.view.webview;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.content.ContentManagerListener;
import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.ContentPackageState;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.IssueState;
import com.raltalor.purple.android.kiosk.IssueStateListener;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.purple.model.ContentIdKt;
import com.raltalor.purple.android.kiosk.purple.model.JsonObjectUtils;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.ProductItem;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.SubscriptionEntity;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instance of this class can be injected into a {@link android.webkit.WebView} as JavaScript
 * interface to enable JavaScript to access the Storefront.
 */
public class StorefrontJavaScriptInterface implements ContentManagerListener, IssueStateListener {

  private static final Logger LOG = LoggerFactory.getLogger(StorefrontJavaScriptInterface.class);

  private final PurpleWebView webView;

  @Nullable
  private KioskManager kioskManager;

  @Nullable
  private SubscriptionService purchaseManager;

  @Nullable
  private ContentManager contentManager;

  @Nullable
  private ConnectivityMonitor connectivityMonitor;

  /**
   * True while this instance is registered as content and issue-state listener;
   * notifyIssueStateChanged sends nothing otherwise.
   */
  private boolean issueStateListening;

  private boolean kioskUpdateListening;

  /**
   * Holds the kiosk-update subscription so it can be disposed when the page stops listening or on
   * release.
   */
  private final CompositeDisposable kioskUpdateSubscriptions = new CompositeDisposable();

  public StorefrontJavaScriptInterface(PurpleWebView webView) {
    this.webView = webView;
  }

  @JavascriptInterface
  @SuppressLint("CheckResult")
  public void deleteIssue(String issueId, String callbackId) {
    LOG.debug("deleteIssue[issueId={}, callbackId={}]", issueId, callbackId);
    // getIssueItem yields a Maybe, so an unknown id completes empty and the page's callback is
    // never invoked. The delete is awaited inside map on the io thread, so the state JSON is built
    // only after the deletion finishes.
    kioskManager.getIssueItem(issueId)
        .map(issue -> {
          kioskManager.deleteIssue(issue).blockingAwait();
          return toIssueStateJson(issue);
        })
        .map(object -> String.format("window.purple.storefront._onIssueDeleted(%s, %s);", JSONObject.quote(callbackId), object))
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(webView::runScript, DeleteIssueErrorConsumer.INSTANCE);
  }

  @JavascriptInterface
  @SuppressLint("CheckResult")
  public void startDownload(String issueId) {
    LOG.debug("startDownload[issueId={}]", issueId);
    // Only the lookup runs on io; updateIssue is called on the main thread. Nothing is sent back
    // directly, and progress reaches the page through the listener callbacks when issue-state
    // listening is on.
    kioskManager.getIssueItem(issueId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(contentManager::updateIssue, SubscriptionErrorConsumer.INSTANCE);
  }

  @JavascriptInterface
  @SuppressLint("CheckResult")
  public void pauseDownload(String issueId) {
    LOG.debug("pauseDownload[issueId={}]", issueId);
    kioskManager.getIssueItem(issueId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(contentManager::cancelIssueDownload, ErrorRethrower.INSTANCE);
  }

  @JavascriptInterface
  @SuppressLint("CheckResult")
  public void updateStorefront(String callbackId) {
    LOG.debug("updateStorefront[callbackId={}]", callbackId);

    // Three outcomes: with no monitor the page gets an UNKNOWN failure, when offline an OFFLINE
    // failure, and only when a monitor reports a connection is the kiosk update actually started.
    if (connectivityMonitor == null || connectivityMonitor.isConnected()) {
      if (connectivityMonitor != null && connectivityMonitor.isConnected()) {
        Observable
            .create(emitter -> {
              // The ShopStatusListener produces the result string; firstOrError takes its first
              // emission and then disposes upstream, which removes the listener through the
              // cancellable.
              KioskManager.KioskEventListener shopStatusListener = new ShopStatusListener(this, emitter);
              // Remove the listener when the subscription is disposed
              emitter.setCancellable(() -> kioskManager.removeListener(shopStatusListener));
              kioskManager.addListener(shopStatusListener, false);
              // The listener is added before updateKiosk so an event caused by the update cannot
              // be missed.
              kioskManager.updateKiosk();
            })
            .firstOrError()
            .map(result -> String.format("window.purple.storefront._onStorefrontUpdated(%s, %s);", JSONObject.quote(callbackId), result))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((Consumer<String>) webView::runScript, StorefrontErrorConsumer.INSTANCE);
      } else {
        // Posted so the script runs on the WebView's thread, since this method is entered from the
        // JavaScript bridge thread.
        webView.post(() ->
            webView.runScript(String.format("window.purple.storefront._onStorefrontUpdated(%s, %s);", JSONObject.quote(callbackId),
                String.format("{ \"success\": false, \"error_code\": \"%s\" }", "UNKNOWN"))));
      }
    } else {
      webView.post(() ->
          webView.runScript(String.format("window.purple.storefront._onStorefrontUpdated(%s, %s);", JSONObject.quote(callbackId),
              String.format("{ \"success\": false, \"error_code\": \"%s\" }", "OFFLINE"))));
    }
  }

  @JavascriptInterface
  @SuppressLint("CheckResult")
  public void getIssues(String publicationId, String callbackId) {
    LOG.debug("getIssues[publicationId={}, callbackId={}]", publicationId, callbackId);
    // Emits the issues of the publication whose id matches as a JSON array. If no publication
    // matches the array is empty, e.g. publicationId X with catalog publications A and B gives [].
    kioskManager.getKioskSingle()
        .flatMapObservable(catalog -> Observable.fromIterable(catalog.getPublications()))
        .filter(publication -> publicationId.equals(publication.getId()))
        .flatMap(publication -> Observable.fromIterable(publication.getIssues()))
        .map(Issue::toJson)
        .toList()
        .map(JSONArray::new)
        .map(issues -> String.format("window.purple.storefront._onIssuesLoaded(%s, %s);", JSONObject.quote(callbackId), issues))
        .onErrorResumeNext((throwable) -> {
          // Any failure is logged and answered with an empty array, so the page's callback is
          // still called.
          LOG.warn("Error getting issues: {}", throwable.getMessage(), throwable);
          return Single.just(String.format("window.purple.storefront._onIssuesLoaded(%s, %s);", JSONObject.quote(callbackId), new JSONArray()));
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(webView::runScript, IssuesErrorConsumer.INSTANCE);
  }

  @JavascriptInterface
  @SuppressLint("CheckResult")
  public void getIssueStates(String[] issueIds, String callbackId) {
    LOG.debug("getIssueStates[callbackId={}]", callbackId);
    // Ids for which getIssueItem finds nothing are dropped, so the result can be shorter than
    // issueIds; e.g. three ids with one unknown yield two state objects.
    Observable.fromArray(issueIds)
        .flatMapMaybe(issueId -> kioskManager.getIssueItem(issueId))
        .map(this::toIssueStateJson)
        .toList()
        .map(JSONArray::new)
        .map(array -> String.format("window.purple.storefront._onIssueStatesLoaded(%s, %s);", JSONObject.quote(callbackId), array))
        .onErrorResumeNext((throwable) -> {
          LOG.warn("Error getting issue states: {}", throwable.getMessage(), throwable);
          return Single.just(String.format("window.purple.storefront._onIssueStatesLoaded(%s, %s);", JSONObject.quote(callbackId), new JSONArray()));
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(webView::runScript, ErrorPropagator.INSTANCE);
  }

  @JavascriptInterface
  @SuppressLint("CheckResult")
  public void getPublications(String callbackId) {
    LOG.debug("getPublications[callbackId={}]", callbackId);
    // Every publication in the catalog is serialised with toJson; errors become an empty array, as
    // in getIssues.
    kioskManager.getKioskSingle()
        .flatMapObservable(catalog -> Observable.fromIterable(catalog.getPublications()))
        .map(Publication::toJson)
        .toList()
        .map(JSONArray::new)
        .map(result -> String.format("window.purple.storefront._onPublicationsLoaded(%s, %s);", JSONObject.quote(callbackId), result))
        .onErrorResumeNext((throwable) -> {
          LOG.warn("Error getting publications: {}", throwable.getMessage(), throwable);
          return Single.just(String.format("window.purple.storefront._onPublicationsLoaded(%s, %s);", JSONObject.quote(callbackId), new JSONArray()));
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(webView::runScript, ErrorConsumer.INSTANCE);
  }

  @JavascriptInterface
  @SuppressLint("CheckResult")
  public void getSubscriptions(String callbackId) {
    LOG.debug("getSubscriptions[callbackId={}]", callbackId);
    // cache makes the catalog fetch run once, although publicationSingle is subscribed again for
    // every subscription further down.
    Observable<Publication> publicationSingle = kioskManager.getKioskSingle()
        .flatMapObservable(catalog -> Observable.fromIterable(catalog.getPublications()))
        .cache();

    // Get all subscriptions and stay in the Stream
    final Observable<Pair<SubscriptionEntity, JSONObject>> allSubscriptions = publicationSingle
        .flatMap(publication -> Observable.fromIterable(publication.getSubscriptions()))
        .cache()
        .distinct(SubscriptionEntity::getId)
        .toList()
        .flatMapObservable(subscriptions -> purchaseManager.fetchPrices(subscriptions)
            .toList().flatMapObservable(subscriptionIds -> Observable.fromIterable(subscriptions))
        )
        // Pair each subscription with its JSON representation
        .map(subscription -> Pair.create(subscription, subscription.toJson()));

    // Subscriptions shared by several publications appear once, after distinct by id. fetchPrices
    // must complete before the subscriptions are re-emitted, and its own results are discarded.
    // Each pair then gets an empty publicationIds array, which the publication scan below fills.
    allSubscriptions
        .doOnNext(pair -> {
          try {
            pair.second.put("publicationIds", new JSONArray());
          } catch (JSONException e) {
            throw new IllegalStateException("Could not add publication ids array", e);
          }
        })
        .doOnNext(pair -> {
          final SubscriptionEntity subscription = pair.first;
          // Ownership is looked up by subscription id and stored as PURCHASED or NONE.
          boolean hasSubscription = purchaseManager.isPublicationSubscribed(subscription.getId());
          JsonObjectUtils.putNullableString(pair.second, "state", (hasSubscription ? "PURCHASED" : "NONE"));
        })
        .flatMap(pair -> publicationSingle
            .filter(publication -> {
              // Keeps only publications whose subscription list contains this subscription's id;
              // e.g. subscription S offered by publications A and B ends with publicationIds [A,
              // B].
              for (SubscriptionEntity subscription : publication.getSubscriptions()) {
                if (subscription.getId().equals(pair.first.getId())) {
                  return true;
                }
              }
              return false;
            })
            .doOnNext(publication -> {
              // optJSONArray returns the array added in the first doOnNext; the null check covers
              // the case where it is absent.
              JSONArray publicationIds = pair.second.optJSONArray("publicationIds");
              if (publicationIds != null) {
                publicationIds.put(publication.getId());
              }
            })
            .toList()
            .flatMapObservable(publications -> Observable.just(pair))
        )
        .map(pair -> pair.second)
        .toList()
        .map(JSONArray::new)
        .map(subscriptionArray -> String.format("window.purple.storefront._onSubscriptionsLoaded(%s, %s);", JSONObject.quote(callbackId), subscriptionArray))
        .onErrorResumeNext((throwable) -> {
          // Errors anywhere in the chain, including from fetchPrices, result in an empty list for
          // the page.
          LOG.warn("Error getting subscriptions: {}", throwable.getMessage(), throwable);
          return Single.just(String.format("window.purple.storefront._onSubscriptionsLoaded(%s, %s);", JSONObject.quote(callbackId), new JSONArray()));
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(webView::runScript, SubscriptionsErrorConsumer.INSTANCE);
  }

  @JavascriptInterface
  public void hasIssueStateListeners(boolean enabled) {
    LOG.debug("StorefrontJavaScriptInterface.hasIssueStateListeners: {} -> {}", issueStateListening, enabled);
    // Add or remove the listener depending on the flag.
    if (!issueStateListening && enabled) {
      // Registration only happens when the flag changes, so repeated calls with true do not add
      // this instance twice.
      contentManager.addContentListener((ContentManagerListener) this);
      contentManager.addIssueStateListener((IssueStateListener) this);
    } else if (issueStateListening && !enabled) {
      contentManager.removeContentListener((ContentManagerListener) this);
      contentManager.removeIssueStateListener((IssueStateListener) this);
    }
    // The flag is updated after registration, so the transition test above sees the previous
    // value.
    this.issueStateListening = enabled;
  }

  @JavascriptInterface
  public void hasKioskUpdateListeners(boolean enabled) {
    LOG.debug("StorefrontJavaScriptInterface.hasKioskUpdateListeners: {} -> {}", kioskUpdateListening, enabled);
    // The manager is copied to a local so the cancellable removes the listener from the same
    // manager it was added to, even if setKioskManager replaces the field later.
    final KioskManager manager = kioskManager;
    if (manager == null) {
      LOG.warn("No KioskManager available");
      return;
    }
    // Start listening and notifying
    if (!kioskUpdateListening && enabled) {
      // Each UpdateNotifier emission is a ready script string that is run as is on the main
      // thread; errors are only logged.
      Disposable sub = Observable
          .<String>create(emitter -> {
            final KioskManager.KioskEventListener listener = new UpdateNotifier(this, emitter);
            // Remove the listener when this is disposed
            emitter.setCancellable(() -> manager.removeListener(listener));
            manager.addListener(listener);
          })
          // Ignore the first emitted event
          .skip(1)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              webView::runScript,
              throwable -> LOG.warn("Error in kiosk update listener: {}", throwable.getMessage(), throwable));
      kioskUpdateSubscriptions.add(sub);
    }
    // Stop listening
    else if (kioskUpdateListening && !enabled) {
      // Clearing disposes the subscription, which triggers the cancellable and removes the
      // listener from the manager.
      kioskUpdateSubscriptions.clear();
    }
    this.kioskUpdateListening = enabled;
  }

  /**
   * Package state changes are not forwarded; issue state reaches the page through
   * onIssueStateChanged and the progress callbacks.
   */
  @Override
  public void onContentPackageStateChanged(ContentPackage pkg, ContentPackageState oldState, ContentPackageState newState, Object o) {
  }

  @Override
  @SuppressLint("CheckResult")
  public void onIssueStateChanged(String issueId, IssueState state) {
    // The issue id is reduced to its publication id, which is used both for the lookup and as the
    // issueId sent to the page, with progress 0.
    final String publicationId = ContentIdKt.publicationIdOf(issueId);
    kioskManager.getIssueItem(publicationId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            issue -> notifyIssueStateChanged(publicationId, computeIssueState(issue, state), 0),
            IssueStateErrorConsumer.INSTANCE);
  }

  @Override
  public void onDownloadProgress(ContentPackage pkg, int percent, long bytes, long total) {
    // Progress callbacks bypass computeIssueState and report DOWNLOADING or INSTALLING with the
    // given percent directly.
    notifyIssueStateChanged(ContentIdKt.publicationIdOf(pkg.getId()), "DOWNLOADING", percent);
  }

  @Override
  public void onPostProcessingProgress(ContentPackage pkg, int percent, long bytes, long total) {
    notifyIssueStateChanged(ContentIdKt.publicationIdOf(pkg.getId()), "INSTALLING", percent);
  }

  /**
   * The JavaScript entry points other than updateStorefront and hasKioskUpdateListeners use these
   * managers directly, so they need to be set before the page calls in.
   */
  public void setKioskManager(@Nullable KioskManager kioskManager) {
    this.kioskManager = kioskManager;
  }

  public void setPurchaseManager(@Nullable SubscriptionService purchaseManager) {
    this.purchaseManager = purchaseManager;
  }

  public void setContentManager(@Nullable ContentManager contentManager) {
    this.contentManager = contentManager;
  }

  public void setConnectivityMonitor(@Nullable ConnectivityMonitor connectivityMonitor) {
    this.connectivityMonitor = connectivityMonitor;
  }

  /**
   * Unregisters from the content manager and disposes the kiosk-update subscription, then resets
   * both flags so the page can switch notifications on again.
   */
  public void release() {
    if (contentManager != null) {
      contentManager.removeContentListener((ContentManagerListener) this);
      contentManager.removeIssueStateListener((IssueStateListener) this);
    }
    this.kioskUpdateSubscriptions.clear();
    this.issueStateListening = false;
    this.kioskUpdateListening = false;
  }

  /**
   * Purchase checks come before the download state. An issue that is not unlocked is LOCKED, and
   * one that is unlocked but not purchased is PURCHASABLE. COMING_SOON needs the flag and no
   * content bundles. E.g. unlocked, purchased and DOWNLOAD_QUEUED gives DOWNLOADING, and
   * IssueState values not listed fall back to LOCKED.
   */
  private String computeIssueState(IssueBase issue, IssueState purpleState) {
    final String state;
    if (!purchaseManager.isIssueUnlocked(issue)) {
      state = "LOCKED";
    } else if (issue.isComingSoon() && issue.getContentBundles().isEmpty()) {
      state = "COMING_SOON";
    } else if (!purchaseManager.isIssuePurchased(issue)) {
      state = "PURCHASABLE";
    } else if (purpleState == IssueState.UNAVAILABLE || purpleState == IssueState.DOWNLOAD_FAILED) {
      state = "AVAILABLE";
    } else if (purpleState == IssueState.DOWNLOAD_CANCELLED) {
      state = "DOWNLOAD_PAUSED";
    } else if (purpleState == IssueState.DOWNLOADING || purpleState == IssueState.DOWNLOAD_QUEUED) {
      state = "DOWNLOADING";
    } else if (purpleState == IssueState.POST_PROCESSING) {
      state = "INSTALLING";
    } else if (purpleState == IssueState.CURRENT) {
      state = "INSTALLED";
    } else if (purpleState == IssueState.OUTDATED) {
      state = "UPDATE";
    } else {
      state = "LOCKED";
    }
    return state;
  }

  private void notifyIssueStateChanged(String issueId, String state, int progress) {
    if (!issueStateListening) {
      // no need to notify if no JS-listeners are attached
      return;
    }
    try {
      JSONObject data = new JSONObject();
      data.put("issueId", issueId);
      data.put("progress", progress);
      data.put("state", state);
      // The script is posted to the WebView's thread; if the JSON cannot be built the notification
      // is dropped after logging.
      webView.post(() -> webView.runScript(String.format("window.purple.storefront._notifyIssueStateChanged(%s);", data)));
    } catch (JSONException ex) {
      LOG.warn("Error sending issue state id:{} state:{} progress:{}, error:{}", issueId, state, progress, ex.getMessage());
    }
  }

  @NonNull
  private JSONObject toIssueStateJson(IssueBase issue) {
    // Combines the content manager's download state with the purchase rules of computeIssueState;
    // a JSON failure is rethrown unchecked and fails the calling chain.
    IssueState purpleState = contentManager.getIssueState(issue);
    String state = computeIssueState(issue, purpleState);
    final JSONObject res = new JSONObject();
    try {
      res.put("issueId", issue.getIdentifier());
      res.put("state", state);
    } catch (JSONException e) {
      throw new RuntimeException("Error converting issue state to json", e);
    }
    return res;
  }

  // Error handlers for subscriptions that are not expected to fail

  static void rethrowUnexpected(Throwable e) throws Exception {
    // Each of these helpers wraps the cause in an IllegalStateException with the message Cannot
    // happen. The error consumers delegate here, so an error reaching them is rethrown from the
    // handler rather than swallowed.
    throw new IllegalStateException("Cannot happen", e);
  }

  static void reportImpossibleError(Throwable e) throws Exception {
    throw new IllegalStateException("Cannot happen", e);
  }

  static void rethrowUnexpectedIssuesError(Throwable e) throws Exception {
    throw new IllegalStateException("Cannot happen", e);
  }

  static void rejectUnexpectedError(Throwable e) throws Exception {
    throw new IllegalStateException("Cannot happen", e);
  }

  static void rethrowUnexpectedSubscriptionsError(Throwable e) throws Exception {
    throw new IllegalStateException("Cannot happen", e);
  }

  static void rethrowUnexpectedIssueStateError(Throwable e) throws Exception {
    throw new IllegalStateException("Cannot happen", e);
  }

  static void throwCannotHappen(Throwable e) throws Exception {
    throw new IllegalStateException("Cannot happen", e);
  }

  static void failOnUnexpectedError(Throwable e) throws Exception {
    throw new IllegalStateException("Cannot happen", e);
  }

  static void rethrowAsIllegalState(Throwable e) throws Exception {
    throw new IllegalStateException("Cannot happen", e);
  }
}
