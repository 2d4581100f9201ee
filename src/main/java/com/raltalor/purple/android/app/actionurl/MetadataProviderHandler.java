/*
 * Adapts a metadata provider to the parameter handler interface by forwarding the single-key
 * lookup and the full map to it.
 */
package com.raltalor.purple.android.app.actionurl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltalor.purple.android.app.metadata.MetadataManager;

import java.util.Map;

/**
 * Lets a {@link MetadataManager.MetadataProvider} take part as an
 * {@link ActionUrlParameterManager.ActionUrlParameterHandler}; equal when the provider is the same.
 */
final class MetadataProviderHandler implements ActionUrlParameterManager.ActionUrlParameterHandler {

    private final MetadataManager.MetadataProvider provider;

    MetadataProviderHandler(@NonNull MetadataManager.MetadataProvider provider) {
        this.provider = provider;
    }

    @Nullable
    @Override
    public String getParameter(@NonNull String key) {
        return provider.getMetadataValue(key);
    }

    @Override
    public Map<String, String> getMetadata() {
        return provider.getAllMetadataKeyValues();
    }

    @Override
    public boolean equals(Object other) {
        // Provider identity, not the provider's own equals, decides equality, so two wrappers of
        // one provider object match. This is what lets removal in ActionUrlParameterManager find
        // the wrapper registered earlier.
        return other instanceof MetadataProviderHandler && ((MetadataProviderHandler) other).provider == provider;
    }

    @Override
    public int hashCode() {
        // The identity hash agrees with the identity-based equals: equal wrappers hold one
        // provider object.
        return System.identityHashCode(provider);
    }
}
