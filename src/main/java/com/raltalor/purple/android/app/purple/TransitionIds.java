/*
 * Static int constants for four transition ids, inlined into callers at compile time; the private
 * constructor prevents instances.
 */
package com.raltalor.purple.android.app.purple;

/**
 * Transition resource ids (R.transition), pinned to these values in res/values/public.xml.
 */
public final class TransitionIds {

    private TransitionIds() {
        // holder of constants
    }

    public static final int kiosk_to_preview_enter = 2131951616;
    public static final int kiosk_to_preview_return = 2131951617;
    public static final int kiosk_to_preview_shared_elements_enter = 2131951618;
    public static final int kiosk_to_preview_shared_elements_return = 2131951619;
}
