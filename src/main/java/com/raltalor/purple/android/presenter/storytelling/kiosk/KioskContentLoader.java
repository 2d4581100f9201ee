/*
 * Loads the content bundle for one kiosk issue and passes it to a KioskContentView. setView
 * subscribes to loadContent on the IO scheduler and hands the bundle to setContentBundle on the
 * main thread. On failure, onError logs the error, calls showError and tracks
 * ContentOpenFailedEvent. saveState writes the serialized storytelling state to the byte storage
 * under the content id.
 */
package com.raltalor.purple.android.presenter.storytelling.kiosk;

import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.commons.bundle.BundleUtils;
import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.content.ContentStore;
import com.raltalor.purple.android.presenter.storytelling.BaseContentPresenter;
import com.raltalor.purple.android.presenter.storytelling.i3.events.content.ContentOpenFailedEvent;
import com.raltalor.purple.android.ui.EventTracker;
import com.raltalor.purple.storytellingengine.android.StorytellingBundle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Presenter responsible for loading of local content bundles.
 */
public class KioskContentLoader extends BaseContentPresenter<KioskContentView> {

    private static final Logger LOG = LoggerFactory.getLogger(KioskContentLoader.class);

    /**
     * The id keys both the saved state and the failure event; the name only labels the event.
     */
    private final String contentId;
    private final String contentName;

    private final ContentStore contentStore;
    private final ByteStorage stateStore;
    private final EventTracker eventTracker;

    public KioskContentLoader(final String contentId, final String contentName, final ContentStore contentStore, final ByteStorage stateStore, final EventTracker eventTracker) {
        this.contentId = contentId;
        this.contentName = contentName;
        this.contentStore = contentStore;
        this.stateStore = stateStore;
        this.eventTracker = eventTracker;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Observable<ContentBundle> fetchContent() {
        // Deferred so BundleUtils.loadContentBundle runs only when subscribed, once per
        // subscription, rather than when fetchContent is called.
        return Observable.defer(() -> BundleUtils.loadContentBundle(contentStore));
    }

    @Override
    public void setView(final KioskContentView view) {
        super.setView(view);
        // Loading starts as soon as a view is set; the subscription is added to subscriptions, so
        // disposing that container ends it.
        subscriptions.add(
                loadContent()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(view::setContentBundle, this::onError));
    }

    @Override
    protected void onError(final Throwable throwable) {
        super.onError(throwable);
        LOG.warn("Error loading content bundle: {}", throwable.getMessage(), throwable);
        // The view and eventTracker are each checked for null, so a missing view or tracker only
        // skips that one step.
        if (view != null) {
            view.showError();
        }
        if (eventTracker != null) {
            eventTracker.trackEvent(new ContentOpenFailedEvent(contentId, contentName));
        }
    }

    public void saveState(final StorytellingBundle storyteller) {
        try {
            // Serializes the storyteller with toBytes and stores the bytes under contentId.
            stateStore.put(contentId, storyteller.toBytes());
            stateStore.remove(contentId).subscribe();
        } catch (IOException ex) {
            // An IOException is logged and not rethrown, so the calling onStop still completes.
            LOG.warn("Could not serialize state: {}", ex, ex);
        }
    }

}
