/*
 * Screen transitions, each tied to the lowercase string that fromValue maps back to it. A value is
 * passed as the transition argument of AppActivityView.showPageWithOptions.
 */
package com.raltalor.purple.android.app;

public enum TransitionType {
    NONE("none"),
    FADE("fade"),
    SLIDE_IN_LEFT("left"),
    SLIDE_IN_TOP("top"),
    SLIDE_IN_RIGHT("right"),
    SLIDE_IN_BOTTOM("bottom");

    private final String value;

    TransitionType(final String value) {
        this.value = value;
    }

    /**
     * Scans all six constants for an exact, case-sensitive match, so "left" gives SLIDE_IN_LEFT.
     * "Left" or null throws IllegalArgumentException instead of returning null.
     */
    public static TransitionType fromValue(final String value) {
        for (TransitionType transitionType : values()) {
            if (transitionType.value.equals(value)) {
                return transitionType;
            }
        }
        throw new IllegalArgumentException("Unknown value " + value);
    }
}
