/*
 * Supplies the Simple XML Serializer by passing a String from its provider to
 * ApiModule.provideSerializerWithConverters.
 */
package com.raltalor.purple.android.kiosk.purple;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.simpleframework.xml.Serializer;

public final class SerializerFactory implements Factory<Serializer> {

    private final Provider<String> dateFormatPatternProvider;

    public SerializerFactory(final Provider<String> dateFormatPatternProvider) {
        this.dateFormatPatternProvider = dateFormatPatternProvider;
    }

    @Override
    public Serializer get() {
        // The string is fetched from the provider on each call, and the module method is called
        // again each time.
        return provideSerializer(dateFormatPatternProvider);
    }

    public static SerializerFactory create(final Provider<String> dateFormatPatternProvider) {
        return new SerializerFactory(dateFormatPatternProvider);
    }

    public static Serializer provideSerializer(final Provider<String> isIssueXmlUrl) {
        return provideSerializer(isIssueXmlUrl.get());
    }

    public static Serializer provideSerializer(final String isIssueXmlUrl) {
        // A null result from the module throws a NullPointerException with this message.
        return ((Serializer) (Preconditions.checkNotNull(ApiModule.provideSerializerWithConverters(isIssueXmlUrl), "Cannot return null from a non-@Nullable @Provides method")));
    }
}
