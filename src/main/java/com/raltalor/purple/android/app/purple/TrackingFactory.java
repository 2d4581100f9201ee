/*
 * Supplies a TrackingManager by resolving seven providers and passing their values, in this order,
 * to AppModule.provideTrackingManager: Application, FontLoader, PreferenceStore, AppConfig,
 * ActionUrlManager, PushManager and ErrorReporter. The constructor and create only store the
 * providers; nothing is resolved until get. Each get runs provide and then provideTracking, so
 * every request resolves all seven providers and calls the module method anew. A null
 * TrackingManager from the module becomes a NullPointerException before it is returned.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.FontLoader;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.push.PushManager;
import com.raltalor.purple.android.app.errors.ErrorReporter;
import com.raltalor.purple.android.app.tracking.TrackingManager;

import javax.inject.Provider;

public final class TrackingFactory implements Factory<TrackingManager>
{
	private final Provider<Application> applicationProvider;

	private final Provider<FontLoader> fontLoaderProvider;

	private final Provider<PreferenceStore> preferenceStoreProvider;

	private final Provider<AppConfig> configProvider;

	private final Provider<ActionUrlManager> actionUrlManagerProvider;

	private final Provider<PushManager> pushManagerProvider;

	private final Provider<ErrorReporter> errorReporterProvider;

	/**
	 * Argument positions are tied to field roles, for example provider4 must supply the AppConfig
	 * and provider6 the PushManager. The generic types stop a swapped argument from compiling.
	 */
	public TrackingFactory(Provider<Application> provider, Provider<FontLoader> provider2, Provider<PreferenceStore> provider3, Provider<AppConfig> provider4, Provider<ActionUrlManager> provider5, Provider<PushManager> provider6, Provider<ErrorReporter> provider7)
	{
		this.applicationProvider = provider;
		this.fontLoaderProvider = provider2;
		this.preferenceStoreProvider = provider3;
		this.configProvider = provider4;
		this.actionUrlManagerProvider = provider5;
		this.pushManagerProvider = provider6;
		this.errorReporterProvider = provider7;
	}

	public static TrackingFactory create(Provider<Application> provider, Provider<FontLoader> provider2, Provider<PreferenceStore> provider3, Provider<AppConfig> provider4, Provider<ActionUrlManager> provider5, Provider<PushManager> provider6, Provider<ErrorReporter> provider7)
	{
		return new TrackingFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
	}

	public static TrackingManager provide(Provider<Application> applicationProvider, Provider<FontLoader> fontLoaderProvider, Provider<PreferenceStore> preferenceStoreProvider, Provider<AppConfig> configProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<PushManager> pushManagerProvider, Provider<ErrorReporter> errorReporterProvider)
	{
		// All seven providers are resolved here in declaration order, and a provider that throws
		// stops the call before the module method runs.
		return provideTracking(applicationProvider.get(), fontLoaderProvider.get(), preferenceStoreProvider.get(), configProvider.get(), actionUrlManagerProvider.get(), pushManagerProvider.get(), errorReporterProvider.get());
	}

	/**
	 * The parameters service, context and analytics hold the FontLoader, the PreferenceStore and
	 * the ErrorReporter, and they are forwarded to the module in the same positions.
	 */
	public static TrackingManager provideTracking(Application application, FontLoader service, PreferenceStore context, AppConfig appConfig, ActionUrlManager actionUrlManager, PushManager pushManager, ErrorReporter analytics)
	{
		TrackingManager trackingManager = AppModule.provideTrackingManager(application, service, context, appConfig, actionUrlManager, pushManager, analytics);
		Preconditions.checkNotNull(trackingManager, "Cannot return null from a non-@Nullable @Provides method");
		return (TrackingManager)trackingManager;
	}

	@Override
	public TrackingManager get()
	{
		return provide(this.applicationProvider, this.fontLoaderProvider, this.preferenceStoreProvider, this.configProvider, this.actionUrlManagerProvider, this.pushManagerProvider, this.errorReporterProvider);
	}
}
