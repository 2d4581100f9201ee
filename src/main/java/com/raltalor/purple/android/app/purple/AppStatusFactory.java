/*
 * Builds an AppStatusManager by pulling an Application, AppConfig, ConnectivityMonitor,
 * PersistentDataStore and AppStatusAPI from five providers and passing them to
 * AppModule.provideAppStatusManager. The constructor and create only store the providers, and
 * nothing is resolved until get. Each get resolves all five providers again and calls the module
 * method anew, so the factory keeps no instance of its own and any reuse depends on the providers
 * passed in. A null result from the module method is rejected before it is returned.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.status.AppStatusAPI;
import com.raltalor.purple.android.app.purple.status.AppStatusManager;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.persistence.PersistentDataStore;

import javax.inject.Provider;

public final class AppStatusFactory implements Factory<AppStatusManager>
{
	private final Provider<Application> applicationProvider;

	private final Provider<AppConfig> configProvider;

	private final Provider<ConnectivityMonitor> connectivityProvider;

	private final Provider<PersistentDataStore> userDataProvider;

	private final Provider<AppStatusAPI> apiProvider;

	/**
	 * The argument order must match create and the field assignments: application, config,
	 * connectivity monitor, user data store, then status API.
	 */
	public AppStatusFactory(Provider<Application> provider, Provider<AppConfig> provider2, Provider<ConnectivityMonitor> provider3, Provider<PersistentDataStore> provider4, Provider<AppStatusAPI> provider5)
	{
		this.applicationProvider = provider;
		this.configProvider = provider2;
		this.connectivityProvider = provider3;
		this.userDataProvider = provider4;
		this.apiProvider = provider5;
	}

	public static AppStatusFactory create(Provider<Application> provider, Provider<AppConfig> provider2, Provider<ConnectivityMonitor> provider3, Provider<PersistentDataStore> provider4, Provider<AppStatusAPI> provider5)
	{
		return new AppStatusFactory(provider, provider2, provider3, provider4, provider5);
	}

	/**
	 * Resolves every provider in argument order before delegating; if any provider throws, the
	 * module method is never reached.
	 */
	public static AppStatusManager provide(Provider<Application> applicationProvider, Provider<AppConfig> configProvider, Provider<ConnectivityMonitor> connectivityProvider, Provider<PersistentDataStore> userDataProvider, Provider<AppStatusAPI> apiProvider)
	{
		return provideAppStatus(applicationProvider.get(), configProvider.get(), connectivityProvider.get(), userDataProvider.get(), apiProvider.get());
	}

	public static AppStatusManager provideAppStatus(Application application, AppConfig config, ConnectivityMonitor connectivityMonitor, PersistentDataStore userDataStore, AppStatusAPI api)
	{
		AppStatusManager appStatusManager = AppModule.provideAppStatusManager(application, config, connectivityMonitor, userDataStore, api);
		// A null from the module method becomes a NullPointerException with this message instead
		// of reaching the caller.
		Preconditions.checkNotNull(appStatusManager, "Cannot return null from a non-@Nullable @Provides method");
		return (AppStatusManager)appStatusManager;
	}

	@Override
	public AppStatusManager get()
	{
		return provide(this.applicationProvider, this.configProvider, this.connectivityProvider, this.userDataProvider, this.apiProvider);
	}
}
