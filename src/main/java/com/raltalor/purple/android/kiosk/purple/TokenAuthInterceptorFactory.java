/*
 * Supplies the OkHttp Interceptor that ApiModule.provideTokenAuthInterceptor builds around a
 * lazily resolved EntitlementManager. get() wraps the provider in a fresh DoubleCheck.lazy, passes
 * it to the module and rejects a null interceptor. Because the manager is reached through Lazy,
 * building the interceptor does not yet create the EntitlementManager.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * Dagger factory for the entitlement HTTP client built by ApiModule.
 */
public final class TokenAuthInterceptorFactory implements Factory<Interceptor> {

    /**
     * Wrapped anew on every get(), so the caching of DoubleCheck.lazy holds per interceptor, not
     * across interceptors.
     */
    private final Provider<EntitlementManager> entitlementManagerProvider;

    public TokenAuthInterceptorFactory(Provider<EntitlementManager> provider) {
        this.entitlementManagerProvider = provider;
    }

    public static TokenAuthInterceptorFactory create(Provider<EntitlementManager> provider) {
        return new TokenAuthInterceptorFactory(provider);
    }

    public static Interceptor provideTokenAuthInterceptor(Provider<EntitlementManager> provider) {
        // DoubleCheck.lazy defers creating the EntitlementManager until the client first needs it,
        // then reuses that instance.
        return proxyProvideTokenAuthInterceptor(DoubleCheck.lazy(provider));
    }

    /**
     * Takes the Lazy directly, so a caller that already holds one can skip the wrapping step.
     */
    public static Interceptor proxyProvideTokenAuthInterceptor(Lazy<EntitlementManager> lazy) {
        Interceptor provideTokenAuthInterceptor = ApiModule.provideTokenAuthInterceptor(lazy);
        // A null from the module method fails here with an exception instead of being injected.
        Preconditions.checkNotNull(provideTokenAuthInterceptor, "Cannot return null from a non-@Nullable @Provides method");
        return provideTokenAuthInterceptor;
    }

    @Override
    public Interceptor get() {
        // Each get builds a new client; this factory does no caching.
        return provideTokenAuthInterceptor(this.entitlementManagerProvider);
    }
}
