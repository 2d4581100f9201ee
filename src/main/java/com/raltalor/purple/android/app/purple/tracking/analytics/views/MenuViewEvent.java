/*
 * Passes the fixed key APP_MENU up to ScreenViewEvent and adds no parameters of its own.
 */
package com.raltalor.purple.android.app.purple.tracking.analytics.views;

/**
 * Tracks the menu view.
 */
public class MenuViewEvent extends ScreenViewEvent {

    public MenuViewEvent() {
        super("APP_MENU");
    }
}
