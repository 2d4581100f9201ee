/*
 * Dimension ids as static final int constants. The compiler inlines such constants into callers,
 * so changing one requires recompiling the code that uses it.
 */
package com.raltalor.purple.android.app.purple;

/**
 * Dimension resource ids (R.dimen), pinned to these values in res/values/public.xml.
 */
public final class R_dimen {

    private R_dimen() {
        // holder of constants
    }

    public static final int design_navigation_icon_size = 2131165184;
    public static final int list_item_kiosk_min_width = 2131165185;
    public static final int list_item_kiosk_side_padding = 2131165186;
    public static final int pointer_additional_height = 2131165187;
}
