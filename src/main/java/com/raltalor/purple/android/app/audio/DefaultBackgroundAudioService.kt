/*
 * Plays streamed audio in an Android service and reports its state to bound clients. An ExoPlayer
 * wrapped in an audio-focus decorator is linked to a MediaSessionCompat. ExoPlayer events are
 * mapped into copies of Status. Those copies are assigned to currentStatus, which emits to
 * playbackStateSubject only when the value changes. The session's own playback states drive the
 * foreground notification and the noisy-output receiver through MediaControllerCallback. onCreate
 * must run before anything touches the lateinit fields, and the player itself is first built
 * there, by the setPlayer call at the end.
 */
package com.raltalor.purple.android.app.audio

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.app.NotificationManagerCompat
import androidx.media.AudioAttributesCompat
import androidx.media.session.MediaButtonReceiver

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

import com.raltalor.purple.android.app.audio.BackgroundAudioService.Progress
import com.raltalor.purple.android.app.audio.BackgroundAudioService.Status
import mu.KLogging

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

class DefaultBackgroundAudioService :
    Service(),
    BackgroundAudioService {
    companion object : KLogging() {

        /**
         * Creates the intent to start the [DefaultBackgroundAudioService] with the environment
         *
         * @param context the current [Context]
         * @return the intent to start the media service
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, DefaultBackgroundAudioService::class.java)
        }
    }

    /**
     * Describes the stream as media-usage music. It is handed only to the audio-focus decorator
     * below.
     */
    private val audioAttributes: AudioAttributesCompat =
        AudioAttributesCompat.Builder()
            .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
            .setUsage(AudioAttributesCompat.USAGE_MEDIA)
            .build()

    /**
     * Built on first access, which is the setPlayer call in onCreate. The listener is attached
     * inside apply, so every state change after creation reaches currentStatus.
     */
    private val exoPlayerLazy: Lazy<AudioFocusExoPlayerDecorator> =
        lazy {
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            AudioFocusExoPlayerDecorator(
                audioAttributes,
                audioManager,
                ExoPlayerFactory.newSimpleInstance(
                    DefaultRenderersFactory(this),
                    DefaultTrackSelector(),
                    DefaultLoadControl()
                )
            ).apply {
                addPlayerEventListener(
                    object : PlayerEventListener {
                        override fun onPlayerStateChanged(
                            playWhenReady: Boolean,
                            playbackState: Int
                        ) {
                            Companion.logger.debug {
                                "onPlayerStateChanged{playWhenReady=$playWhenReady, " +
                                    "playbackState=$playbackState}"
                            }
                            // Maps player states to Status. IDLE with no recorded error clears
                            // name, url and error and reports NONE. IDLE after onPlayerError
                            // stored an error keeps that error and reports ERROR. BUFFERING
                            // reports LOADING. READY reports PLAYING or READY depending on
                            // playWhenReady. ENDED reports READY.
                            val status =
                                when (playbackState) {
                                    Player.STATE_IDLE -> {
                                        if (currentStatus.error == null) {
                                            currentStatus.copy(
                                                displayName = null,
                                                url = null,
                                                state = "NONE",
                                                error = null
                                            )
                                        } else {
                                            currentStatus.copy(state = "ERROR")
                                        }
                                    }
                                    Player.STATE_BUFFERING -> {
                                        currentStatus.copy(state = "LOADING")
                                    }
                                    Player.STATE_READY -> {
                                        if (playWhenReady) {
                                            currentStatus.copy(state = "PLAYING")
                                        } else {
                                            currentStatus.copy(state = "READY")
                                        }
                                    }
                                    Player.STATE_ENDED -> {
                                        currentStatus.copy(state = "READY")
                                    }
                                    else -> {
                                        currentStatus.copy(
                                            displayName = null,
                                            url = null,
                                            state = "NONE",
                                            error = null
                                        )
                                    }
                                }

                            // Stop playing once the end has been reached
                            if (playbackState == Player.STATE_ENDED) {
                                exoPlayer.playWhenReady = false
                            }
                            // Assigned last, so the setter compares the fully built status and
                            // drops an unchanged one.
                            currentStatus = status
                        }

                        override fun onPlayerError(error: ExoPlaybackException) {
                            Companion.logger.error { "onPlayerError -> $error" }

                            // Picks the typed cause for the three known types and falls back to
                            // the wrapper. A null message becomes an empty string, so
                            // Error.message is never null.
                            val exception: Exception =
                                when (error.type) {
                                    ExoPlaybackException.TYPE_SOURCE -> error.sourceException
                                    ExoPlaybackException.TYPE_RENDERER -> error.rendererException
                                    ExoPlaybackException.TYPE_UNEXPECTED -> error.unexpectedException
                                    else -> error
                                }
                            currentStatus =
                                currentStatus.copy(
                                    state = "ERROR",
                                    error =
                                        BackgroundAudioService.Error(
                                            errorType = error.type,
                                            message = exception.message.orEmpty()
                                        )
                                )
                        }
                    }
                )
            }
        }

    private val exoPlayer: ExoPlayer
        get() = exoPlayerLazy.value

    /**
     * Every bind gets the same LocalBinder, through which the client reaches this service instance
     * directly.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return localBinder
    }

    override fun onCreate() {
        super.onCreate()
        // Tapping the session's UI opens the app's launch activity.
        val activityIntent =
            PendingIntent.getActivity(
                this,
                0,
                packageManager?.getLaunchIntentForPackage(packageName),
                0
            )
        // The session is made active at once, so media button intents handled in onStartCommand
        // reach it.
        mediaSession =
            MediaSessionCompat(this, "MusicService").apply {
                setSessionActivity(activityIntent)
                isActive = true
            }

        mediaController = MediaControllerCompat(this, mediaSession)
        mediaController.registerCallback(
            MediaControllerCallback()
        )

        notificationBuilder = MediaNotificationBuilder(this)
        notificationManager = NotificationManagerCompat.from(this)

        // The receiver gets only the session token and builds its own controller from it, so its
        // pause goes through the session like any other transport command.
        becomingNoisyReceiver = BecomingNoisyReceiver(this, mediaSession.sessionToken)
        // The connector publishes the player's state to the session as PlaybackStateCompat. That
        // is what MediaControllerCallback reacts to.
        MediaSessionConnector(mediaSession).setPlayer(exoPlayer, null)
    }

    override fun onDestroy() {
        // The session is deactivated and released before the player is stopped and released.
        mediaSession.isActive = false
        mediaSession.release()
        exoPlayer.stop()
        exoPlayer.release()
    }

    /**
     * Use [androidx.media.session.MediaButtonReceiver] to handle media button events, i.e. to notify the media session
     */
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // Forwards media button intents to the session's transport controls. The default Service
        // start mode is then returned unchanged.
        MediaButtonReceiver.handleIntent(mediaSession, intent)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * This is to stop the service when the task is removed
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        stopSelf()
    }

    private val localBinder = LocalBinder()

    /**
     * The time is a position in milliseconds within the current media item.
     */
    override fun seekTo(time: Long) {
        exoPlayer.seekTo(time)
    }

    /**
     * The initializer sets the backing field directly, so the default Status is never emitted. A
     * subscriber sees nothing until the first real change. Equal values are not re-emitted, so
     * observers get no repeats.
     */
    private var currentStatus: Status = Status()
        set(value) {
            if (value != field) {
                field = value
                playbackStateSubject.onNext(value)
            }
        }

    private fun removeNowPlayingNotification() {
        // Passing true also removes the notification that was posted with the foreground call.
        stopForeground(true)
    }

    override fun stopAudio() {
        // Stopping puts the player in IDLE, which the listener reports as NONE when no error is
        // recorded. The seek then resets the position to the start.
        exoPlayer.stop()
        exoPlayer.seekTo(0)
    }

    private lateinit var mediaSession: MediaSessionCompat
    // held here: the session keeps its controllers' callbacks only weakly
    private lateinit var mediaController: MediaControllerCompat
    private lateinit var becomingNoisyReceiver: BecomingNoisyReceiver
    private lateinit var notificationBuilder: MediaNotificationBuilder
    private lateinit var notificationManager: NotificationManagerCompat
    /**
     * True only between a startForeground call and the next demotion, so the cleanup branch in
     * MediaControllerCallback runs once per foreground period.
     */
    private var isForegroundService = false

    inner class LocalBinder : Binder(), BackgroundAudioService.BackgroundAudioBinder {
        override fun getService(): DefaultBackgroundAudioService {
            return this@DefaultBackgroundAudioService
        }
    }

    override fun pauseAudio() {
        // Keeps the media prepared. The listener then reports READY instead of PLAYING.
        exoPlayer.playWhenReady = false
    }

    /**
     * Listen to [MediaControllerCompat.Callback.onPlaybackStateChanged] for all playback states which are handled by
     * [.onPlayerStateChanged] and handle the changes occur here, i.e. change the background notification.
     */
    private inner class MediaControllerCallback : MediaControllerCompat.Callback() {

        /**
         * BUFFERING, PLAYING and PAUSED keep the service in the foreground and listen for noisy
         * output. Each such state re-posts notification 45881 with the current status. Any other
         * state stops listening. If the service was in the foreground, it is demoted while the
         * notification is kept. For states other than NONE, such as STOPPED or ERROR, the
         * notification is refreshed under the same id. NONE removes it.
         */
        override fun onPlaybackStateChanged(playbackStateCompat: PlaybackStateCompat?) {
            playbackStateCompat?.let { playbackState ->
                when (playbackState.state) {
                    PlaybackStateCompat.STATE_BUFFERING,
                    PlaybackStateCompat.STATE_PLAYING,
                    PlaybackStateCompat.STATE_PAUSED
                    -> {
                        becomingNoisyReceiver.register()
                        startForeground(
                            45881,
                            notificationBuilder.buildNotification(
                                currentStatus,
                                mediaSession.sessionToken
                            )
                        )
                        isForegroundService = true
                    }
                    else -> {
                        becomingNoisyReceiver.unregister()

                        if (isForegroundService) {
                            stopForeground(false)

                            if (playbackState.state != PlaybackStateCompat.STATE_NONE) {
                                val notification =
                                    notificationBuilder.buildNotification(
                                        currentStatus,
                                        mediaSession.sessionToken
                                    )
                                notificationManager.notify(45881, notification)
                            } else {
                                removeNowPlayingNotification()
                            }

                            isForegroundService = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the latest emitted Status, so a new subscriber receives it at once if any status has
     * been emitted.
     */
    private val playbackStateSubject = BehaviorSubject.create<Status>()

    override fun progressUpdates(): Observable<Progress> {
        // The first tick is immediate and the next ones come every 500 ms. Position and duration
        // are read only in states that have media. Otherwise the position is 0, for example after
        // stopAudio.
        return Observable.interval(0L, 500L, TimeUnit.MILLISECONDS).map {
            when (exoPlayer.playbackState) {
                Player.STATE_BUFFERING, Player.STATE_READY, Player.STATE_ENDED -> {
                    Progress(
                        position = exoPlayer.currentPosition,
                        duration = exoPlayer.duration.convertDuration()
                    )
                }
                else -> {
                    Progress(position = 0L)
                }
            }
        }
    }

    override fun statusUpdates(): Observable<Status> {
        // hide() hands out the stream without letting callers push values into the subject.
        return playbackStateSubject.hide()
    }

    /**
     * Pauses playback through the session when the system reports that audio output is becoming
     * noisy.
     */
    private class BecomingNoisyReceiver(
        private val context: Context,
        sessionToken: MediaSessionCompat.Token
    ) : BroadcastReceiver() {

        /**
         * Keeps register and unregister idempotent. The callback calls them on every state change,
         * and unregistering a receiver that is not registered throws.
         */
        private var isReceiverRegistered = false

        private val intentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)

        private val mediaController = MediaControllerCompat(context, sessionToken)

        fun register() {
            if (!isReceiverRegistered) {
                context.registerReceiver(this, intentFilter)
                isReceiverRegistered = true
            }
        }

        fun unregister() {
            if (isReceiverRegistered) {
                context.unregisterReceiver(this)
                isReceiverRegistered = false
            }
        }

        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            // Other actions are ignored, although the filter admits only this one.
            if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
                mediaController.transportControls.pause()
            }
        }
    }

    override fun startAudio(
        displayName: String,
        url: String
    ) {
        // Set before preparing, so observers see LOADING with the new name and url. Any earlier
        // error is dropped at the same moment.
        currentStatus =
            currentStatus.copy(
                state = "LOADING",
                displayName = displayName,
                url = url,
                error = null
            )
        val bandwidthMeter = DefaultBandwidthMeter()
        // The user agent appends the system http.agent property to a fixed prefix.
        val userAgent = "PK Android/3.12.0-harbor2 ${System.getProperty("http.agent")}"
        val httpCache = OkHttpDataSourceFactory(OkHttpClient(), userAgent, null)
        // The OkHttp factory serves network URLs. DefaultDataSourceFactory wraps it and also
        // handles local URIs, reporting transfers to the bandwidth meter.
        val dataSourceFactory = DefaultDataSourceFactory(this, bandwidthMeter, httpCache)
        val audioSource = ExtractorMediaSource.Factory(dataSourceFactory)
        // Preparing a new source replaces whatever was loaded before. Playback then starts as soon
        // as the player reaches READY.
        exoPlayer.prepare(audioSource.createMediaSource(Uri.parse(url)))
        exoPlayer.playWhenReady = true
    }

    override fun resumeAudio() {
        // This only resumes media that is still prepared. After stopAudio the player is idle and
        // this alone does not reload the media.
        exoPlayer.playWhenReady = true
    }

    /**
     * Maps an unknown duration to -1. For example, C.TIME_UNSET while media is still buffering
     * gives a Progress duration of -1, and a known duration of 180000 ms passes through unchanged.
     */
    private fun Long.convertDuration() = if (this == C.TIME_UNSET) -1L else this
}
