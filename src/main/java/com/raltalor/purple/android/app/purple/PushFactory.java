/*
 * Provides the PushNotificationHandler by passing the Application from its provider to
 * AppModule.providePushNotificationHandler on each get, and fails with a NullPointerException if
 * the module returns null.
 */
package com.raltalor.purple.android.app.purple;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.purple.push.PushNotificationHandler;

import javax.inject.Provider;

public final class PushFactory implements Factory<PushNotificationHandler>
{
	private final Provider<Application> applicationProvider;

	public PushFactory(Provider<Application> provider)
	{
		this.applicationProvider = provider;
	}

	public static PushFactory create(Provider<Application> provider)
	{
		return new PushFactory(provider);
	}

	/**
	 * The provider is resolved at call time, so the Application is fetched on each request rather
	 * than when the factory is built.
	 */
	public static PushNotificationHandler provide(Provider<Application> provider)
	{
		return providePush(provider.get());
	}

	public static PushNotificationHandler providePush(Application application)
	{
		PushNotificationHandler pushNotificationHandler = AppModule.providePushNotificationHandler(application);
		Preconditions.checkNotNull(pushNotificationHandler, "Cannot return null from a non-@Nullable @Provides method");
		return (PushNotificationHandler)pushNotificationHandler;
	}

	@Override
	public PushNotificationHandler get()
	{
		return provide(this.applicationProvider);
	}
}
