package com.raltalor.purple.android.app.purple.connect.composer;

import org.simpleframework.xml.Serializer;

/**
 * Builds the Simple XML Serializer from the date format pattern that the String provider supplies.
 */
public final class ComposerSerializerFactory implements c.b.d_2<Serializer> {
    private final ComposerApiFactory module;
    private final f.a.a_2<String> stringProvider;

    public ComposerSerializerFactory(ComposerApiFactory module, final f.a.a_2<String> stringProvider) {
        this.module = module;
        this.stringProvider = stringProvider;
    }

    public static ComposerSerializerFactory create(final ComposerApiFactory module, final f.a.a_2<String> stringProvider) {
        return new ComposerSerializerFactory(module, stringProvider);
    }

    public static Serializer proxyProvideSerializer(final ComposerApiFactory instance, final f.a.a_2<String> stringProvider) {
        // The pattern is read from the provider on each call, so the serializer follows the
        // provider's current value.
        return provideSerializer(instance, stringProvider.get());
    }

    public static Serializer provideSerializer(final ComposerApiFactory instance, final String pattern) {
        // A null serializer from createSerializer is rejected here with this message.
        return c.b.g_2.a(instance.createSerializer(pattern), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Serializer get() {
        return proxyProvideSerializer(this.module, this.stringProvider);
    }
}
