/*
 * One getter through which a host exposes its PurpleActivityComponent to callers.
 */
package com.raltalor.purple.android.app.purple;

/**
 * A host (activity) that hands its activity component to the fragments attached to it.
 */
public interface HasPurpleActivityComponent {

    PurpleActivityComponent getPurpleActivityComponent();
}
