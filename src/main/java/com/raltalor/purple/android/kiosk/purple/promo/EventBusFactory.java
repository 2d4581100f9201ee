package com.raltalor.purple.android.kiosk.purple.promo;

import d.a.a.a_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the event bus passed through by the module, rejecting null.
 */
public final class EventBusFactory implements Factory<a_2> {
  private final PromoModule module;

  private final Provider<a_2> eventBusProvider;

  public EventBusFactory(PromoModule module, Provider<a_2> eventBusProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public a_2 get() {
    return provideEventBus(module, eventBusProvider);
  }

  public static a_2 provideEventBus(PromoModule instance,
      Provider<a_2> eventBusProvider) {
    // The bus is fetched from the outer provider on every get.
    return provideEventBus(instance, eventBusProvider.get());
  }

  public static a_2 provideEventBus(PromoModule instance,
      a_2 eventBus) {
    return Preconditions.checkNotNull(instance.provideEventBus(eventBus), "Cannot return null from a non-@Nullable @Provides method");
  }
}
