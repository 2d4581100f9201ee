/*
 * Dagger factory that exposes PurpleAppMenuManager as AppMenuView. It routes the resolved manager
 * through AppModule.provideAppMenuView, a null check and a cast. Nothing is cached here, so
 * whether get always returns the same menu manager depends on how the manager's provider is
 * scoped.
 */
package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.purple.menu.PurpleAppMenuManager;

import javax.inject.Provider;

/**
 * Factory that hands out the app menu manager as an AppMenuView, resolving the manager lazily on
 * each get().
 */
public final class AppMenuViewFactory implements Factory<AppMenuView> {
    private final Provider<PurpleAppMenuManager> managerProvider;

    public AppMenuViewFactory(Provider<PurpleAppMenuManager> managerProvider) {
        this.managerProvider = managerProvider;
    }

    public static AppMenuViewFactory create(Provider<PurpleAppMenuManager> managerProvider) {
        return new AppMenuViewFactory(managerProvider);
    }

    /**
     * Resolves the manager first, so a failure while building it comes out of this call before any
     * check runs.
     */
    public static AppMenuView provideMenuFromProvider(Provider<PurpleAppMenuManager> managerProvider) {
        return provideAppMenuView(managerProvider.get());
    }

    /**
     * The manager passes through the module hook and the null check, then is returned with a plain
     * cast, so it must implement AppMenuView.
     */
    public static AppMenuView provideAppMenuView(PurpleAppMenuManager manager) {
        AppModule.provideAppMenuView(manager);
        // A null manager fails here with an explicit message instead of surfacing later as a cast
        // or call failure.
        Preconditions.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
        return (AppMenuView) manager;
    }

    /**
     * Goes through the static path, so both entry points behave the same.
     */
    @Override
    public AppMenuView get() {
        return provideMenuFromProvider(managerProvider);
    }
}
