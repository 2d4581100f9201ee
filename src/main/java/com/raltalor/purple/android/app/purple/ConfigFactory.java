/*
 * Hands out the AppConfig instance itself as the ConfigurationManager binding, resolving the
 * AppConfig provider on each get.
 */
package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.config.ConfigurationManager;
import com.raltalor.purple.android.app.purple.config.AppConfig;

import javax.inject.Provider;

public final class ConfigFactory implements Factory<ConfigurationManager>
{
	private final Provider<AppConfig> configProvider;

	public ConfigFactory(Provider<AppConfig> provider)
	{
		this.configProvider = provider;
	}

	public static ConfigFactory create(Provider<AppConfig> provider)
	{
		return new ConfigFactory(provider);
	}

	public static ConfigurationManager provide(Provider<AppConfig> configProvider)
	{
		return provideConfig(configProvider.get());
	}

	/**
	 * Returns the given AppConfig itself as the ConfigurationManager; the result of
	 * AppModule.provideConfigurationManager is not used.
	 */
	public static ConfigurationManager provideConfig(AppConfig appConfig)
	{
		// The call comes before the null check, so it runs even when appConfig is null. The cast
		// below throws ClassCastException at runtime if the AppConfig instance is not a
		// ConfigurationManager.
		AppModule.provideConfigurationManager(appConfig);
		Preconditions.checkNotNull(appConfig, "Cannot return null from a non-@Nullable @Provides method");
		return (ConfigurationManager)appConfig;
	}

	@Override
	public ConfigurationManager get()
	{
		return provide(this.configProvider);
	}
}
