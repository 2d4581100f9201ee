// Stand-in for ExoPlayer 2 (not served): the DataSource.Factory type of the data source factories.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
