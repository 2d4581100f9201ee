/*
 * Dagger factory for DefaultPersistentDataStore. get() resolves an Application and a
 * PersistentDataStore and hands both to ApiModule.provideAppPreferences. It rejects a null result
 * and casts the rest to DefaultPersistentDataStore. The two static provideStorage overloads split
 * this into resolving the providers and calling the module.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.persistence.DefaultPersistentDataStore;
import com.raltalor.purple.android.persistence.PersistentDataStore;

import javax.inject.Provider;

/**
 * Provides the DefaultPersistentDataStore that the module builds from the Application and a
 * PersistentDataStore.
 */
public final class DefaultPersistentDataStoreFactory implements Factory<DefaultPersistentDataStore> {

    /**
     * Resolved on every get(), together with the settings provider.
     */
    private final Provider<Application> applicationProvider;
    private final Provider<PersistentDataStore> persistentDataStoreProvider;

    public DefaultPersistentDataStoreFactory(final Provider<Application> applicationProvider, final Provider<PersistentDataStore> persistentDataStoreProvider) {
        this.applicationProvider = applicationProvider;
        this.persistentDataStoreProvider = persistentDataStoreProvider;
    }

    @Override
    public DefaultPersistentDataStore get() {
        // Calls the Provider overload, which in turn calls the instance overload.
        return provideStorage(applicationProvider, persistentDataStoreProvider);
    }

    public static DefaultPersistentDataStoreFactory create(final Provider<Application> applicationProvider, final Provider<PersistentDataStore> persistentDataStoreProvider) {
        return new DefaultPersistentDataStoreFactory(applicationProvider, persistentDataStoreProvider);
    }

    /**
     * Java picks this overload by its Provider argument types, so no module call happens until the
     * instance overload runs.
     */
    public static DefaultPersistentDataStore provideStorage(final Provider<Application> application,
                                                            final Provider<PersistentDataStore> settings) {
        // Both providers are queried on every get(), so each call may build a new store unless the
        // providers return shared instances.
        return provideStorage(application.get(), settings.get());
    }

    /**
     * A non-null result of any other class makes the cast throw ClassCastException.
     */
    public static DefaultPersistentDataStore provideStorage(final Application application, final PersistentDataStore settings) {
        // The module's result is cast to DefaultPersistentDataStore; a null result throws before
        // the cast.
        return ((DefaultPersistentDataStore) (Preconditions.checkNotNull(ApiModule.provideAppPreferences(application, settings), "Cannot return null from a non-@Nullable @Provides method")));
    }
}
