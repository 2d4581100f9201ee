/*
 * Unchecked wrapper that carries a catalogue write failure as its cause.
 */
package com.raltalor.purple.android.kiosk.purple;

/**
 * Writing a catalogue into the kiosk database failed; the cause tells why.
 */
public class SynchronizationException extends RuntimeException {

    public SynchronizationException(Throwable cause) {
        super(cause);
    }
}
