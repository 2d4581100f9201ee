/*
 * Supplies the EntitlementManager by taking the EntitlementService from its provider and returning
 * that same object.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.purple.entitlement.EntitlementService;

import javax.inject.Provider;

public final class EntitlementManagerFactory implements Factory<EntitlementManager> {
  private final Provider<EntitlementService> provider;

  public EntitlementManagerFactory(final Provider<EntitlementService> provider) {
    this.provider = provider;
  }

  @Override
  public EntitlementManager get() {
    // Resolves the service provider on every call, so whether instances are shared depends on that
    // provider's scoping.
    return provideEntitlementManager(provider);
  }

  public static EntitlementManagerFactory create(final Provider<EntitlementService> provider) {
    return new EntitlementManagerFactory(provider);
  }

  public static EntitlementManager provideEntitlementManager(final Provider<EntitlementService> service) {
    return provideEntitlementManager(service.get());
  }

  public static EntitlementManager provideEntitlementManager(final EntitlementService service) {
    // the service itself is returned as the entitlement manager
    ApiModule.provideEntitlementManager(service);
    // A null service fails here with this message before the cast.
    Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
    // The cast throws ClassCastException when the service object does not also implement
    // EntitlementManager.
    return (EntitlementManager) service;
  }
}
