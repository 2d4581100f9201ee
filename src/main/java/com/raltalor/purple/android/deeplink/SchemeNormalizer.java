package com.raltalor.purple.android.deeplink;

import com.google.common.base.Strings;

public final class SchemeNormalizer {

    private SchemeNormalizer() {
        // private default constructor to hide implicit one
    }

    public static String normalizeScheme(String uri) {
        if (Strings.nullToEmpty(uri).startsWith("pkapp://action")) {
            uri = uri.replace("pkapp://action", "pkapp:action");
        } else if (Strings.nullToEmpty(uri).startsWith("pkapp://navigate")) {
            uri = uri.replace("pkapp://navigate", "pkapp:navigate");
        }
        return uri;
    }
}
