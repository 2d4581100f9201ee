/*
 * Dagger factory that yields an IntentProvider. get() passes both stored providers to
 * provideFromProviders, which resolves an Application and an AppConfig and hands them to
 * AppModule.provideIntentProvider. That result is null-checked before it is returned. No result is
 * kept, so every get() resolves both dependencies and calls AppModule again.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.IntentProvider;
import com.raltalor.purple.android.app.purple.config.AppConfig;

import javax.inject.Provider;

/**
 * Builds an IntentProvider from the Application and AppConfig through AppModule.
 */
public final class IntentProviderFactory implements Factory<IntentProvider> {

	private final Provider<Application> applicationProvider;

	private final Provider<AppConfig> appConfigProvider;

	/**
	 * Only stores the two providers; neither is called until get() or provideFromProviders runs.
	 */
	public IntentProviderFactory(Provider<Application> applicationProvider, Provider<AppConfig> appConfigProvider) {
		this.applicationProvider = applicationProvider;
		this.appConfigProvider = appConfigProvider;
	}

	public static IntentProviderFactory create(Provider<Application> applicationProvider, Provider<AppConfig> appConfigProvider) {
		return new IntentProviderFactory(applicationProvider, appConfigProvider);
	}

	public static IntentProvider provideIntentProvider(Application application, AppConfig appConfig) {
		// Fails fast if AppModule returns null.
		return Preconditions.checkNotNull(AppModule.provideIntentProvider(application, appConfig), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static IntentProvider provideFromProviders(Provider<Application> applicationProvider, Provider<AppConfig> appConfigProvider) {
		// Resolves the application before the config on each call.
		return provideIntentProvider(applicationProvider.get(), appConfigProvider.get());
	}

	/**
	 * Delegates to the static method, so the instance path and the static path share one
	 * null-checked route through AppModule.
	 */
	@Override
	public IntentProvider get() {
		return provideFromProviders(this.applicationProvider, this.appConfigProvider);
	}
}
