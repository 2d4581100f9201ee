// Stand-in for ExoPlayer 2 (not served): DefaultDataSourceFactory; local URIs are read directly, others through the base factory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final DataSource.Factory baseDataSourceFactory;

    /**
     * The context and listener are dropped; the library uses both.
     */
    public DefaultDataSourceFactory(Context context, TransferListener listener, DataSource.Factory baseDataSourceFactory) {
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    /** The factory for network URIs (read by the stand-in player). */
    public DataSource.Factory getBaseDataSourceFactory() {
        return baseDataSourceFactory;
    }
}
