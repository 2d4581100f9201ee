/*
 * Creates a Simple XML Serializer from a pattern string. get() pulls the string from
 * stringProvider, then the module's createSerializer builds the serializer, and a null result is
 * rejected.
 */
package com.raltalor.purple.android.app.purple.connect.composer;

import org.simpleframework.xml.Serializer;

public final class ComposerSerializerFactory implements dagger.internal.Factory<Serializer> {
    private final ComposerApiFactory module;
    private final javax.inject.Provider<String> stringProvider;

    public ComposerSerializerFactory(ComposerApiFactory module, final javax.inject.Provider<String> stringProvider) {
        this.module = module;
        this.stringProvider = stringProvider;
    }

    public static ComposerSerializerFactory create(final ComposerApiFactory module, final javax.inject.Provider<String> stringProvider) {
        return new ComposerSerializerFactory(module, stringProvider);
    }

    public static Serializer proxyProvideSerializer(final ComposerApiFactory instance, final javax.inject.Provider<String> stringProvider) {
        // The pattern is read from the provider on each call, so a provider that returns different
        // strings yields serializers built from different patterns.
        return provideSerializer(instance, stringProvider.get());
    }

    public static Serializer provideSerializer(final ComposerApiFactory instance, final String pattern) {
        // Throws NullPointerException with this message if createSerializer returns null.
        return dagger.internal.Preconditions.checkNotNull(instance.createSerializer(pattern), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Serializer get() {
        return proxyProvideSerializer(this.module, this.stringProvider);
    }
}
