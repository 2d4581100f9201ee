package com.raltalor.purple.android.deeplink;

import com.google.common.base.r;

public final class SchemeNormalizer {

    private SchemeNormalizer() {
        // private default constructor to hide implicit one
    }

    public static String normalizeScheme(String uri) {
        if (r.a(uri).startsWith("pkapp://action")) {
            uri = uri.replace("pkapp://action", "pkapp:action");
        } else if (r.a(uri).startsWith("pkapp://navigate")) {
            uri = uri.replace("pkapp://navigate", "pkapp:navigate");
        }
        return uri;
    }
}
