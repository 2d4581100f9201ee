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
  private final Provider<Application> applicationProvider;

  private final Provider<FontLoader> configProvider;

  private final Provider<NamedInitializer> managerProvider;

  private final Provider<KioskContext> kioskProvider;

  private final Provider<PageSource> reporterProvider;

  private final Provider<TrackingManager> trackingProvider;

  private final Provider<ErrorReporter> analyticsProvider;

  /**
   * Field names do not match their types; keep the argument order in step with the constructor
   * parameter types.
   */
  public FeedbackEmailHelperFactory(Provider<Application> applicationProvider,
      Provider<FontLoader> configProvider, Provider<NamedInitializer> managerProvider,
      Provider<KioskContext> kioskProvider, Provider<PageSource> reporterProvider,
      Provider<TrackingManager> trackingProvider, Provider<ErrorReporter> analyticsProvider) {
    this.applicationProvider = applicationProvider;
    this.configProvider = configProvider;
    this.managerProvider = managerProvider;
    this.kioskProvider = kioskProvider;
    this.reporterProvider = reporterProvider;
    this.trackingProvider = trackingProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static FeedbackEmailHelperFactory create(Provider<Application> applicationProvider,
      Provider<FontLoader> configProvider, Provider<NamedInitializer> managerProvider,
      Provider<KioskContext> kioskProvider, Provider<PageSource> reporterProvider,
      Provider<TrackingManager> trackingProvider, Provider<ErrorReporter> analyticsProvider) {
    return new FeedbackEmailHelperFactory(applicationProvider, configProvider, managerProvider, kioskProvider, reporterProvider, trackingProvider, analyticsProvider);
  }

  public static FeedbackEmailHelper provideDelegateFromProviders(
      Provider<Application> applicationProvider, Provider<FontLoader> configProvider,
      Provider<NamedInitializer> managerProvider, Provider<KioskContext> kioskProvider,
      Provider<PageSource> reporterProvider, Provider<TrackingManager> trackingProvider,
      Provider<ErrorReporter> analyticsProvider) {
    // All seven providers are resolved before the call, in this order, even if one is not used.
    return provide(applicationProvider.get(), configProvider.get(), managerProvider.get(), kioskProvider.get(), reporterProvider.get(), trackingProvider.get(), analyticsProvider.get());
  }

  public static FeedbackEmailHelper provide(Application application, FontLoader config,
      NamedInitializer manager, KioskContext kiosk, PageSource reporter,
      TrackingManager tracking, ErrorReporter analytics) {
    // The arguments go to AppModule in the same order as the parameters; a null result fails here
    // with an exception.
    return Preconditions.checkNotNull(AppModule.provideDownloadManager(application, config, manager, kiosk, reporter, tracking, analytics), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FeedbackEmailHelper get() {
    return provideDelegateFromProviders(applicationProvider, configProvider, managerProvider, kioskProvider, reporterProvider, trackingProvider, analyticsProvider);
  }
}
