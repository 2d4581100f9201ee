/*
 * Dagger factory that supplies the promo scope's EventBus by asking PromoModule, which returns the
 * bus it receives. Each get call resolves the upstream provider and then checks the module's
 * result. A null result raises a NullPointerException with the given message instead of being
 * returned.
 */
package com.raltalor.purple.android.kiosk.purple.promo;

import de.psdev.asyncotto.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventBusFactory implements Factory<EventBus> {
  private final PromoModule module;

  private final Provider<EventBus> eventBusProvider;

  public EventBusFactory(PromoModule module, Provider<EventBus> eventBusProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public EventBus get() {
    return provideEventBus(module, eventBusProvider);
  }

  public static EventBus provideEventBus(PromoModule instance,
      Provider<EventBus> eventBusProvider) {
    // The provider is asked for its bus on every call.
    return provideEventBus(instance, eventBusProvider.get());
  }

  public static EventBus provideEventBus(PromoModule instance,
      EventBus eventBus) {
    return Preconditions.checkNotNull(instance.provideEventBus(eventBus), "Cannot return null from a non-@Nullable @Provides method");
  }
}
