package com.raltalor.purple.android.app.purple;

import c.b.Factory;
import c.b.Preconditions;

import com.raltalor.purple.android.network.ApiUriBuilder;

import f.a.Provider;

import okhttp3.u;

/**
 * Supplies the type named u, built by AppModule from the ApiUriBuilder.
 */
public final class OkHttpClientFactory implements Factory<u> {

	private final Provider<ApiUriBuilder> apiUriBuilderProvider;

	public OkHttpClientFactory(Provider<ApiUriBuilder> apiUriBuilderProvider) {
		this.apiUriBuilderProvider = apiUriBuilderProvider;
	}

	public static OkHttpClientFactory create(Provider<ApiUriBuilder> apiUriBuilderProvider) {
		return new OkHttpClientFactory(apiUriBuilderProvider);
	}

	public static u provideInterceptor(ApiUriBuilder apiUriBuilder) {
		// Null results from AppModule throw here with the Dagger message.
		return Preconditions.checkNotNull(AppModule.provideApiInterceptor(apiUriBuilder), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static u provideFromProvider(Provider<ApiUriBuilder> apiUriBuilderProvider) {
		return provideInterceptor(apiUriBuilderProvider.get());
	}

	@Override
	public u get() {
		return provideFromProvider(this.apiUriBuilderProvider);
	}
}
