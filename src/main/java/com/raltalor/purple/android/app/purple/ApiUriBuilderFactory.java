/*
 * Dagger factory for ApiUriBuilder. get resolves the application, the app config and the
 * NamedInitializer providers, passes them to AppModule.provideApiUriBuilder and checks the result
 * for null. No instance is cached here, so every get builds a new ApiUriBuilder from the current
 * values of the three bindings.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;

import com.raltalor.purple.android.app.NamedInitializer;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.network.ApiUriBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the ApiUriBuilder for the configured environment from the application, the app config and
 * the named initializer.
 */
public final class ApiUriBuilderFactory implements Factory<ApiUriBuilder> {
  private final Provider<Application> application;

  private final Provider<AppConfig> appConfig;

  /**
   * Supplies the NamedInitializer that AppModule hands to ApiUriBuilder for reading the device id.
   */
  private final Provider<NamedInitializer> appProvider;

  public ApiUriBuilderFactory(Provider<Application> application, Provider<AppConfig> appConfig,
      Provider<NamedInitializer> appProvider) {
    this.application = application;
    this.appConfig = appConfig;
    this.appProvider = appProvider;
  }

  @Override
  public ApiUriBuilder get() {
    return provideInstance(application, appConfig, appProvider);
  }

  public static ApiUriBuilder provideInstance(Provider<Application> application,
      Provider<AppConfig> appConfig, Provider<NamedInitializer> appProvider) {
    // The providers are resolved in order on every call; any binding that throws stops
    // construction.
    return provideApiUriBuilder(application.get(), appConfig.get(), appProvider.get());
  }

  /**
   * Stores the providers without resolving them; resolution waits until get is called.
   */
  public static ApiUriBuilderFactory create(Provider<Application> application,
      Provider<AppConfig> appConfig, Provider<NamedInitializer> appProvider) {
    return new ApiUriBuilderFactory(application, appConfig, appProvider);
  }

  /**
   * Takes already resolved values, so callers that hold them can skip the providers.
   */
  public static ApiUriBuilder provideApiUriBuilder(Application application, AppConfig appConfig,
      NamedInitializer appProvider) {
    // null fails fast.
    return Preconditions.checkNotNull(AppModule.provideApiUriBuilder(application, appConfig, appProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
