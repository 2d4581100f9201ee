package com.raltalor.purple.android.app.purple;

import c.b.Factory;
import c.b.Preconditions;

import d.a.a.a_2;

/**
 * Stateless factory, so one shared INSTANCE serves every create call; each get asks AppModule
 * again.
 */
public final class SingletonFactory implements Factory<a_2> {
  private static final SingletonFactory INSTANCE = new SingletonFactory();

  public static SingletonFactory create() {
    return INSTANCE;
  }

  public static a_2 provideInstance() {
    return provideDelegate();
  }

  public static a_2 provideDelegate() {
    // A null from AppModule fails here with an exception.
    return Preconditions.checkNotNull(AppModule.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public a_2 get() {
    return provideInstance();
  }
}
