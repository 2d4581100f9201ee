package com.raltalor.purple.android.app.purple;

import android.net.Uri;

import com.google.common.base.Splitter;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlin.collections.MapsKt;

@Metadata(d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\b\u000e\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\f\u001a\u0004\u0018\u00010\u0007J\b\u0010\r\u001a\u0004\u0018\u00010\u0007J\b\u0010\u000e\u001a\u0004\u0018\u00010\u0007J\b\u0010\u000f\u001a\u0004\u0018\u00010\u0007J\b\u0010\u0010\u001a\u0004\u0018\u00010\u0007J,\u0010\u0011\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u0006*\u0004\u0018\u00010\u00072\u0006\u0010\u0012\u001a\u00020\u00072\b\b\u0002\u0010\u0013\u001a\u00020\u0007H\u0002J\u0010\u0010\u0014\u001a\u0004\u0018\u00010\u0007*\u0004\u0018\u00010\u0007H\u0002R'\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u00068BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\n\u0010\u000b\u001a\u0004\b\b\u0010\tR\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015"}, d2 = {"Lcom/raltalor/purple/android/app/purple/MailtoParser;", "", "mailtoUri", "Landroid/net/Uri;", "(Landroid/net/Uri;)V", "headers", "", "", "getHeaders", "()Ljava/util/Map;", "headers$delegate", "Lkotlin/Lazy;", "bcc", "body", "cc", "subject", "to", "splitToMap", "separator", "valueSeparator", "uriDecode", "app-purple_release"}, mv = {1, 1, 16})
public final class MailtoParser {
    private final Uri mailtoUri;
    private final Lazy headers$delegate;

    public MailtoParser(Uri mailtoUri) {
        Intrinsics.checkParameterIsNotNull(mailtoUri, "mailtoUri");
        this.mailtoUri = mailtoUri;
        // Lazily splits the encoded query of the mailto URI into header fields.
        final class HeadersInitializer extends Lambda<Map<String, ? extends String>>
                implements Function0<Map<String, ? extends String>> {
            @Override
            public final Map<String, String> invoke() {
                MailtoParser parser = MailtoParser.this;
                return MailtoParser.splitToMapWithDefaults(parser, MailtoParser.getMailtoUri(parser).getEncodedQuery(), "&", null, 2, null);
            }

            HeadersInitializer() {
                super(0);
            }
        }
        this.headers$delegate = LazyKt.lazy(new HeadersInitializer());
    }

    public static final Uri getMailtoUri(MailtoParser parser) {
        return parser.mailtoUri;
    }

    private final Map<String, String> getHeaders() {
        return (Map) this.headers$delegate.getValue();
    }

    public final String to() {
        String schemeSpecificPart = this.mailtoUri.getSchemeSpecificPart();
        Intrinsics.checkExpressionValueIsNotNull(schemeSpecificPart, "mailtoUri.schemeSpecificPart");
        return StringsKt.substringBefore(schemeSpecificPart, "?", schemeSpecificPart);
    }

    public final String subject() {
        return uriDecode(getHeaders().get("subject"));
    }

    public final String body() {
        return uriDecode(getHeaders().get("body"));
    }

    public final String cc() {
        return uriDecode(getHeaders().get("cc"));
    }

    public final String bcc() {
        return uriDecode(getHeaders().get("bcc"));
    }

    private final String uriDecode(String str) {
        return Uri.decode(str);
    }

    private final Map<String, String> splitToMap(String str, String separator, String valueSeparator) {
        if (str == null || str.length() == 0) {
            return MapsKt.emptyMap();
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (String entry : Splitter.on(separator).omitEmptyStrings().split(str)) {
            int index = entry.indexOf(valueSeparator);
            String key = index < 0 ? entry : entry.substring(0, index);
            if (!map.containsKey(key)) {
                map.put(key, index < 0 ? "" : entry.substring(index + valueSeparator.length()));
            }
        }
        Intrinsics.checkExpressionValueIsNotNull(map, "Splitter.on(separator).w\u2026lueSeparator).split(this)");
        return map;
    }

    // Falls back to "=" as value separator when bit 2 of the mask is set.
    static Map splitToMapWithDefaults(MailtoParser parser, String str, String separator, String valueSeparator, int mask, Object marker) {
        return parser.splitToMap(str, separator, (mask & 2) != 0 ? "=" : valueSeparator);
    }
}
