package com.raltalor.purple.android.app.purple;

/**
 * The activity component as the Kotlin-side screens name it; it is the same component as
 * {@link ActivityComponent}, which the activity graph implements.
 */
public interface PurpleActivityComponent extends ActivityComponent {
}
