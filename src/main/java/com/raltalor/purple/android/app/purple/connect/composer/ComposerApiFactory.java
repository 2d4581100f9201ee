/*
 * Builds the networking pieces for talking to a composer over XML. createSerializer sets up a
 * Simple XML Persister with custom transforms for dates, subscription periods and TOC styles. It
 * takes the date pattern as a parameter, which getDateFormatPattern can supply.
 * createRetrofitBuilder then combines that serializer and an OkHttpClient, such as the one from
 * createHttpClient, into a Retrofit builder.
 */
package com.raltalor.purple.android.app.purple.connect.composer;

import com.raltalor.purple.android.network.TagSocketFactory;
import com.raltalor.purple.android.kiosk.purple.model.DateTransform;
import com.raltalor.purple.android.kiosk.purple.model.SubscriptionPeriod;
import com.raltalor.purple.android.kiosk.purple.model.SubscriptionPeriodTransform;
import com.raltalor.purple.android.kiosk.purple.model.TocStyle;
import com.raltalor.purple.android.kiosk.purple.model.TocStyleTransform;

import java.util.Date;

import okhttp3.OkHttpClient;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public final class ComposerApiFactory {
    public final Serializer createSerializer(String dateFormatPattern) {
        RegistryMatcher registryMatcher = new RegistryMatcher();
        // Every Date field the serializer reads or writes goes through this transform with the
        // given pattern, so the pattern has to match the dates the server sends.
        registryMatcher.bind(Date.class, new DateTransform(dateFormatPattern));
        registryMatcher.bind(SubscriptionPeriod.class, new SubscriptionPeriodTransform());
        registryMatcher.bind(TocStyle.class, new TocStyleTransform());
        // AnnotationStrategy makes the Persister honour converter annotations on the model
        // classes, alongside the type transforms registered above.
        return new Persister(new AnnotationStrategy(), registryMatcher);
    }

    public final Retrofit.Builder createRetrofitBuilder(OkHttpClient okHttpClient, Serializer serializer) {
        // No base URL is set here. Retrofit's build() throws unless the caller adds one, so each
        // caller chooses the composer address.
        return new Retrofit.Builder().client(okHttpClient).addConverterFactory(SimpleXmlConverterFactory.create(serializer));
    }

    public final String getDateFormatPattern() {
        return "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
    }

    public final OkHttpClient createHttpClient() {
        // sockets come from the tagging socket factory
        return new OkHttpClient.Builder().socketFactory(new TagSocketFactory(null, 1, null)).build();
    }
}
