/*
 * Abstract presenter that gives a content view its ContentBundle, serving a remembered bundle when
 * it has one and otherwise fetching one and remembering it. Subclasses add their Rx subscriptions
 * to the shared subscriptions container, which is emptied whenever the view is cleared.
 */
package com.raltalor.purple.android.presenter.storytelling;

import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.presenter.BasePresenter;
import com.raltalor.purple.android.presenter.PresenterState;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import org.slf4j.LoggerFactory;

/**
 * Abstract base presenter for contents.
 */
public abstract class BaseContentPresenter<V extends StorytellingContentView> extends BasePresenter<V> {

    static {
        LoggerFactory.getLogger(BaseContentPresenter.class);
    }

    protected final CompositeDisposable subscriptions = new CompositeDisposable();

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
        // Clearing before the super call disposes pending loads so they no longer deliver to the
        // view being removed; clear keeps the container usable for later subscriptions.
        subscriptions.clear();
        super.clearView();
    }

    protected abstract Observable<ContentBundle> fetchContent();

    protected Observable<ContentBundle> cachedContent() {
        if (contentBundle != null) {
            return Observable.just(contentBundle);
        } else {
            return Observable.empty();
        }
    }

    protected Observable<ContentBundle> loadContent() {
        // concatWith subscribes to fetchContent only after cachedContent completes, and take(1)
        // stops at the first item. With a remembered bundle, just emits it and the fetch is never
        // subscribed. With none, empty completes at once, the fetch runs, and doOnNext stores its
        // first bundle for later calls.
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
