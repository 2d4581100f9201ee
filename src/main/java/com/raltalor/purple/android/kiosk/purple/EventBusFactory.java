/*
 * Hands Dagger the kiosk EventBus from ApiModule. get() goes through provideInstance() to
 * proxyProvideInstance(), which calls the module and rejects a null result. The factory holds no
 * state, which is why create() can return the single shared instance; KioskContextComponentImpl
 * wraps it in DoubleCheck, so its bus is created once per component.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.psdev.asyncotto.EventBus;

/**
 * Factory with no dependencies; one shared factory instance is reused, but each get() still calls
 * the module again.
 */
public final class EventBusFactory implements Factory<EventBus> {
  private static final com.raltalor.purple.android.kiosk.purple.EventBusFactory instance = new EventBusFactory();

  @Override
  public EventBus get() {
    return provideInstance();
  }

  public static EventBus provideInstance() {
    return proxyProvideInstance();
  }

  public static EventBus proxyProvideInstance() {
    // A null result from the module fails here instead of being injected.
    return ((EventBus) (Preconditions.checkNotNull(ApiModule.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method")));
  }

  public static com.raltalor.purple.android.kiosk.purple.EventBusFactory create() {
    return instance;
  }
}
