package com.raltalor.purple.android.app.purple.onboarding;

import com.raltalor.purple.android.app.ActionUrlHandler;
import com.raltalor.purple.android.app.ActionUrlManager;

import java.util.Map;

import h.c_2;
import kotlin.c0.c.a_2;
import kotlin.c0.d.g_2;
import kotlin.c0.d.k;

/**
 * A [ActionUrlManager] that only logs action URLs and reports them as handled,
 * while handler registration is passed on to the wrapped [ActionUrlManager].
 */
public final class NoopActionUrlManager implements ActionUrlManager {
    public static final Companion Companion = new Companion(null);
    private final ActionUrlManager actionUrlManager;

    public NoopActionUrlManager(ActionUrlManager actionUrlManager) {
        k.b(actionUrlManager, "actionUrlManager");
        this.actionUrlManager = actionUrlManager;
    }

    /**
     * Every URL counts as handled and is only logged, so the wrapped manager and its handlers
     * never see it.
     */
    @Override
    public boolean handleActionUrl(String actionUrl, Map<String, String> parameters) {
        k.b(actionUrl, "actionUrl");
        k.b(parameters, "parameters");
        // The message is built lazily by FilteredActionUrlLog, only when the logger asks for it.
        Companion.a().a(new NoopActionUrlManager.FilteredActionUrlLog(actionUrl));
        return true;
    }

    /**
     * Registration still reaches the wrapped manager, so handlers stay registered for when this
     * wrapper is no longer used.
     */
    @Override
    public void addActionUrlHandler(ActionUrlHandler handler) {
        this.actionUrlManager.addActionUrlHandler(handler);
    }

    @Override
    public boolean handleActionUrl(String actionUrl) {
        // Goes through the interface default, which may end in the two-argument overload above and
        // so is also swallowed.
        return ActionUrlManager.super.handleActionUrl(actionUrl);
    }

    @Override
    public void removeActionUrlHandler(ActionUrlHandler handler) {
        this.actionUrlManager.removeActionUrlHandler(handler);
    }

    public static final class Companion extends c_2 {
        private Companion() {
        }

        public Companion(g_2 $constructor_marker) {
            this();
        }
    }

    private static final class FilteredActionUrlLog extends kotlin.c0.d.l<String> implements a_2<String> {
        private final String actionUrl;

        @Override
        public final String a() {
            return "Filtered action url " + this.actionUrl;
        }

        FilteredActionUrlLog(String actionUrl) {
            super(0);
            this.actionUrl = actionUrl;
        }
    }
}
