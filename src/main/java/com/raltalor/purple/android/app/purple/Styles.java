/*
 * Only static int constants, inlined into callers at compile time; the private constructor
 * prevents instances.
 */
package com.raltalor.purple.android.app.purple;

/**
 * Style and theme resource ids (R.style), pinned to these values in res/values/public.xml.
 */
public final class Styles {

    private Styles() {
        // holder of constants
    }

    public static final int AlertDialogFragmentTheme = 2131886080;
    public static final int ProgressDialogTheme = 2131886081;
    public static final int Purple_Kiosk_HelpOverlays = 2131886082;
}
