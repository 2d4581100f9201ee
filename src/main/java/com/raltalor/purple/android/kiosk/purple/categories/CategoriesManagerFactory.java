/*
 * Builds CategoriesManager instances for Dagger from three providers: the app resources manager,
 * the XML serializer and the error reporter.
 */
package com.raltalor.purple.android.kiosk.purple.categories;

import com.raltalor.purple.android.app.AppResourcesManager;
import com.raltalor.purple.android.app.errors.ErrorReporter;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.simpleframework.xml.Serializer;

public final class CategoriesManagerFactory implements Factory<CategoriesManager> {
  private final Provider<AppResourcesManager> appResourcesManagerProvider;

  private final Provider<Serializer> serializerProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  public CategoriesManagerFactory(
      Provider<AppResourcesManager> appResourcesManagerProvider,
      Provider<Serializer> serializerProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    this.appResourcesManagerProvider = appResourcesManagerProvider;
    this.serializerProvider = serializerProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  public static CategoriesManagerFactory create(
      Provider<AppResourcesManager> appResourcesManagerProvider,
      Provider<Serializer> serializerProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    return new CategoriesManagerFactory(
        appResourcesManagerProvider, serializerProvider, errorReporterProvider);
  }

  /**
   * Calls get on each provider when the manager is built, so the manager keeps the values the
   * providers returned at that moment.
   */
  public static CategoriesManager newInstance(
      Provider<AppResourcesManager> appResourcesManagerProvider,
      Provider<Serializer> serializerProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    return new CategoriesManager(
        appResourcesManagerProvider.get(),
        serializerProvider.get(),
        errorReporterProvider.get());
  }

  @Override
  public CategoriesManager get() {
    // Each call builds a new CategoriesManager and asks every provider again, because this factory
    // caches nothing.
    return newInstance(appResourcesManagerProvider, serializerProvider, errorReporterProvider);
  }
}
