/*
 * Dagger factory that builds a ContentManager from the Application through
 * AppModule.provideContentManager and null-checks the result. The Application is resolved from its
 * provider on every get() call, and the factory keeps no ContentManager of its own.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.content.ContentManager;

import javax.inject.Provider;

public final class ContentFactory implements Factory<ContentManager> {

	private final Provider<Application> applicationProvider;

	public ContentFactory(Provider<Application> applicationProvider) {
		this.applicationProvider = applicationProvider;
	}

	public static ContentFactory create(Provider<Application> applicationProvider) {
		return new ContentFactory(applicationProvider);
	}

	public static ContentManager provideContent(Application application) {
		// A null from the module method fails here with a NullPointerException that carries this
		// message.
		return Preconditions.checkNotNull(AppModule.provideContentManager(application), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static ContentManager provideFromProvider(Provider<Application> applicationProvider) {
		return provideContent(applicationProvider.get());
	}

	@Override
	public ContentManager get() {
		return provideFromProvider(this.applicationProvider);
	}
}
