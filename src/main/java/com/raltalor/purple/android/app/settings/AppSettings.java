/*
 * Adapts parameter providers to the action-url parameter manager. register wraps each provider in
 * a small handler and adds it to the manager, which afterwards asks the handler for one value by
 * key or for all of its metadata.
 */
package com.raltalor.purple.android.app.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.params.ParameterRegistry;

import java.util.Map;

/**
 * The app's parameter registry: each registered provider is handed to the
 * {@link ActionUrlParameterManager}, which gives the parameters to action urls and web pages.
 */
public class AppSettings implements ParameterRegistry {

    private final ActionUrlParameterManager actionUrlManager;

    public AppSettings(@NonNull ActionUrlParameterManager actionUrlManager) {
        this.actionUrlManager = actionUrlManager;
    }

    @Override
    public void register(final ParameterProvider provider) {
        // Every call adds a new wrapper, so registering the same provider twice adds two handlers.
        actionUrlManager.addActionUrlHandler(new ProviderHandler(provider));
    }

    private static final class ProviderHandler implements ActionUrlParameterManager.ActionUrlParameterHandler {

        private final ParameterProvider provider;

        ProviderHandler(ParameterProvider provider) {
            this.provider = provider;
        }

        @Nullable
        @Override
        public String getParameter(@NonNull String key) {
            // Single lookups go to getParam and the full map to getParams below; the wrapper adds
            // no caching and changes nothing.
            return provider.getParam(key);
        }

        @Override
        public Map<String, String> getMetadata() {
            return provider.getParams();
        }
    }
}
