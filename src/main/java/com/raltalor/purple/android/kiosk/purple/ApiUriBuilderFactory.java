/*
 * Dagger factory that resolves an Application, a PurpleKioskContext, a NamedInitializer and a
 * KioskConfig. It hands them to ApiModule.provideApiUriBuilder and rejects a null result. Nothing
 * is cached: every get() resolves all four providers and builds again, so any scoping has to live
 * in the component.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.NamedInitializer;
import com.raltalor.purple.android.network.ApiUriBuilder;

import javax.inject.Provider;

/**
 * Builds an ApiUriBuilder through ApiModule.provideApiUriBuilder. The class name and the type
 * it provides differ; go by the type.
 */
public final class ApiUriBuilderFactory implements Factory<ApiUriBuilder> {
    private final Provider<Application> applicationProvider;
    private final Provider<PurpleKioskContext> kioskContextProvider;
    private final Provider<NamedInitializer> namedInitializerProvider;
    /**
     * Supplies the KioskConfig argument, whatever its field name suggests.
     */
    private final Provider<KioskConfig> kioskDataProvider;

    /**
     * Only stores the providers; none of them is called until get().
     */
    public ApiUriBuilderFactory(Provider<Application> applicationProvider, Provider<PurpleKioskContext> kioskContextProvider, Provider<NamedInitializer> namedInitializerProvider, Provider<KioskConfig> kioskDataProvider) {
        this.applicationProvider = applicationProvider;
        this.kioskContextProvider = kioskContextProvider;
        this.namedInitializerProvider = namedInitializerProvider;
        this.kioskDataProvider = kioskDataProvider;
    }

    /**
     * Static creator with the same effect as the constructor.
     */
    public static ApiUriBuilderFactory create(Provider<Application> applicationProvider, Provider<PurpleKioskContext> kioskContextProvider, Provider<NamedInitializer> namedInitializerProvider, Provider<KioskConfig> kioskDataProvider) {
        return new ApiUriBuilderFactory(applicationProvider, kioskContextProvider, namedInitializerProvider, kioskDataProvider);
    }

    /**
     * All four providers are resolved on every call, in the order of the parameters, before the
     * module method runs.
     */
    public static ApiUriBuilder provideInstance(Provider<Application> applicationProvider, Provider<PurpleKioskContext> kioskContextProvider, Provider<NamedInitializer> namedInitializerProvider, Provider<KioskConfig> kioskDataProvider) {
        return proxyProvide(applicationProvider.get(), kioskContextProvider.get(), namedInitializerProvider.get(), kioskDataProvider.get());
    }

    /**
     * The arguments must keep the order of providePresenter's parameters. A null result fails with
     * a NullPointerException rather than being injected.
     */
    public static ApiUriBuilder proxyProvide(Application application, PurpleKioskContext purpleKioskContext, NamedInitializer namedInitializer, KioskConfig kioskConfig) {
        // Only the module call builds anything; every argument is already resolved at this point.
        ApiUriBuilder apiUriBuilder = ApiModule.provideApiUriBuilder(application, purpleKioskContext, namedInitializer, kioskConfig);
        // Throws NullPointerException with this message when the module returns null.
        Preconditions.checkNotNull(apiUriBuilder, "Cannot return null from a non-@Nullable @Provides method");
        return apiUriBuilder;
    }

    @Override
    public ApiUriBuilder get() {
        // Passes the stored providers in field order, which matches provideInstance's parameters.
        return provideInstance(this.applicationProvider, this.kioskContextProvider, this.namedInitializerProvider, this.kioskDataProvider);
    }
}
