/*
 * Resolves the URL for the subscriptions screen and exposes progress as LiveData of ViewState. The
 * state starts Idle. When an observer first becomes active, onActive sees Idle and calls loadUrl,
 * which moves to Loading, builds the URL off the main thread with getUrl and posts Loaded or Error
 * back on the main thread. Later activations find a non-Idle state and do not reload. Pending work
 * is held in a CompositeDisposable and cleared in onCleared.
 */
package com.raltalor.purple.android.kiosk.purple.subscriptions;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.kiosk.purple.DynamicResourceMapper;
import com.raltalor.purple.android.kiosk.purple.FileUriMapper;
import com.raltalor.purple.android.kiosk.purple.FilterPredicate;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.kiosk.purple.UrlPredicate;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import kotlin.jvm.internal.Intrinsics;

/**
 * {@link ViewModel} that resolves the URL shown for managing subscriptions.
 */
public final class SubscriptionsViewModel extends ViewModel {

    /**
     * Shared companion whose logger comes from KLogging; messages are handed to it as lazy
     * Function0 objects.
     */
    public static final Companion Companion = new Companion();

    private final KioskConfig kioskConfigurationManager;
    private final FontLoader appResourcesManager;
    private final MutableLiveData<ViewState> mutableViewState;
    /**
     * Holds the load in progress so onCleared can dispose it.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Observers get this read-only view, so only this class changes the state.
     */
    private final LiveData<ViewState> viewState;

    public SubscriptionsViewModel(
        final KioskConfig kioskConfigurationManager,
        final FontLoader appResourcesManager
    ) {
        this.kioskConfigurationManager = kioskConfigurationManager;
        this.appResourcesManager = appResourcesManager;
        mutableViewState = new MutableLiveData<ViewState>() {
            @Override
            protected void onActive() {
                // Only the Idle state triggers a load, so an observer that becomes active again
                // does not start another request while Loading or once a result is set.
                if (Intrinsics.areEqual(getValue(), ViewState.Idle.instance)) {
                    loadUrl();
                }
            }
        };
        // Idle must be set before any observer attaches; otherwise onActive would compare null
        // with Idle and never load.
        mutableViewState.setValue(ViewState.Idle.instance);
        viewState = mutableViewState;
    }

    @NonNull
    public final LiveData<ViewState> getViewState() {
        return viewState;
    }

    private void loadUrl() {
        Companion.getLogger().debug(LoadUrlLabel.INSTANCE);
        // Loading is set synchronously before subscribing, so an onActive call during the request
        // already sees a non-Idle state.
        mutableViewState.setValue(ViewState.Loading.instance);
        // The URL is computed on the io scheduler and delivered on the main thread, where setValue
        // is allowed.
        Disposable disposable = getUrl()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<String>() {
                @Override
                public final void accept(final String url) {
                    Companion.getLogger().debug(new LoadUrlSuccessMessage(url));
                    mutableViewState.setValue(new ViewState.Loaded(url));
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(final Throwable throwable) {
                    Companion.getLogger().error(throwable, new LoadUrlErrorMessage(throwable));
                    mutableViewState.setValue(new ViewState.Error(throwable));
                }
            });
        // Adding the disposable lets onCleared cancel a request still running when the view model
        // is discarded, so no callback writes state afterwards.
        io.reactivex.rxkotlin.DisposableKt.plusAssign(subscriptions, disposable);
    }

    @Override
    protected void onCleared() {
        subscriptions.clear();
        super.onCleared();
    }

    /**
     * concatWith subscribes to the fallback only after the filtered branch completes without a
     * value, and firstOrError takes the first item. A configured URL that passes both filters
     * therefore wins, and the fallback never runs. Example: with a null configured URL both
     * branches are empty, firstOrError signals NoSuchElementException, and the state becomes
     * Error.
     */
    @NonNull
    private Observable<String> getUrl() {
        final String url = kioskConfigurationManager.getSubscriptionCustomUiUrl();
        Observable<String> webUrlObservable;
        // A null configured URL yields an empty source, which leaves both branches below without
        // input.
        if (url != null) {
            webUrlObservable = Observable.just(url);
        } else {
            webUrlObservable = Observable.empty();
        }
        // Prefer the configured URL when it passes the filters, else fall back to the mapped resource.
        return webUrlObservable
            .filter(UrlPredicate.INSTANCE)
            .filter(new FilterPredicate<>(kioskConfigurationManager))
            .concatWith(
                webUrlObservable
                    .flatMap(new DynamicResourceMapper(appResourcesManager))
                    .map(FileUriMapper.INSTANCE))
            .firstOrError()
            .toObservable();
    }

    /**
     * Companion providing the logger.
     */
    public static final class Companion extends mu.KLogging {

        private Companion() {
        }
    }

    /**
     * Possible states of loading the subscriptions URL.
     */
    public abstract static class ViewState {

        /**
         * Error state with an associated {@link Throwable} instance.
         */
        public static final class Error extends ViewState {

            private final Throwable error;

            public Error(@NonNull final Throwable error) {
                this.error = error;
            }

            @NonNull
            public final Throwable getError() {
                return error;
            }

            @Override
            public boolean equals(final Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof Error)) {
                    return false;
                }
                final Error error1 = (Error) o;
                // Throwable does not override equals, so two Error states match only when they
                // hold the same throwable object.
                return Intrinsics.areEqual(error, error1.error);
            }

            @Override
            public int hashCode() {
                return error != null ? error.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "Error(error=" + error + ")";
            }
        }

        /**
         * The private constructor limits subclasses to the ones nested here.
         */
        private ViewState() {
        }

        public static final class Idle extends ViewState {

            /**
             * There is a single instance per state, and equals is not overridden, so the Idle
             * check in onActive relies on this being the only Idle object.
             */
            public static final Idle instance = new Idle();
            private Idle() {
                super();
            }
        }

        public static final class Loading extends ViewState {

            public static final Loading instance = new Loading();
            private Loading() {
                super();
            }
        }

        public static final class Loaded extends ViewState {

            @NonNull
            private final String url;

            public Loaded(@NonNull final String url) {
                // A null url is rejected by throwing, so a Loaded state always carries a URL.
                Intrinsics.checkParameterIsNotNull(url, "url");
                this.url = url;
            }

            @NonNull
            public final String getUrl() {
                return url;
            }

            @Override
            public boolean equals(final Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof Loaded)) {
                    return false;
                }
                final Loaded loaded = (Loaded) o;
                // Two Loaded states are equal when their URL strings are equal, consistent with
                // hashCode below.
                return Intrinsics.areEqual((Object) url, (Object) loaded.url);
            }

            @Override
            public int hashCode() {
                return url != null ? url.hashCode() : 0;
            }

            @Override
            public String toString() {
                return "Loaded(url=" + url + ")";
            }
        }
    }
}
