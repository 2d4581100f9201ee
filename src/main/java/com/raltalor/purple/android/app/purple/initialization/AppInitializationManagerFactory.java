/*
 * Stateless singleton Dagger factory. Both get and create build a new AppInitializationManager on
 * every call, so whether one manager is shared depends on the injecting component's scope.
 */
package com.raltalor.purple.android.app.purple.initialization;

import dagger.internal.Factory;

public final class AppInitializationManagerFactory implements Factory<AppInitializationManager> {
    private static final AppInitializationManagerFactory INSTANCE = new AppInitializationManagerFactory();

    public static AppInitializationManagerFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public AppInitializationManager get() {
        return create();
    }

    public static AppInitializationManager create() {
        return new AppInitializationManager();
    }
}
