/*
 * Combines any number of registered parameter handlers behind one ActionUrlParameterManager.
 * Handlers live in a copy-on-write set that add and remove change, and each lookup iterates a
 * snapshot of it. getParameter returns the first non-null answer, and getMetadata merges every
 * handler's map.
 */
package com.raltalor.purple.android.app.purple.actionurlimpl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CompositeActionUrlManager implements ActionUrlParameterManager {

    /**
     * CopyOnWriteArraySet drops a handler that is equal to one already held and lets lookups run
     * while other threads add or remove.
     */
    @NonNull
    private final Set<ActionUrlParameterHandler> actionUrlHandlers;

    public CompositeActionUrlManager() {
        actionUrlHandlers = new CopyOnWriteArraySet<>();
    }

    @Nullable
    @Override
    public String getParameter(@NonNull String key) {
        // The snapshot is a HashSet, so the order is by hash, not registration; if two handlers
        // answer the same key, which one wins is not fixed; with no handlers the result is null.
        for (ActionUrlParameterHandler handler : copyHandlers()) {
            final String url = handler.getParameter(key);
            if (url != null) {
                return url;
            }
        }
        return null;
    }

    @Override
    public void addActionUrlHandler(ActionUrlParameterHandler actionUrlHandler) {
        actionUrlHandlers.add(actionUrlHandler);
    }

    @Override
    public Map<String, String> getMetadata() {
        final Map<String, String> metadata = new HashMap<>();
        // On duplicate keys a later handler in the snapshot's order overwrites an earlier one;
        // each handler must return a non-null map, since putAll on null throws.
        for (ActionUrlParameterHandler handler : copyHandlers()) {
            metadata.putAll(handler.getMetadata());
        }

        return metadata;
    }

    @Override
    public void removeActionUrlHandler(ActionUrlParameterHandler actionUrlHandler) {
        actionUrlHandlers.remove(actionUrlHandler);
    }

    @NonNull
    private Set<ActionUrlParameterHandler> copyHandlers() {
        return new HashSet<>(actionUrlHandlers);
    }
}
