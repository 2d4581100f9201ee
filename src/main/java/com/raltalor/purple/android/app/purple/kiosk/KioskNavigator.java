/*
 * Extends PurpleApp with one navigation call that takes the content id, an optional version and
 * page, extra arguments and the transition to use.
 */
package com.raltalor.purple.android.app.purple.kiosk;

import android.app.Activity;
import android.os.Bundle;

import com.raltalor.purple.android.app.TransitionType;

/**
 * An application that opens kiosk content (an issue, optionally at a page) from any activity.
 */
public interface KioskNavigator extends PurpleApp {

    void openContent(Activity activity, String contentId, Integer version, String page, Bundle extras, TransitionType transitionType);
}
