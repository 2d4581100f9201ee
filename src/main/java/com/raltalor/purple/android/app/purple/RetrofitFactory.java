/*
 * Dagger factory that builds a Retrofit instance by resolving an OkHttpClient and a base HttpUrl
 * from their providers and passing them to AppModule.provideRetrofit, then null-checking the
 * result. get() resolves both providers on every call and keeps no Retrofit of its own.
 */
package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds Retrofit from the OkHttpClient and the base HttpUrl, as AppModule expects them.
 */
public final class RetrofitFactory implements Factory<Retrofit> {

	/**
	 * Supplies the HTTP client Retrofit is built on; it is resolved only when a Retrofit is
	 * requested.
	 */
	private final Provider<OkHttpClient> httpClientProvider;

	/**
	 * Supplies the base URL passed to the module method alongside the client.
	 */
	private final Provider<HttpUrl> httpUrlProvider;

	public RetrofitFactory(Provider<OkHttpClient> httpClientProvider, Provider<HttpUrl> httpUrlProvider) {
		this.httpClientProvider = httpClientProvider;
		this.httpUrlProvider = httpUrlProvider;
	}

	public static RetrofitFactory create(Provider<OkHttpClient> httpClientProvider, Provider<HttpUrl> httpUrlProvider) {
		return new RetrofitFactory(httpClientProvider, httpUrlProvider);
	}

	public static Retrofit provideRetrofit(OkHttpClient httpClient, HttpUrl httpUrl) {
		// A null from AppModule.provideRetrofit fails here with a NullPointerException carrying
		// this message rather than reaching a caller.
		return Preconditions.checkNotNull(AppModule.provideRetrofit(httpClient, httpUrl), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Retrofit provideFromProviders(Provider<OkHttpClient> httpClientProvider, Provider<HttpUrl> httpUrlProvider) {
		// The client is resolved before the URL, matching provideRetrofit's parameter order.
		return provideRetrofit(httpClientProvider.get(), httpUrlProvider.get());
	}

	@Override
	public Retrofit get() {
		return provideFromProviders(this.httpClientProvider, this.httpUrlProvider);
	}
}
