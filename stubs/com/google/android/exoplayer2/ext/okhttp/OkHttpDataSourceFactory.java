// Stand-in for ExoPlayer 2's OkHttp extension (not served): OkHttpDataSourceFactory; the stand-in player sends its user agent (the media is fetched by android.media.MediaPlayer, not by the OkHttp client).
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import okhttp3.Call;

public final class OkHttpDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    /**
     * The listener is dropped and hears no transfers, unlike in the library.
     */
    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, TransferListener listener) {
        this.userAgent = userAgent;
    }

    /** The User-Agent header of the requests (read by the stand-in player). */
    public String getUserAgent() {
        return userAgent;
    }
}
