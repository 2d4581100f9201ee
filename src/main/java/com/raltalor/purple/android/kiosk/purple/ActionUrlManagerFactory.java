/*
 * Supplies an ActionUrlManager for dependency injection. It resolves a KioskContext from the
 * provider and hands it to ApiModule.provideActionUrlManager. This class caches nothing, so each
 * get() resolves the context and calls the module again. Both static entry points end in the same
 * null check.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

public final class ActionUrlManagerFactory implements Factory<ActionUrlManager> {
  private final Provider<KioskContext> kioskProvider;

  public ActionUrlManagerFactory(Provider<KioskContext> kioskProvider) {
    this.kioskProvider = kioskProvider;
  }

  @Override
  public ActionUrlManager get() {
    return provideActionUrlManager(kioskProvider);
  }

  public static ActionUrlManagerFactory create(Provider<KioskContext> kioskProvider) {
    return new ActionUrlManagerFactory(kioskProvider);
  }

  public static ActionUrlManager provideActionUrlManager(Provider<KioskContext> kioskProvider) {
    return providePlainActionUrlManager(kioskProvider.get());
  }

  public static ActionUrlManager providePlainActionUrlManager(KioskContext kiosk) {
    // checkNotNull throws a NullPointerException with this message when the module returns null,
    // rather than passing null on.
    return Preconditions.checkNotNull(ApiModule.provideActionUrlManager(kiosk), "Cannot return null from a non-@Nullable @Provides method");
  }
}
