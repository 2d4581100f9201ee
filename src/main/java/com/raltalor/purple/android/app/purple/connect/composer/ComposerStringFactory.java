/*
 * Supplies the module's date format pattern as a plain String. get() delegates through
 * provideString and proxyProvideString to getDateFormatPattern.
 */
package com.raltalor.purple.android.app.purple.connect.composer;

public final class ComposerStringFactory implements dagger.internal.Factory<String> {
    private final ComposerApiFactory module;

    public ComposerStringFactory(ComposerApiFactory module) {
        this.module = module;
    }

    public static ComposerStringFactory create(final ComposerApiFactory module) {
        return new ComposerStringFactory(module);
    }

    public static String proxyProvideString(final ComposerApiFactory instance) {
        // A null pattern fails here with NullPointerException, so consumers of this String never
        // receive null from it.
        return dagger.internal.Preconditions.checkNotNull(instance.getDateFormatPattern(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static String provideString(final ComposerApiFactory instance) {
        return proxyProvideString(instance);
    }

    @Override
    public String get() {
        return provideString(this.module);
    }
}
