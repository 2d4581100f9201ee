/*
 * Provides the EventBus for injection by calling AppModule.provideEventBus, which takes no
 * dependencies; get, provideInstance and provideDelegate form a straight chain that ends in a
 * non-null check.
 */
package com.raltalor.purple.android.app.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.psdev.asyncotto.EventBus;

/**
 * Stateless factory, so one shared INSTANCE serves every create call; each get asks AppModule
 * again.
 */
public final class EventBusFactory implements Factory<EventBus> {
  private static final EventBusFactory INSTANCE = new EventBusFactory();

  public static EventBusFactory create() {
    return INSTANCE;
  }

  /**
   * Adds nothing over provideDelegate; both return whatever AppModule gives on this call.
   */
  public static EventBus provideInstance() {
    return provideDelegate();
  }

  public static EventBus provideDelegate() {
    // A null from AppModule fails here with an exception.
    return Preconditions.checkNotNull(AppModule.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public EventBus get() {
    return provideInstance();
  }
}
