/*
 * Lets callers close the app menu without knowing the concrete activity.
 */
package com.raltalor.purple.android.app;

/**
 * An activity that shows the app menu and can close it.
 */
public interface AppMenuActivity {

    void closeAppMenu();

}
