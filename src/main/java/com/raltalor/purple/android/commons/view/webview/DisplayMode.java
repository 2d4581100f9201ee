/*
 * Presentation modes for web content. parse maps a null or empty name to EMBEDDED and matches
 * other names regardless of case.
 */
package com.raltalor.purple.android.commons.view.webview;

import android.text.TextUtils;

import java.util.Locale;

public enum DisplayMode {
    EMBEDDED,
    MODAL;
    
    private DisplayMode() {
    }
    
    public static DisplayMode parse(String name) {
        if (TextUtils.isEmpty(name)) {
            return EMBEDDED;
        }
        // Locale.ENGLISH keeps upper-casing independent of the device locale. Unknown names make
        // valueOf throw IllegalArgumentException.
        return valueOf(name.toUpperCase(Locale.ENGLISH));
    }
}
