/*
 * Lets its implementer hand out the application-wide PurpleApplicationComponent to code that needs
 * it.
 */
package com.raltalor.purple.android.app.purple;

public interface PurpleComponent {
    PurpleApplicationComponent getComponent();
}
