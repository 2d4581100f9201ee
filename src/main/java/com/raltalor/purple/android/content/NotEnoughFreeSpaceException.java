/*
 * Checked exception that records the space a step needed and the space that was free, and reports
 * the needed amount as InsufficientSpaceDetails' required space.
 */
package com.raltalor.purple.android.content;

import java.util.Arrays;
import java.util.Locale;

public final class NotEnoughFreeSpaceException extends Exception implements InsufficientSpaceDetails {

    private final long neededSpace;
    private final long freeSpace;

    public NotEnoughFreeSpaceException(long neededSpace, long freeSpace) {
        super();
        this.neededSpace = neededSpace;
        this.freeSpace = freeSpace;
    }

    public final long getFreeSpace() {
        return freeSpace;
    }

    public final long getNeededSpace() {
        return neededSpace;
    }

    @Override
    public final long getRequiredSpace() {
        return neededSpace;
    }

    @Override
    public String toString() {
        final Locale locale = Locale.ENGLISH;

        // Locale.ENGLISH keeps the digits ASCII under any default locale, so 2048 needed and 512
        // free gives NotEnoughFreeSpaceException{mNeededSpace=2048, mFreeSpace=512}.
        return java.lang.String.format(locale, "NotEnoughFreeSpaceException{mNeededSpace=%d, mFreeSpace=%d}", Arrays.copyOf(new Object[]{neededSpace, freeSpace}, 2));
    }
}
