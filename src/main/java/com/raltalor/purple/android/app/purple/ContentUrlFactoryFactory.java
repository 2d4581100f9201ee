/*
 * Supplies a ContentUrlFactory for injection: get resolves AppConfig through provideFromProvider,
 * then provideStorytelling passes it to AppModule.provideContentUrlFactory and rejects a null
 * result.
 */
package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.presenter.storytelling.sharing.ContentUrlFactory;

import javax.inject.Provider;

/**
 * Builds a ContentUrlFactory from AppConfig through AppModule.
 */
public final class ContentUrlFactoryFactory implements Factory<ContentUrlFactory> {

	private final Provider<AppConfig> appConfigProvider;

	public ContentUrlFactoryFactory(Provider<AppConfig> appConfigProvider) {
		this.appConfigProvider = appConfigProvider;
	}

	public static ContentUrlFactoryFactory create(Provider<AppConfig> appConfigProvider) {
		return new ContentUrlFactoryFactory(appConfigProvider);
	}

	/**
	 * Takes an already resolved AppConfig, so a caller holding a config can skip the provider; the
	 * config goes to AppModule unchanged.
	 */
	public static ContentUrlFactory provideStorytelling(AppConfig appConfig) {
		// Null from the module fails fast here.
		return Preconditions.checkNotNull(AppModule.provideContentUrlFactory(appConfig), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static ContentUrlFactory provideFromProvider(Provider<AppConfig> appConfigProvider) {
		return provideStorytelling(appConfigProvider.get());
	}

	@Override
	public ContentUrlFactory get() {
		return provideFromProvider(this.appConfigProvider);
	}
}
