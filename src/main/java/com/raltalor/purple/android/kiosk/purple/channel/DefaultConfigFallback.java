/*
 * Turns any error from the config load into the default portrait and landscape configs for the
 * device type, ignoring the error itself.
 */
package com.raltalor.purple.android.kiosk.purple.channel;

final class DefaultConfigFallback<T, R> implements io.reactivex.functions.Function<Throwable, OrientationChannelConfig> {
    final boolean tablet;

    DefaultConfigFallback(boolean z) {
        this.tablet = z;
    }

    @Override
    public final OrientationChannelConfig apply(Throwable th) {
        return new OrientationChannelConfig(new ChannelConfig(this.tablet, false), new ChannelConfig(this.tablet, true));
    }
}
