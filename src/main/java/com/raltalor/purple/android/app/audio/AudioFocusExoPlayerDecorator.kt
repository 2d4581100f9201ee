/*
 * Wraps an ExoPlayer and delegates all members to it by Kotlin class delegation. Only
 * setPlayWhenReady adds behavior: it requests the audio focus before playback starts. One focus
 * request, built once with the given attributes and the focus listener, serves both requesting and
 * abandoning the focus. The shouldPlayWhenReady flag records whether playback is wanted, so a
 * short loss pauses the player and a later gain resumes it. A full loss or an explicit pause
 * clears the flag and gives up the focus.
 */
package com.raltalor.purple.android.app.audio

import android.media.AudioManager
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource

/**
 * An [ExoPlayer] that asks for the audio focus before it plays, pauses when another app takes the
 * focus and resumes when it gets it back after a short loss.
 */
class AudioFocusExoPlayerDecorator(
    private val audioAttributes: AudioAttributesCompat,
    private val audioManager: AudioManager,
    private val player: ExoPlayer
) : ExoPlayer by player {

    /**
     * Set to true before the focus answer arrives, so a gain that comes later still starts the
     * player.
     */
    private var shouldPlayWhenReady = false

    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (shouldPlayWhenReady) {
                    player.playWhenReady = true
                }
            }
            // Ducking is treated as a short loss: the player pauses rather than playing on at a
            // lower volume.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // Resumed when the focus comes back
                shouldPlayWhenReady = player.playWhenReady
                player.playWhenReady = false
            }
            // A permanent loss clears the wish to play, so a later gain does not restart playback,
            // and it releases the request.
            AudioManager.AUDIOFOCUS_LOSS -> {
                shouldPlayWhenReady = false
                player.playWhenReady = false
                abandonAudioFocus()
            }
        }
    }

    private val focusRequest: AudioFocusRequestCompat =
        AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
            .setAudioAttributes(audioAttributes)
            .setOnAudioFocusChangeListener(focusListener)
            .build()

    /**
     * Takes the app's listener type, which extends Player.EventListener, and registers it on the
     * wrapped player directly.
     */
    fun addPlayerEventListener(listener: PlayerEventListener) {
        player.addListener(listener)
    }

    override fun addListener(listener: Player.EventListener) {
        player.addListener(listener)
    }

    override fun removeListener(listener: Player.EventListener) {
        player.removeListener(listener)
    }

    override fun prepare(mediaSource: MediaSource) {
        player.prepare(mediaSource)
    }

    override fun getPlaybackState(): Int = player.playbackState

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        if (playWhenReady) {
            val result = AudioManagerCompat.requestAudioFocus(audioManager, focusRequest)
            shouldPlayWhenReady = true
            // If the grant fails or is delayed, the player stays paused. Because the flag is
            // already true, a later AUDIOFOCUS_GAIN in the listener starts it.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                player.playWhenReady = true
            }
        } else {
            shouldPlayWhenReady = false
            player.playWhenReady = false
            abandonAudioFocus()
        }
    }

    override fun getPlayWhenReady(): Boolean = player.playWhenReady

    override fun seekTo(positionMs: Long) {
        player.seekTo(positionMs)
    }

    /**
     * Stopping gives up the focus just as a pause does.
     */
    override fun stop() {
        player.stop()
        abandonAudioFocus()
    }

    override fun getDuration(): Long = player.duration

    override fun getCurrentPosition(): Long = player.currentPosition

    private fun abandonAudioFocus() {
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequest)
    }
}
