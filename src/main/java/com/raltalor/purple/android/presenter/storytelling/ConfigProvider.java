package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;

import com.raltalor.purple.android.app.config.AppConfig2;

/**
 * Factory that hands out the AppConfig2 from the StorytellingDependencies it was built with,
 * fetching it again on every get() call.
 */
public final class ConfigProvider
  implements Factory<AppConfig2>
{
  private final StorytellingDependencies module;
  
  public ConfigProvider(StorytellingDependencies dependencies)
  {
    module = dependencies;
  }
  
  public static ConfigProvider create(StorytellingDependencies dependencies)
  {
    return new ConfigProvider(dependencies);
  }
  
  public static AppConfig2 provideConfig(StorytellingDependencies dependencies)
  {
    AppConfig2 config = dependencies.getConfig();
    // A null config fails here with the given message instead of reaching the code that injects
    // it.
    dagger.internal.Preconditions.checkNotNull(config, "Cannot return null from a non-@Nullable @Provides method");
    return config;
  }
  
  public static AppConfig2 provideConfigProxy(StorytellingDependencies dependencies)
  {
    return provideConfig(dependencies);
  }
  
  @Override
  public AppConfig2 get()
  {
    return provideConfigProxy(module);
  }
}
