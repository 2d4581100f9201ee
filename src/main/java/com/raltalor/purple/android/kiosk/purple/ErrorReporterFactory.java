/*
 * Supplies the kiosk's ErrorReporter for dependency injection. get() passes the stored
 * KioskContext provider to the static provideErrorReporter, which resolves the context and asks
 * ApiModule for the reporter. Nothing is cached here, so each get() resolves the context and calls
 * the module again.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.errors.ErrorReporter;
import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

/**
 * Provides the ErrorReporter that the module derives from the KioskContext.
 */
public final class ErrorReporterFactory implements Factory<ErrorReporter> {

    /**
     * Resolved on every get(), never while the factory is being built.
     */
    private final Provider<KioskContext> provider;

    public ErrorReporterFactory(final Provider<KioskContext> provider) {
        this.provider = provider;
    }

    @Override
    public ErrorReporter get() {
        return provideErrorReporter(provider);
    }

    public static ErrorReporterFactory create(final Provider<KioskContext> provider) {
        return new ErrorReporterFactory(provider);
    }

    /**
     * Overload for callers that hold only a provider; it resolves the context at once and
     * delegates to the overload below.
     */
    public static ErrorReporter provideErrorReporter(final Provider<KioskContext> kiosk) {
        return provideErrorReporter(kiosk.get());
    }

    public static ErrorReporter provideErrorReporter(final KioskContext kiosk) {
        // A null result from the module fails here instead of being injected.
        return ((ErrorReporter) (Preconditions.checkNotNull(ApiModule.provideErrorReporter(kiosk), "Cannot return null from a non-@Nullable @Provides method")));
    }
}
