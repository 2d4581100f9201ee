/*
 * Builds a PushManagerImpl from five dependencies. Control runs get() → provide →
 * providePushHandler → AppModule.providePushManagerImpl, and a null result is checked on the way
 * back. Only provide touches the providers, so code that already holds the five objects can call
 * providePushHandler directly. The factory stores nothing but the five providers.
 */
package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.push.FirebaseService;
import com.raltalor.purple.android.app.purple.push.PushManagerImpl;
import com.raltalor.purple.android.app.purple.push.PushRegistrationAPI;
import com.raltalor.purple.android.persistence.PersistentDataStore;

import javax.inject.Provider;

/**
 * Factory for PushManagerImpl; each get() resolves all five providers and builds a new manager.
 */
public final class PushManagerImplFactory implements Factory<PushManagerImpl>
{
	private final Provider<FirebaseService> firebaseServiceProvider;

	private final Provider<AppConfig> configProvider;

	private final Provider<PushRegistrationAPI> registrationApiProvider;

	private final Provider<PersistentDataStore> persistentDataStoreProvider;

	private final Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider;

	/**
	 * The parameters map by position to the Firebase service, the config, the registration API,
	 * the data store and the action-URL parameter manager, and create passes them in the same
	 * order.
	 */
	public PushManagerImplFactory(Provider<FirebaseService> provider, Provider<AppConfig> provider2, Provider<PushRegistrationAPI> provider3, Provider<PersistentDataStore> provider4, Provider<ActionUrlParameterManager> provider5)
	{
		this.firebaseServiceProvider = provider;
		this.configProvider = provider2;
		this.registrationApiProvider = provider3;
		this.persistentDataStoreProvider = provider4;
		this.actionUrlParameterManagerProvider = provider5;
	}

	public static PushManagerImplFactory create(Provider<FirebaseService> provider, Provider<AppConfig> provider2, Provider<PushRegistrationAPI> provider3, Provider<PersistentDataStore> provider4, Provider<ActionUrlParameterManager> provider5)
	{
		// The providers are not checked here, so a null one fails with a NullPointerException only
		// at the first get().
		return new PushManagerImplFactory(provider, provider2, provider3, provider4, provider5);
	}

	/**
	 * The arguments are passed in the fixed order AppModule.providePushManagerImpl expects.
	 * Swapping two of them with types that fit would compile but wire the wrong objects.
	 */
	public static PushManagerImpl provide(Provider<FirebaseService> firebaseServiceProvider, Provider<AppConfig> configProvider, Provider<PushRegistrationAPI> registrationApiProvider, Provider<PersistentDataStore> persistentDataStoreProvider, Provider<ActionUrlParameterManager> actionUrlParameterManagerProvider)
	{
		// Java evaluates these get() calls left to right, so a provider that throws stops the
		// providers after it from being resolved.
		return providePushHandler(firebaseServiceProvider.get(), configProvider.get(), registrationApiProvider.get(), persistentDataStoreProvider.get(), actionUrlParameterManagerProvider.get());
	}

	/**
	 * Parameter names differ from their types: deviceAPI is the PushRegistrationAPI, userDataStore
	 * the PersistentDataStore and actionUrlHandler the ActionUrlParameterManager. Despite its
	 * name, the method returns a PushManagerImpl.
	 */
	public static PushManagerImpl providePushHandler(FirebaseService pushService, AppConfig appConfig, PushRegistrationAPI deviceAPI, PersistentDataStore userDataStore, ActionUrlParameterManager actionUrlHandler)
	{
		// A null manager fails here with a NullPointerException carrying the standard message, not
		// later at the injection site.
		PushManagerImpl pushManager = AppModule.providePushManagerImpl(pushService, appConfig, deviceAPI, userDataStore, actionUrlHandler);
		Preconditions.checkNotNull(pushManager, "Cannot return null from a non-@Nullable @Provides method");
		// pushManager is already declared as PushManagerImpl, so this cast cannot fail.
		return (PushManagerImpl)pushManager;
	}

	/**
	 * Nothing is cached here; keeping a single instance must come from the caller's scope.
	 */
	@Override
	public PushManagerImpl get()
	{
		return provide(this.firebaseServiceProvider, this.configProvider, this.registrationApiProvider, this.persistentDataStoreProvider, this.actionUrlParameterManagerProvider);
	}
}
