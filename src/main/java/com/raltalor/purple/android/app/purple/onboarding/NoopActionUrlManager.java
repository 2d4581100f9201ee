/*
 * Wraps another ActionUrlManager. It swallows every URL given with parameters: it logs the URL at
 * debug level and reports success, and never passes the URL to the wrapped manager. Adding and
 * removing handlers are forwarded unchanged, so handlers always end up registered on the wrapped
 * manager. The one-argument handleActionUrl is left to the interface's default behaviour.
 */
package com.raltalor.purple.android.app.purple.onboarding;

import com.raltalor.purple.android.app.ActionUrlHandler;
import com.raltalor.purple.android.app.ActionUrlManager;

import java.util.Map;

import mu.KLogging;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A [ActionUrlManager] that only logs action URLs and reports them as handled,
 * while handler registration is passed on to the wrapped [ActionUrlManager].
 */
public final class NoopActionUrlManager implements ActionUrlManager {
    public static final Companion Companion = new Companion(null);
    private final ActionUrlManager actionUrlManager;

    public NoopActionUrlManager(ActionUrlManager actionUrlManager) {
        // A null manager throws here, so every later forward can assume a non-null delegate.
        Intrinsics.checkParameterIsNotNull(actionUrlManager, "actionUrlManager");
        this.actionUrlManager = actionUrlManager;
    }

    @Override
    public boolean handleActionUrl(String actionUrl, Map<String, String> parameters) {
        Intrinsics.checkParameterIsNotNull(actionUrl, "actionUrl");
        Intrinsics.checkParameterIsNotNull(parameters, "parameters");
        // The message is built by FilteredActionUrlLog only when the logger evaluates it, so the
        // string concatenation is skipped when debug output is off.
        Companion.getLogger().debug(new NoopActionUrlManager.FilteredActionUrlLog(actionUrl));
        // Returning true tells the caller the URL was handled even though nothing acted on it, so
        // callers will not try another route.
        return true;
    }

    @Override
    public void addActionUrlHandler(ActionUrlHandler handler) {
        this.actionUrlManager.addActionUrlHandler(handler);
    }

    @Override
    public boolean handleActionUrl(String actionUrl) {
        return ActionUrlManager.super.handleActionUrl(actionUrl);
    }

    @Override
    public void removeActionUrlHandler(ActionUrlHandler handler) {
        this.actionUrlManager.removeActionUrlHandler(handler);
    }

    /**
     * Supplies the logger used by handleActionUrl through KLogging.
     */
    public static final class Companion extends KLogging {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    private static final class FilteredActionUrlLog extends kotlin.jvm.internal.Lambda<String> implements Function0<String> {
        private final String actionUrl;

        @Override
        public final String invoke() {
            return "Filtered action url " + this.actionUrl;
        }

        FilteredActionUrlLog(String actionUrl) {
            super(0);
            this.actionUrl = actionUrl;
        }
    }
}
