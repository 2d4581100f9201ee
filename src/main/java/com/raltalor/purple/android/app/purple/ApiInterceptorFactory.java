/*
 * Dagger factory for the request interceptor. Each get fetches an ApiUriBuilder from its provider,
 * passes it to AppModule.provideApiInterceptor and rejects a null result. Nothing is cached here,
 * so each get yields a new interceptor unless the component scopes this binding.
 */
package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.network.ApiUriBuilder;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * Supplies the Interceptor that adds the common request parameters, built by AppModule from the
 * ApiUriBuilder.
 */
public final class ApiInterceptorFactory implements Factory<Interceptor> {

	private final Provider<ApiUriBuilder> apiUriBuilderProvider;

	public ApiInterceptorFactory(Provider<ApiUriBuilder> apiUriBuilderProvider) {
		this.apiUriBuilderProvider = apiUriBuilderProvider;
	}

	public static ApiInterceptorFactory create(Provider<ApiUriBuilder> apiUriBuilderProvider) {
		return new ApiInterceptorFactory(apiUriBuilderProvider);
	}

	public static Interceptor provideInterceptor(ApiUriBuilder apiUriBuilder) {
		// Null results from AppModule throw here with the Dagger message.
		return Preconditions.checkNotNull(AppModule.provideApiInterceptor(apiUriBuilder), "Cannot return null from a non-@Nullable @Provides method");
	}

	/**
	 * The provider is resolved before the module call, so a failure to build the ApiUriBuilder
	 * surfaces from here, ahead of the null check.
	 */
	public static Interceptor provideFromProvider(Provider<ApiUriBuilder> apiUriBuilderProvider) {
		return provideInterceptor(apiUriBuilderProvider.get());
	}

	/**
	 * Goes through the static path, so both entry points check the result the same way.
	 */
	@Override
	public Interceptor get() {
		return provideFromProvider(this.apiUriBuilderProvider);
	}
}
