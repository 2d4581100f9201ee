package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import d.a.a.a_2;

/**
 * Factory with no dependencies; one shared factory instance is reused, but each get() still calls
 * the module again.
 */
public final class NoArgFactory implements Factory<a_2> {
  private static final com.raltalor.purple.android.kiosk.purple.NoArgFactory instance = new NoArgFactory();

  @Override
  public a_2 get() {
    return provideInstance();
  }

  public static a_2 provideInstance() {
    return proxyProvideInstance();
  }

  public static a_2 proxyProvideInstance() {
    // A null result from the module fails here instead of being injected.
    return ((a_2) (Preconditions.checkNotNull(KioskModule.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method")));
  }

  public static com.raltalor.purple.android.kiosk.purple.NoArgFactory create() {
    return instance;
  }
}
