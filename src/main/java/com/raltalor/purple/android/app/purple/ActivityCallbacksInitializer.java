/*
 * Startup task that fetches the page list from the injected PageSource and, for each AppBootstrap,
 * attaches it to the Application and registers it for activity lifecycle callbacks. The work runs
 * on RxJava's io scheduler, and completion or error reaches the task callback on the main thread.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;

import com.raltalor.purple.android.app.purple.initialization.InitializationTask;
import com.raltalor.purple.android.ui.AppBootstrap;
import com.raltalor.purple.android.ui.PageSource;

import javax.inject.Provider;

import java.util.List;

public class ActivityCallbacksInitializer extends InitializationTask {

	private final Application application;

	private final Provider<PageSource> pageSourceProvider;

	public ActivityCallbacksInitializer(
			Application application,
			Provider<PageSource> pageSourceProvider) {

		this.application = application;

		this.pageSourceProvider = pageSourceProvider;
	}

	@Override
	protected void perform(TaskCallback callback) {

		io.reactivex.Completable.fromAction(() -> {

			// The provider is resolved inside the action, so PageSource is obtained on the io
			// thread and only when the task runs, not when this initializer is built.
			final List<AppBootstrap> bootstraps = pageSourceProvider.get().getPages();

			final int size = bootstraps.size();
			for (int i = 0; i < size; ++i) {

				final AppBootstrap bootstrap = bootstraps.get(i);

				// Attaching comes before registering, so each bootstrap already holds the
				// Application when its first lifecycle callback can arrive.
				bootstrap.attach(application);

				application.registerActivityLifecycleCallbacks(bootstrap);
			}

		}).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(callback::onFinished, callback::onError);
	}
}
