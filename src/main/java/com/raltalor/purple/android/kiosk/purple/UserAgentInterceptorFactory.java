/*
 * Supplies the OkHttp Interceptor made by ApiModule.provideUserAgentInterceptor, which needs no
 * inputs. create() always returns the same factory instance, which holds no fields. get() calls
 * the module afresh each time, so whether interceptors are shared is up to the module.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

/**
 * Dagger factory with no dependencies, so one shared instance serves all callers.
 */
public final class UserAgentInterceptorFactory implements Factory<Interceptor> {

    private static final UserAgentInterceptorFactory INSTANCE = new UserAgentInterceptorFactory();

    public static UserAgentInterceptorFactory create() {
        return INSTANCE;
    }

    public static Interceptor provideUserAgentInterceptor() {
        return proxyProvideUserAgentInterceptor();
    }

    public static Interceptor proxyProvideUserAgentInterceptor() {
        // The value comes from ApiModule.provideUserAgentInterceptor and is returned as the client
        // type Interceptor.
        Interceptor provideUserAgentInterceptor = ApiModule.provideUserAgentInterceptor();
        // Throws a NullPointerException with this message if the module returns null.
        Preconditions.checkNotNull(provideUserAgentInterceptor, "Cannot return null from a non-@Nullable @Provides method");
        return provideUserAgentInterceptor;
    }

    @Override
    public Interceptor get() {
        return provideUserAgentInterceptor();
    }
}
