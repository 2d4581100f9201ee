// Stand-in for ExoPlayer 2's MediaSession extension (not served): MediaSessionConnector.
package com.google.android.exoplayer2.ext.mediasession;

import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

/**
 * Links a media session to a player: the session's transport controls (play, pause, stop, seek,
 * media buttons) drive the player, and the player's state is published as the session's
 * playback state.
 */
public final class MediaSessionConnector {

    /**
     * The same five actions are offered in every player state; the library's connector also offers
     * fast forward and rewind, and offers seeking only where the media is seekable.
     */
    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SEEK_TO;

    private final MediaSessionCompat mediaSession;
    private final ComponentListener componentListener = new ComponentListener();
    private Player player;
    private ExoPlaybackException playerError;

    public MediaSessionConnector(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
    }

    /** The preparer is not used by the stand-in: a player without media ignores play. */
    public void setPlayer(Player player, PlaybackPreparer playbackPreparer) {
        if (this.player != null) {
            this.player.removeListener(componentListener);
            mediaSession.setCallback(null);
        }
        this.player = player;
        playerError = null;
        if (player != null) {
            mediaSession.setCallback(componentListener);
            player.addListener(componentListener);
        }
        invalidateMediaSessionPlaybackState();
    }

    private void invalidateMediaSessionPlaybackState() {
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder();
        if (player == null) {
            builder.setActions(0).setState(PlaybackStateCompat.STATE_NONE, 0, 0, SystemClock.elapsedRealtime());
        } else if (playerError != null) {
            builder.setActions(ACTIONS)
                    .setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, String.valueOf(playerError.getMessage()))
                    .setState(PlaybackStateCompat.STATE_ERROR, player.getCurrentPosition(), 0, SystemClock.elapsedRealtime());
        } else {
            int state = mapPlaybackState(player.getPlaybackState(), player.getPlayWhenReady());
            // Speed is 1 or 0 here, whereas the library reports the player's own playback speed.
            float speed = state == PlaybackStateCompat.STATE_PLAYING ? 1f : 0f;
            builder.setActions(ACTIONS).setState(state, player.getCurrentPosition(), speed, SystemClock.elapsedRealtime());
        }
        mediaSession.setPlaybackState(builder.build());
    }

    private static int mapPlaybackState(int playbackState, boolean playWhenReady) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                return PlaybackStateCompat.STATE_BUFFERING;
            case Player.STATE_READY:
                return playWhenReady ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
            case Player.STATE_ENDED:
                return PlaybackStateCompat.STATE_STOPPED;
            default:
                return PlaybackStateCompat.STATE_NONE;
        }
    }

    /** Prepares the player's media when a client asks for it (not used by the stand-in). */
    public interface PlaybackPreparer {
    }

    private final class ComponentListener extends MediaSessionCompat.Callback implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState != Player.STATE_IDLE) {
                playerError = null;
            }
            invalidateMediaSessionPlaybackState();
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            playerError = error;
            invalidateMediaSessionPlaybackState();
        }

        @Override
        public void onPlay() {
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                player.seekTo(0);
            }
            player.setPlayWhenReady(true);
        }

        @Override
        public void onPause() {
            player.setPlayWhenReady(false);
        }

        @Override
        public void onStop() {
            player.stop();
        }

        @Override
        public void onSeekTo(long positionMs) {
            player.seekTo(positionMs);
        }
    }
}
