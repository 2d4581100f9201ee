/*
 * Immutable pair of portrait and landscape channel configs, compared and hashed by its two
 * members.
 */
package com.raltalor.purple.android.kiosk.purple.channel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the channel configuration for portrait and landscape orientation.
 */
public final class OrientationChannelConfig {

    private final ChannelConfig portrait;

    private final ChannelConfig landscape;

    public OrientationChannelConfig(final ChannelConfig portrait, final ChannelConfig landscape) {
        this.portrait = portrait;
        this.landscape = landscape;
    }

    public final ChannelConfig getLandscape() {
        return landscape;
    }

    public final ChannelConfig getPortrait() {
        return portrait;
    }

    /**
     * ChannelConfig keeps Object's equals, so two pairs are equal only when they hold the very
     * same ChannelConfig instances; Intrinsics.areEqual also treats two nulls as equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrientationChannelConfig)) {
            return false;
        }
        OrientationChannelConfig that = (OrientationChannelConfig) o;
        if (!Intrinsics.areEqual(portrait, that.portrait)) {
            return false;
        }
        return Intrinsics.areEqual(landscape, that.landscape);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null member counts as 0, so two null members give 0, and otherwise the
        // hash is 31 * portraitHash + landscapeHash.
        int result = portrait != null ? portrait.hashCode() : 0;
        result = 31 * result + (landscape != null ? landscape.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OrientationChannelConfig(portrait=" + portrait + ", landscape=" + landscape + ")";
    }
}
