package com.raltalor.purple.android.presenter.storytelling;

import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.presenter.BasePresenter;
import com.raltalor.purple.android.presenter.PresenterState;

import io.reactivex.f0.b_2;
import io.reactivex.q;

import org.slf4j.LoggerFactory;

/**
 * Abstract base presenter for contents.
 */
public abstract class BaseContentPresenter<V extends StorytellingContentView> extends BasePresenter<V> {

    static {
        LoggerFactory.getLogger(BaseContentPresenter.class);
    }

    /**
     * Holds the subscriptions that clearView disposes, so loads never outlive the view.
     */
    protected final b_2 subscriptions = new b_2();

    protected ContentBundle contentBundle;

    public BaseContentPresenter() {
        super();
    }

    @Override
    public void onRestoreState(final PresenterState state) {
        super.onRestoreState(state);
    }

    @Override
    public void clearView() {
        // Subscriptions are cleared before the base class drops the view, so no callback reaches a
        // detached view.
        subscriptions.a();
        super.clearView();
    }

    protected abstract q<ContentBundle> fetchContent();

    protected q<ContentBundle> cachedContent() {
        if (contentBundle != null) {
            return q.just(contentBundle);
        } else {
            return q.empty();
        }
    }

    protected q<ContentBundle> loadContent() {
        // Emits the cached bundle when one exists and otherwise fetches one. take(1) means the
        // fetch is never subscribed when the cache hits, and only a fetched bundle updates the
        // cache.
        return cachedContent().concatWith(fetchContent().doOnNext(contentBundle -> this.contentBundle = contentBundle)).take(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveState(final PresenterState state) {
        super.onSaveState(state);
    }

    protected void onError(final Throwable e) {

    }

}
