/*
 * Base for kiosk dialogs. The base class's attach step is routed through
 * performInjection(Context). bindHost, which the base class declares, forwards the screen's
 * component to the subclass's abstract performInjection.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Kiosk dialog that receives the kiosk component of the screen that shows it in
 * {@link #performInjection(PurpleKioskContextActivityComponent)}.
 */
public abstract class KioskBaseDialogFragment extends BaseKioskDialogFragment {

    public KioskBaseDialogFragment() {
        super();
    }

    /**
     * @param autoAttachHost false skips the injection on attach
     */
    public KioskBaseDialogFragment(boolean autoAttachHost) {
        super(autoAttachHost);
    }

    /**
     * Constructor with default arguments: bit 1 of the mask set means autoAttachHost takes its
     * default, true.
     */
    public KioskBaseDialogFragment(boolean autoAttachHost, int mask, DefaultConstructorMarker marker) {
        // Examples: mask 1 with false gives true, and mask 0 with false gives false. Other bits of
        // the mask are ignored.
        this((mask & 1) != 0 || autoAttachHost);
    }

    /**
     * Routing the attach step through an overridable method lets a subclass replace it without
     * touching attachHost.
     */
    @Override
    protected void attachHost(Context context) {
        performInjection(context);
    }

    /**
     * Injection step on attach: by default the component is taken from the parent screen. Dialogs
     * that need nothing injected override it with an empty body.
     */
    protected void performInjection(Context context) {
        // Continues with the base class's attach step; an override that skips this call also skips
        // that step.
        super.attachHost(context);
    }

    @Override
    protected final void bindHost(FragmentComponent fragmentComponent) {
        // The cast always succeeds because FragmentComponent extends
        // PurpleKioskContextActivityComponent. bindHost is final, so subclasses see only the
        // narrower type.
        performInjection((PurpleKioskContextActivityComponent) fragmentComponent);
    }

    protected abstract void performInjection(PurpleKioskContextActivityComponent component);
}
