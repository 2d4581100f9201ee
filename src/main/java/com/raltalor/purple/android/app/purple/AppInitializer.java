/*
 * Runs the app's named initialization as one InitializationTask step. perform asks the provider
 * for a NamedInitializer, runs its init() on the RxJava io scheduler and reports the outcome on
 * the Android main thread.
 */
package com.raltalor.purple.android.app.purple;

import com.raltalor.purple.android.app.NamedInitializer;
import com.raltalor.purple.android.app.purple.initialization.InitializationTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Provider;

public class AppInitializer extends InitializationTask {
    private final Provider<NamedInitializer> namedInitializerProvider;

    public AppInitializer(Provider<NamedInitializer> namedInitializerProvider) {
        super();
        this.namedInitializerProvider = namedInitializerProvider;
    }

    @Override
    protected void perform(final TaskCallback callback) {
        // Success calls onFinished. Any error is wrapped in a new Exception before it reaches
        // onError, so the callback always receives an Exception rather than a raw Throwable.
        namedInitializerProvider.get()
                .init()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        callback::onFinished,
                        throwable -> callback.onError(new Exception(throwable))
                );
    }
}
