package com.raltalor.purple.android.kiosk.purple;

/**
 * The search screen's component under the name the search screen uses; it is the
 * {@link SearchFragmentComponent} its builder makes.
 */
public interface KioskSearchFragmentComponent extends SearchFragmentComponent {
}
