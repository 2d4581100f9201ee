package com.raltalor.purple.android.app.purple;

import c.b.d_2;
import c.b.g_2;

import com.raltalor.purple.android.app.MenuItemsListener;

import f.a.a_2;

/**
 * Dagger factory that builds the menu items listener from the user role manager.
 */
public final class AppModuleFactory implements d_2<MenuItemsListener> {
    private final a_2<UserRoleManager> moduleProvider;

    public AppModuleFactory(a_2<UserRoleManager> moduleProvider) {
        this.moduleProvider = moduleProvider;
    }

    @Override
    public MenuItemsListener get() {
        return provide(moduleProvider);
    }

    public static AppModuleFactory create(a_2<UserRoleManager> moduleProvider) {
        return new AppModuleFactory(moduleProvider);
    }

    public static MenuItemsListener provide(a_2<UserRoleManager> moduleProvider) {
        return provideApp(moduleProvider.get());
    }

    public static MenuItemsListener provideApp(UserRoleManager module) {
        // A null from the module method is turned into an immediate failure with this message.
        return g_2.a(AppModule.provideApp(module), "Cannot return null from a non-@Nullable @Provides method");
    }
}
