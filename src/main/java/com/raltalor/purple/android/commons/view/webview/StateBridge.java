/*
 * String key-value store for page JavaScript, kept in the app's private "purplestates"
 * SharedPreferences so values survive reloads and restarts. The preferences are opened lazily on
 * first use.
 */
package com.raltalor.purple.android.commons.view.webview;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import kotlin.Lazy;
import kotlin.LazyKt;

public class StateBridge {
    private final Lazy<SharedPreferences> preferences$delegate;
    
    public StateBridge(Context context) {
        super();
        // The application context keeps the view's context out of the stored lambda. Mode 0 is
        // Context.MODE_PRIVATE.
        preferences$delegate = LazyKt.lazy(
                () -> context.getApplicationContext().getSharedPreferences("purplestates", 0));
    }
    
    @JavascriptInterface
    public String getState(String key) {
        // A key that was never set, or was removed, returns null.
        return preferences$delegate.getValue().getString(key, null);
    }
    
    @JavascriptInterface
    public void setState(String key, String value) {
        SharedPreferences preferences = preferences$delegate.getValue();
        // A null value removes the key, so a later getState returns null. apply() writes to disk
        // in the background.
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }
}
