/*
 * Declares a single comparison between a content fragment and another fragment, used to avoid
 * opening a duplicate screen.
 */
package com.raltalor.purple.android.di.fragmentutil;

import androidx.fragment.app.Fragment;

/**
 * A content fragment that can tell whether another fragment shows the same action url, so the
 * same screen is not opened a second time.
 */
public interface SameActionUrlCheck {

    boolean isSameActionUrl(Fragment otherFragment);
}
