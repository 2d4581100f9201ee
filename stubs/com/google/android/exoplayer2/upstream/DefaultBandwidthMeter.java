// Stand-in for ExoPlayer 2 (not served): DefaultBandwidthMeter; the stand-in player leaves bandwidth to android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements TransferListener {
}
