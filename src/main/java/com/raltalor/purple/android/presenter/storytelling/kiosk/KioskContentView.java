/*
 * Adds showError, which KioskContentLoader calls when loading the content bundle fails.
 */
package com.raltalor.purple.android.presenter.storytelling.kiosk;

import com.raltalor.purple.android.presenter.storytelling.StorytellingContentView;

public interface KioskContentView extends StorytellingContentView {
    void showError();
}
