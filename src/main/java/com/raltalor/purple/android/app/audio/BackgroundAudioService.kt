/*
 * Control interface of a bound audio playback service. Start, pause, resume, stop and seek
 * commands go in, and status and progress come out as two separate Observables. A client that has
 * bound the service reaches it through BackgroundAudioBinder.getService.
 */
package com.raltalor.purple.android.app.audio

import io.reactivex.Observable

/**
 * Plays audio in the background for web and storytelling content, and reports its status and
 * progress.
 */
interface BackgroundAudioService {

    fun startAudio(displayName: String, url: String)

    fun pauseAudio()

    fun resumeAudio()

    fun stopAudio()

    fun seekTo(time: Long)

    fun progressUpdates(): Observable<Progress>

    /**
     * Before any audio starts, Status defaults to state NONE with no track and no error, and
     * Progress defaults to position 0 with duration -1.
     */
    fun statusUpdates(): Observable<Status>

    /**
     * Binder of the bound service.
     */
    interface BackgroundAudioBinder {
        fun getService(): BackgroundAudioService
    }

    /**
     * State (NONE, LOADING, READY, PLAYING, ERROR) and track of the player.
     */
    data class Status(
        val displayName: String? = null,
        val url: String? = null,
        val state: String = "NONE",
        val error: Error? = null
    )

    /**
     * Position and duration of the track in milliseconds; -1 for an unknown duration.
     */
    data class Progress(
        val position: Long = 0L,
        val duration: Long = -1L
    )

    /**
     * The last playback error: the player's error type and its message.
     */
    data class Error(
        val errorType: Int,
        val message: String
    )
}
