/*
 * Dagger factory that builds a ConnectivityMonitor by resolving a ConnectivityManager and the
 * Application from their providers and handing both to AppModule.provideConnectivityMonitor. get()
 * resolves both providers afresh on every call and keeps no result, so any caching depends on how
 * the component wraps this factory.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;

import javax.inject.Provider;

public final class ConnectivityFactory implements Factory<ConnectivityMonitor> {

	private final Provider<ConnectivityManager> connectivityManagerProvider;

	private final Provider<Application> applicationProvider;

	public ConnectivityFactory(Provider<ConnectivityManager> connectivityManagerProvider, Provider<Application> applicationProvider) {
		// Both providers are stored unresolved; nothing is read from them until get() or
		// provideFromProviders runs.
		this.connectivityManagerProvider = connectivityManagerProvider;
		this.applicationProvider = applicationProvider;
	}

	public static ConnectivityFactory create(Provider<ConnectivityManager> connectivityManagerProvider, Provider<Application> applicationProvider) {
		return new ConnectivityFactory(connectivityManagerProvider, applicationProvider);
	}

	/**
	 * Null-checks the module result, so a null from AppModule.provideConnectivityMonitor fails
	 * here rather than later at a call site.
	 */
	public static ConnectivityMonitor provideConnectivity(ConnectivityManager connectivityManager, Application application) {
		return Preconditions.checkNotNull(AppModule.provideConnectivityMonitor(connectivityManager, application), "Cannot return null from a non-@Nullable @Provides method");
	}

	/**
	 * The providers are read in parameter order, ConnectivityManager first and then Application,
	 * before the module method is called.
	 */
	public static ConnectivityMonitor provideFromProviders(Provider<ConnectivityManager> connectivityManagerProvider, Provider<Application> applicationProvider) {
		return provideConnectivity(connectivityManagerProvider.get(), applicationProvider.get());
	}

	/**
	 * If either provider throws, the exception passes straight through, because this method
	 * catches nothing.
	 */
	@Override
	public ConnectivityMonitor get() {
		return provideFromProviders(this.connectivityManagerProvider, this.applicationProvider);
	}
}
