package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.config.AppConfig2;
import com.raltalor.purple.android.presenter.storytelling.sharing.ContentUrlFactory;

import javax.inject.Provider;

/**
 * Builds a ContentUrlFactory from AppConfig2 through AppModule.
 */
public final class StorytellingFactory implements Factory<ContentUrlFactory> {

	private final Provider<AppConfig2> appConfigProvider;

	public StorytellingFactory(Provider<AppConfig2> appConfigProvider) {
		this.appConfigProvider = appConfigProvider;
	}

	public static StorytellingFactory create(Provider<AppConfig2> appConfigProvider) {
		return new StorytellingFactory(appConfigProvider);
	}

	public static ContentUrlFactory provideStorytelling(AppConfig2 appConfig) {
		// Null from the module fails fast here.
		return Preconditions.checkNotNull(AppModule.provideStorytellingPresenter(appConfig), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static ContentUrlFactory provideFromProvider(Provider<AppConfig2> appConfigProvider) {
		return provideStorytelling(appConfigProvider.get());
	}

	@Override
	public ContentUrlFactory get() {
		return provideFromProvider(this.appConfigProvider);
	}
}
