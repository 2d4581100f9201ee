/*
 * Dagger factory that supplies an okhttp3 HttpUrl from AppModule.provideBaseUrl. get() reads the
 * AppConfig from the stored provider, passes it to that method and null-checks what comes back.
 * Nothing is cached, so every get() calls the provider and AppModule again.
 */
package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.purple.config.AppConfig;

import javax.inject.Provider;

import okhttp3.HttpUrl;

/**
 * Factory for the okhttp3 client built from AppConfig; each get() builds a new client.
 */
public final class HttpUrlFactory implements Factory<HttpUrl>
{
	private final Provider<AppConfig> configProvider;

	public HttpUrlFactory(Provider<AppConfig> provider)
	{
		this.configProvider = provider;
	}

	public static HttpUrlFactory create(Provider<AppConfig> provider)
	{
		return new HttpUrlFactory(provider);
	}

	public static HttpUrl provide(Provider<AppConfig> configProvider)
	{
		// The config is resolved here, so an exception from its provider surfaces before AppModule
		// runs.
		return provideBaseUrl(configProvider.get());
	}

	public static HttpUrl provideBaseUrl(AppConfig config)
	{
		// A null client fails here with a NullPointerException instead of being injected.
		HttpUrl result = AppModule.provideBaseUrl(config);
		Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
		return (HttpUrl)result;
	}

	@Override
	public HttpUrl get()
	{
		return provide(this.configProvider);
	}
}
