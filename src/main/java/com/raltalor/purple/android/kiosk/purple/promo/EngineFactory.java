package com.raltalor.purple.android.kiosk.purple.promo;

import b.h.a.a.a.b_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the promo module's script engine; a null provision throws here.
 */
public final class EngineFactory implements Factory<b_2> {

    private final PromoModule component;

    public EngineFactory(PromoModule module) {
        this.component = module;
    }

    @Override
    public b_2 get() {
        return provide(component);
    }

    public static b_2 provide(PromoModule instance) {
        return provideChecked(instance);
    }

    public static b_2 provideChecked(PromoModule instance) {
        // The non-null check turns a null provision into an immediate failure.
        return Preconditions.checkNotNull(instance.provideScriptEngine(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
