/*
 * Builds the FeedbackEmailHelper for injection from seven dependencies: Application, FontLoader,
 * NamedInitializer, KioskContext, PageSource, TrackingManager and ErrorReporter. get passes the
 * stored providers to provideDelegateFromProviders, which resolves them and calls provide, and
 * provide hands the values to AppModule.provideFeedbackEmailHelper and rejects a null result.
 * Because providers and values travel by position through several signatures, the type order must
 * stay the same in the constructor, create, both static methods and the module method.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.NamedInitializer;
import com.raltalor.purple.android.app.purple.feedback.FeedbackEmailHelper;
import com.raltalor.purple.android.app.errors.ErrorReporter;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.ui.PageSource;

import javax.inject.Provider;

/**
 * Produces a FeedbackEmailHelper from seven providers, resolving every one of them on each get.
 */
public final class FeedbackEmailHelperFactory implements Factory<FeedbackEmailHelper> {
  /**
   * The seven fields are final and only read in get; each provider is resolved anew on every call
   * rather than once at construction.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<FontLoader> fontLoaderProvider;

  private final Provider<NamedInitializer> namedInitializerProvider;

  private final Provider<KioskContext> kioskProvider;

  private final Provider<PageSource> pageSourceProvider;

  private final Provider<TrackingManager> trackingProvider;

  private final Provider<ErrorReporter> errorReporterProvider;

  /**
   * Field names do not match their types; keep the argument order in step with the constructor
   * parameter types.
   */
  public FeedbackEmailHelperFactory(Provider<Application> applicationProvider,
      Provider<FontLoader> fontLoaderProvider, Provider<NamedInitializer> namedInitializerProvider,
      Provider<KioskContext> kioskProvider, Provider<PageSource> pageSourceProvider,
      Provider<TrackingManager> trackingProvider, Provider<ErrorReporter> errorReporterProvider) {
    this.applicationProvider = applicationProvider;
    this.fontLoaderProvider = fontLoaderProvider;
    this.namedInitializerProvider = namedInitializerProvider;
    this.kioskProvider = kioskProvider;
    this.pageSourceProvider = pageSourceProvider;
    this.trackingProvider = trackingProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  /**
   * Only forwards to the constructor with the same arguments in the same order; no provider is
   * resolved here.
   */
  public static FeedbackEmailHelperFactory create(Provider<Application> applicationProvider,
      Provider<FontLoader> fontLoaderProvider, Provider<NamedInitializer> namedInitializerProvider,
      Provider<KioskContext> kioskProvider, Provider<PageSource> pageSourceProvider,
      Provider<TrackingManager> trackingProvider, Provider<ErrorReporter> errorReporterProvider) {
    return new FeedbackEmailHelperFactory(applicationProvider, fontLoaderProvider, namedInitializerProvider, kioskProvider, pageSourceProvider, trackingProvider, errorReporterProvider);
  }

  public static FeedbackEmailHelper provideDelegateFromProviders(
      Provider<Application> applicationProvider, Provider<FontLoader> fontLoaderProvider,
      Provider<NamedInitializer> namedInitializerProvider, Provider<KioskContext> kioskProvider,
      Provider<PageSource> pageSourceProvider, Provider<TrackingManager> trackingProvider,
      Provider<ErrorReporter> errorReporterProvider) {
    // All seven providers are resolved before the call, in this order, even if one is not used.
    return provide(applicationProvider.get(), fontLoaderProvider.get(), namedInitializerProvider.get(), kioskProvider.get(), pageSourceProvider.get(), trackingProvider.get(), errorReporterProvider.get());
  }

  /**
   * The parameter names config, manager, reporter and analytics do not name their types; the types
   * decide where each value goes, so FontLoader comes second, NamedInitializer third, PageSource
   * fifth and ErrorReporter last.
   */
  public static FeedbackEmailHelper provide(Application application, FontLoader config,
      NamedInitializer manager, KioskContext kiosk, PageSource reporter,
      TrackingManager tracking, ErrorReporter analytics) {
    // The arguments go to AppModule in the same order as the parameters; a null result fails here
    // with an exception.
    return Preconditions.checkNotNull(AppModule.provideFeedbackEmailHelper(application, config, manager, kiosk, reporter, tracking, analytics), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call yields whatever AppModule builds from freshly resolved values; no helper is kept
   * between calls.
   */
  @Override
  public FeedbackEmailHelper get() {
    return provideDelegateFromProviders(applicationProvider, fontLoaderProvider, namedInitializerProvider, kioskProvider, pageSourceProvider, trackingProvider, errorReporterProvider);
  }
}
