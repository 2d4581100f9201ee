/*
 * Separates release builds from test builds; there are exactly two values.
 */
package com.raltalor.purple.android.app.config;

/**
 * Release mode of the app build, read from the {@code mode} resource ("release" or "test").
 */
public enum ReleaseMode {
    RELEASE,
    TEST
}
