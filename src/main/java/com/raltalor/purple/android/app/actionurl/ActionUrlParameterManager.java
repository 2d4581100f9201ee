/*
 * Gathers parameters from registered handlers for action urls and web pages. It also serves as the
 * MetadataManager by wrapping each metadata provider in a MetadataProviderHandler. That way,
 * providers share one handler list with the ordinary parameter handlers.
 */
package com.raltalor.purple.android.app.actionurl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltalor.purple.android.app.metadata.MetadataManager;

import java.util.Map;

/**
 * Collects the parameters (metadata) that registered handlers contribute to action urls and web
 * pages (push token, entitlement data, login mode ...).
 */
public interface ActionUrlParameterManager extends MetadataManager {

    /**
     * Returns the value the first handler gives for the key, or null when no handler has one.
     */
    @Nullable
    String getParameter(@NonNull String key);

    void addActionUrlHandler(ActionUrlParameterHandler actionUrlHandler);

    void removeActionUrlHandler(ActionUrlParameterHandler actionUrlHandler);

    /**
     * Returns the parameters of all registered handlers.
     */
    Map<String, String> getMetadata();

    @Override
    default void addMetadataProvider(@NonNull MetadataProvider provider) {
        // A new wrapper is made for each added provider.
        addActionUrlHandler(new MetadataProviderHandler(provider));
    }

    @Override
    default void removeMetadataProvider(@NonNull MetadataProvider provider) {
        // This is a fresh wrapper, not the added one, so removal relies on the wrapper's equality
        // by provider identity to find the registered handler.
        removeActionUrlHandler(new MetadataProviderHandler(provider));
    }

    /**
     * Contributes parameters.
     */
    interface ActionUrlParameterHandler {

        @Nullable
        String getParameter(@NonNull String key);

        Map<String, String> getMetadata();
    }
}
