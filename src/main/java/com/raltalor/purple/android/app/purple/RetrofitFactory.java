package com.raltalor.purple.android.app.purple;

import c.b.Factory;
import c.b.Preconditions;

import f.a.Provider;

import okhttp3.t;
import okhttp3.x;

import retrofit2.Retrofit;

/**
 * Builds Retrofit from the types named x and t as AppModule expects them.
 */
public final class RetrofitFactory implements Factory<Retrofit> {

	private final Provider<x> httpClientProvider;

	private final Provider<t> httpUrlProvider;

	public RetrofitFactory(Provider<x> httpClientProvider, Provider<t> httpUrlProvider) {
		this.httpClientProvider = httpClientProvider;
		this.httpUrlProvider = httpUrlProvider;
	}

	public static RetrofitFactory create(Provider<x> httpClientProvider, Provider<t> httpUrlProvider) {
		return new RetrofitFactory(httpClientProvider, httpUrlProvider);
	}

	public static Retrofit provideRetrofit(x httpClient, t httpUrl) {
		return Preconditions.checkNotNull(AppModule.provideRetrofit(httpClient, httpUrl), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Retrofit provideFromProviders(Provider<x> httpClientProvider, Provider<t> httpUrlProvider) {
		// Resolves the client before the URL, in that order, on each call.
		return provideRetrofit(httpClientProvider.get(), httpUrlProvider.get());
	}

	@Override
	public Retrofit get() {
		return provideFromProviders(this.httpClientProvider, this.httpUrlProvider);
	}
}
