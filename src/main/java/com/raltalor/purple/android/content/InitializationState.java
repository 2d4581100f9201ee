/*
 * Three-value enum for start-up progress: not begun, under way and done.
 */
package com.raltalor.purple.android.content;

/**
 * The start-up state of the storage manager and the package store.
 */
public enum InitializationState {
    UNINITIALIZED,
    INITIALIZING,
    INITIALIZED
}
