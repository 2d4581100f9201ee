// Stand-in for ExoPlayer 2 (not served): the TransferListener type (DefaultBandwidthMeter is one).
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
