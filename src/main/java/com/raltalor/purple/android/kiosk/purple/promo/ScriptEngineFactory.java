/*
 * Supplies a BookmarkManager to Dagger by asking PromoModule.provideScriptEngine. get, provide and
 * provideChecked form one chain that ends in a non-null check, and only the module is held, so
 * each get asks the module again.
 */
package com.raltalor.purple.android.kiosk.purple.promo;

import bookmarks.storage.android.api.core.BookmarkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the promo module's script engine; a null provision throws here.
 */
public final class ScriptEngineFactory implements Factory<BookmarkManager> {

    /**
     * Set once in the constructor and used by every get.
     */
    private final PromoModule component;

    public ScriptEngineFactory(PromoModule module) {
        this.component = module;
    }

    @Override
    public BookmarkManager get() {
        return provide(component);
    }

    /**
     * Static, so it can be called without a factory instance; it only forwards to provideChecked.
     */
    public static BookmarkManager provide(PromoModule instance) {
        return provideChecked(instance);
    }

    public static BookmarkManager provideChecked(PromoModule instance) {
        // The non-null check turns a null provision into an immediate failure.
        return Preconditions.checkNotNull(instance.provideScriptEngine(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
