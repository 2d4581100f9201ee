// Stand-in for ExoPlayer 2 (not served): SimpleExoPlayer, handing the playback on to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Plays one {@link ExtractorMediaSource} with a {@link MediaPlayer} and reports the ExoPlayer
 * states: IDLE before prepare and after stop or an error, BUFFERING while preparing, READY when
 * prepared, ENDED at the end of the media.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private final Context context;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long positionMs;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        // Any source other than ExtractorMediaSource throws ClassCastException here, whereas
        // ExoPlayer plays any MediaSource.
        ExtractorMediaSource source = (ExtractorMediaSource) mediaSource;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        positionMs = 0;
        player.setOnPreparedListener(mp -> {
            if (mp == mediaPlayer) {
                if (positionMs > 0) {
                    mp.seekTo((int) positionMs);
                }
                if (playWhenReady) {
                    mp.start();
                }
                setPlaybackState(STATE_READY);
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer) {
                positionMs = mp.getCurrentPosition();
                setPlaybackState(STATE_ENDED);
            }
        });
        // Every MediaPlayer error is reported as a source error, whereas ExoPlayer tells source,
        // renderer and unexpected errors apart.
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) {
                fail(ExoPlaybackException.createForSource(new IOException("MediaPlayer error " + what + ", " + extra)));
            }
            return true;
        });
        setPlaybackState(STATE_BUFFERING);
        try {
            player.setDataSource(context, source.getUri(), requestHeaders(source.getDataSourceFactory()));
            player.prepareAsync();
        } catch (IOException e) {
            fail(ExoPlaybackException.createForSource(e));
        } catch (RuntimeException e) {
            fail(ExoPlaybackException.createForUnexpected(e));
        }
    }

    /**
     * Only the user agent reaches MediaPlayer; ExoPlayer reads through the factory's data sources,
     * so their other request settings apply there but not here.
     */
    private static Map<String, String> requestHeaders(DataSource.Factory factory) {
        Map<String, String> headers = new HashMap<>();
        if (factory instanceof DefaultDataSourceFactory) {
            factory = ((DefaultDataSourceFactory) factory).getBaseDataSourceFactory();
        }
        if (factory instanceof OkHttpDataSourceFactory && ((OkHttpDataSourceFactory) factory).getUserAgent() != null) {
            headers.put("User-Agent", ((OkHttpDataSourceFactory) factory).getUserAgent());
        }
        return headers;
    }

    /** As ExoPlayer does, the error is reported first, then the player goes IDLE. */
    private void fail(ExoPlaybackException error) {
        releaseMediaPlayer();
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        notifyStateChanged();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
        if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
            mediaPlayer.seekTo((int) positionMs);
            if (playbackState == STATE_ENDED) {
                if (playWhenReady) {
                    mediaPlayer.start();
                }
                setPlaybackState(STATE_READY);
            }
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null && (playbackState == STATE_READY || playbackState == STATE_ENDED)) {
            positionMs = mediaPlayer.getCurrentPosition();
        }
        releaseMediaPlayer();
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public long getDuration() {
        if (playbackState == STATE_READY || playbackState == STATE_ENDED) {
            int duration = mediaPlayer.getDuration();
            return duration < 0 ? C.TIME_UNSET : duration;
        }
        return C.TIME_UNSET;
    }

    @Override
    public long getCurrentPosition() {
        if (playbackState == STATE_READY) {
            return mediaPlayer.getCurrentPosition();
        }
        return positionMs;
    }

    @Override
    public void release() {
        releaseMediaPlayer();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
    }

    private void setPlaybackState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyStateChanged();
        }
    }

    private void notifyStateChanged() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
