/*
 * Minimal view contract for receiving a ContentBundle and being told to refresh.
 */
package com.raltalor.purple.android.presenter.storytelling;

import com.raltalor.purple.android.commons.bundle.ContentBundle;

public interface StorytellingContentView {

    void setContentBundle(ContentBundle contentBundle);

    void refresh();

}
