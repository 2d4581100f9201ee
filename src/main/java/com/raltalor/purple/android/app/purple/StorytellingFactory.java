package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.presenter.storytelling.sharing.ContentUrlFactory;

import javax.inject.Provider;

/**
 * Builds a ContentUrlFactory from AppConfig through AppModule.
 */
public final class StorytellingFactory implements Factory<ContentUrlFactory> {

	private final Provider<AppConfig> appConfigProvider;

	public StorytellingFactory(Provider<AppConfig> appConfigProvider) {
		this.appConfigProvider = appConfigProvider;
	}

	public static StorytellingFactory create(Provider<AppConfig> appConfigProvider) {
		return new StorytellingFactory(appConfigProvider);
	}

	public static ContentUrlFactory provideStorytelling(AppConfig appConfig) {
		// Null from the module fails fast here.
		return Preconditions.checkNotNull(AppModule.provideStorytellingPresenter(appConfig), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static ContentUrlFactory provideFromProvider(Provider<AppConfig> appConfigProvider) {
		return provideStorytelling(appConfigProvider.get());
	}

	@Override
	public ContentUrlFactory get() {
		return provideFromProvider(this.appConfigProvider);
	}
}
