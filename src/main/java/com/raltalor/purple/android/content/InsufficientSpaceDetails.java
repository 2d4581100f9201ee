/*
 * Serializable interface exposing two byte counts, free and required, that a space failure
 * reports; it declares no setters.
 */
package com.raltalor.purple.android.content;

import java.io.Serializable;

/**
 * What a download or extraction that ran out of space reports: the free and the required bytes.
 * {@link NotEnoughFreeSpaceException} is the failure that carries it.
 */
public interface InsufficientSpaceDetails extends Serializable {

    long getFreeSpace();

    long getRequiredSpace();
}
