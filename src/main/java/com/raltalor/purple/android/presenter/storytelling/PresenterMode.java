/*
 * Chooses between kiosk and channel behaviour for the storytelling presenter.
 */
package com.raltalor.purple.android.presenter.storytelling;

public enum PresenterMode {
    KIOSK,
    CHANNEL
}
