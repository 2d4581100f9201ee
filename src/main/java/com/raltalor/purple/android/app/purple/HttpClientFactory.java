package com.raltalor.purple.android.app.purple;

import c.b.Factory;
import c.b.Preconditions;

import com.raltalor.purple.android.app.purple.config.AppConfig;

import f.a.Provider;

import okhttp3.t;

/**
 * Factory for the okhttp3 client built from AppConfig; each get() builds a new client.
 */
public final class HttpClientFactory implements Factory<t>
{
	private final Provider<AppConfig> configProvider;

	public HttpClientFactory(Provider<AppConfig> provider)
	{
		this.configProvider = provider;
	}

	public static HttpClientFactory create(Provider<AppConfig> provider)
	{
		return new HttpClientFactory(provider);
	}

	public static t provide(Provider<AppConfig> configProvider)
	{
		return provideHttpClient(configProvider.get());
	}

	public static t provideHttpClient(AppConfig config)
	{
		// A null client fails here with a NullPointerException instead of being injected.
		t result = AppModule.provideHttpClient(config);
		Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
		return (t)result;
	}

	@Override
	public t get()
	{
		return provide(this.configProvider);
	}
}
