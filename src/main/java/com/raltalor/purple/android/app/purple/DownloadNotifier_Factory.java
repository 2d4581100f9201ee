/*
 * Creates a DownloadNotifier for injection from the Application, ContentManager and
 * AppLifecycleSource providers. get resolves all three, in that order, and passes them to
 * newInstance, which calls the DownloadNotifier constructor directly; there is no module method
 * and no null check in between.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;

import com.raltalor.purple.android.app.lifecycle.AppLifecycleSource;
import com.raltalor.purple.android.content.ContentManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadNotifier_Factory implements Factory<DownloadNotifier> {
    private final Provider<Application> applicationProvider;
    private final Provider<ContentManager> contentManagerProvider;
    private final Provider<AppLifecycleSource> lifecycleSourceProvider;

    public DownloadNotifier_Factory(Provider<Application> applicationProvider, Provider<ContentManager> contentManagerProvider, Provider<AppLifecycleSource> lifecycleSourceProvider) {
        this.applicationProvider = applicationProvider;
        this.contentManagerProvider = contentManagerProvider;
        this.lifecycleSourceProvider = lifecycleSourceProvider;
    }

    /**
     * Every call resolves the providers again and returns a new DownloadNotifier, so this factory
     * itself never caches an instance.
     */
    @Override
    public DownloadNotifier get() {
        return newInstance(applicationProvider.get(), contentManagerProvider.get(), lifecycleSourceProvider.get());
    }

    public static DownloadNotifier_Factory create(Provider<Application> applicationProvider, Provider<ContentManager> contentManagerProvider, Provider<AppLifecycleSource> lifecycleSourceProvider) {
        return new DownloadNotifier_Factory(applicationProvider, contentManagerProvider, lifecycleSourceProvider);
    }

    /**
     * Takes resolved values, letting a caller that already holds them build a notifier without
     * going through providers.
     */
    public static DownloadNotifier newInstance(Application application, ContentManager contentManager, AppLifecycleSource lifecycleSource) {
        return new DownloadNotifier(application, contentManager, lifecycleSource);
    }
}
