/*
 * Supplies the AppConfig held by a StorytellingIntentHelper as a Dagger Factory. get() goes
 * through provideConfigProxy to provideConfig, which reads the helper's getConfig() and rejects
 * null.
 */
package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;

import com.raltalor.purple.android.app.purple.config.AppConfig;

public final class ConfigProvider
  implements Factory<AppConfig>
{
  private final StorytellingIntentHelper module;
  
  public ConfigProvider(StorytellingIntentHelper dependencies)
  {
    module = dependencies;
  }
  
  public static ConfigProvider create(StorytellingIntentHelper dependencies)
  {
    return new ConfigProvider(dependencies);
  }
  
  /**
   * Reads the helper again on each call. A null config throws NullPointerException with the
   * message below instead of being returned.
   */
  public static AppConfig provideConfig(StorytellingIntentHelper dependencies)
  {
    AppConfig config = dependencies.getConfig();
    dagger.internal.Preconditions.checkNotNull(config, "Cannot return null from a non-@Nullable @Provides method");
    return config;
  }
  
  public static AppConfig provideConfigProxy(StorytellingIntentHelper dependencies)
  {
    return provideConfig(dependencies);
  }
  
  @Override
  public AppConfig get()
  {
    return provideConfigProxy(module);
  }
}
