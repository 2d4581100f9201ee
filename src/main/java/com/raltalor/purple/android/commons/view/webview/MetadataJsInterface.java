/*
 * Answers metadata lookups from page JavaScript. Values come first from a local map filled by
 * putMetadata, and otherwise from an optional ActionUrlParameterManager that can be supplied at
 * construction or replaced later.
 */
package com.raltalor.purple.android.commons.view.webview;

import android.webkit.JavascriptInterface;

import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;

import java.util.HashMap;
import java.util.Map;

public class MetadataJsInterface {
    private final Map<String, String> metadata;
    private ActionUrlParameterManager metadataProvider;

    public MetadataJsInterface() {
        this(null);
    }

    public MetadataJsInterface(ActionUrlParameterManager actionUrlManager) {
        this.metadataProvider = actionUrlManager;
        this.metadata = new HashMap<>();
    }

    @JavascriptInterface
    public String getMetadata(String key) {
        // containsKey is used rather than a null check, so a key stored with a null value returns
        // null without consulting the provider.
        if (this.metadata.containsKey(key)) {
            return this.metadata.get(key);
        }
        ActionUrlParameterManager actionUrlManager = this.metadataProvider;
        if (actionUrlManager != null) {
            return actionUrlManager.getMetadata().get(key);
        }
        return null;
    }

    public void putMetadata(String key, String value) {
        this.metadata.put(key, value);
    }

    public void setMetadataProvider(ActionUrlParameterManager actionUrlManager) {
        this.metadataProvider = actionUrlManager;
    }
}
