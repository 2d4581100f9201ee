/*
 * Supplies a MenuItemsListener for injection by resolving the KioskContext provider and handing
 * the context to ApiModule.provideMenuItemsListener. get() goes through the Provider overload into
 * the KioskContext overload. As a result, each call asks the provider for a context and the module
 * for a listener. Nothing is cached in this class.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.MenuItemsListener;
import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

/**
 * Provides the MenuItemsListener that the module derives from the KioskContext.
 */
public final class MenuItemsListenerFactory implements Factory<MenuItemsListener> {
  /**
   * This is the source of the context; it is read on every get(), not at construction.
   */
  private final Provider<KioskContext> provider;

  public MenuItemsListenerFactory(final Provider<KioskContext> provider) {
    this.provider = provider;
  }

  @Override
  public MenuItemsListener get() {
    return provideMenuItemsListener(provider);
  }

  public static MenuItemsListenerFactory create(final Provider<KioskContext> provider) {
    return new MenuItemsListenerFactory(provider);
  }

  public static MenuItemsListener provideMenuItemsListener(final Provider<KioskContext> manager) {
    return provideMenuItemsListener(manager.get());
  }

  public static MenuItemsListener provideMenuItemsListener(final KioskContext manager) {
    // A null result from the module fails here instead of being injected; the cast fails if the
    // result is not a MenuItemsListener.
    return ((MenuItemsListener) (Preconditions.checkNotNull(ApiModule.provideMenuItemsListener(manager), "Cannot return null from a non-@Nullable @Provides method")));
  }
}
