/*
 * Supplies a PageRepository for injection. get() resolves the KioskContext provider in
 * provideInstance and passes the context to proxyProvide, which asks
 * ApiModule.providePageRepository for the repository. Every get() repeats both steps, so whether
 * callers share one repository depends on the provider and the module, not on this class.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

/**
 * Supplies a PageRepository taken from the KioskContext through ApiModule.providePageRepository.
 */
public final class PageRepositoryFactory implements Factory<PageRepository> {
    private final Provider<KioskContext> kioskProvider;

    public PageRepositoryFactory(Provider<KioskContext> kioskProvider) {
        this.kioskProvider = kioskProvider;
    }

    public static PageRepositoryFactory create(Provider<KioskContext> kioskProvider) {
        return new PageRepositoryFactory(kioskProvider);
    }

    /**
     * Calls kioskProvider.get() exactly once per request, then defers to proxyProvide.
     */
    public static PageRepository provideInstance(Provider<KioskContext> kioskProvider) {
        return proxyProvide(kioskProvider.get());
    }

    /**
     * A null result from the module throws here rather than being injected.
     */
    public static PageRepository proxyProvide(KioskContext kioskContext) {
        PageRepository pageRepository = ApiModule.providePageRepository(kioskContext);
        Preconditions.checkNotNull(pageRepository, "Cannot return null from a non-@Nullable @Provides method");
        return pageRepository;
    }

    @Override
    public PageRepository get() {
        return provideInstance(this.kioskProvider);
    }
}
