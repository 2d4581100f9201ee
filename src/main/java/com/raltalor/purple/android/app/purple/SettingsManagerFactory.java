/*
 * Provides the PurpleSettingsManager built by AppModule.providePurpleSettingsManager from the
 * Application its provider supplies; each get resolves the provider and calls the module again.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.purple.settings.PurpleSettingsManager;

import javax.inject.Provider;

public final class SettingsManagerFactory implements Factory<PurpleSettingsManager>
{
	private final Provider<Application> applicationProvider;

	public SettingsManagerFactory(Provider<Application> provider)
	{
		this.applicationProvider = provider;
	}

	public static SettingsManagerFactory create(Provider<Application> provider)
	{
		return new SettingsManagerFactory(provider);
	}

	public static PurpleSettingsManager provide(Provider<Application> provider)
	{
		return providePurpleSettingsManager(provider.get());
	}

	public static PurpleSettingsManager providePurpleSettingsManager(Application application)
	{
		PurpleSettingsManager settingsManager = AppModule.providePurpleSettingsManager(application);
		// A null manager from the module fails here with a NullPointerException carrying this
		// message, rather than reaching the injection site.
		Preconditions.checkNotNull(settingsManager, "Cannot return null from a non-@Nullable @Provides method");
		return (PurpleSettingsManager)settingsManager;
	}

	@Override
	public PurpleSettingsManager get()
	{
		return provide(this.applicationProvider);
	}
}
