/*
 * Dagger factory for a MenuItemsListener. get() resolves a UserRoleManager from the stored
 * provider, passes it to AppModule.provideMenuItemsListener and returns the result once it is
 * known to be non-null. No instance is kept, so every get() repeats both steps.
 */
package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.MenuItemsListener;

import javax.inject.Provider;

/**
 * Dagger factory that builds the menu items listener from the user role manager.
 */
public final class MenuItemsListenerFactory implements Factory<MenuItemsListener> {
    private final Provider<UserRoleManager> moduleProvider;

    public MenuItemsListenerFactory(Provider<UserRoleManager> moduleProvider) {
        this.moduleProvider = moduleProvider;
    }

    @Override
    public MenuItemsListener get() {
        return provide(moduleProvider);
    }

    public static MenuItemsListenerFactory create(Provider<UserRoleManager> moduleProvider) {
        return new MenuItemsListenerFactory(moduleProvider);
    }

    public static MenuItemsListener provide(Provider<UserRoleManager> moduleProvider) {
        // The UserRoleManager is resolved at call time, so an exception from its provider surfaces
        // before AppModule is reached.
        return provideMenuItemsListener(moduleProvider.get());
    }

    public static MenuItemsListener provideMenuItemsListener(UserRoleManager module) {
        // A null from the module method is turned into an immediate failure with this message.
        return Preconditions.checkNotNull(AppModule.provideMenuItemsListener(module), "Cannot return null from a non-@Nullable @Provides method");
    }
}
