package com.raltalor.purple.android.app;

/**
 * Activities implementing this interface allow to lock the app menu.
 */
public interface AppMenuLockable {

    /**
     * Calls are made every time a config is applied, so repeated lock or unlock must be harmless.
     */
    void lockAppMenu();

    void unlockAppMenu();

    boolean isAppMenuLocked();

}
