/*
 * Gives each entry in a package's file list exactly one of two kinds, a plain file or a directory.
 */
package com.raltalor.purple.android.content.manager;

/**
 * The kind of an entry in a package's file list.
 */
public enum FileType {
    FILE,
    DIRECTORY
}
