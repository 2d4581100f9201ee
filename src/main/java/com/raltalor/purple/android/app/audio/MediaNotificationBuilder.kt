/*
 * Builds the media-style notification shown while background audio is active. The play, pause and
 * stop actions are built once, and each sends a media-button intent for its playback action. Every
 * build first makes sure the "AUDIO" channel exists on Android O and later. It then reads the
 * session's current playback state through a `MediaControllerCompat` to choose between play and
 * pause. Dismissing the notification sends the same stop action as the stop button.
 */
package com.raltalor.purple.android.app.audio

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver
import de.veltelio.carusmusic.resources.DrawableIds
import com.raltalor.purple.android.app.purple.PurpleResourceIds

class MediaNotificationBuilder(
    private val context: Context
) {

    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * `MediaButtonReceiver` pending intents deliver a media-button key for the given action to the
     * media session, so the buttons control playback without custom broadcasts.
     */
    private val playAction = NotificationCompat.Action(
            DrawableIds.exo_notification_play,
            context.getString(PurpleResourceIds.resume),
            MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY)
    )
    private val pauseAction = NotificationCompat.Action(
            DrawableIds.exo_notification_pause,
            context.getString(PurpleResourceIds.pause),
            MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PAUSE)
    )
    private val stopAction = NotificationCompat.Action(
            DrawableIds.exo_notification_stop,
            context.getString(PurpleResourceIds.stop),
            MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP)
    )
    /**
     * Same stop intent as `stopAction`, reused for the MediaStyle cancel button and for the delete
     * intent.
     */
    private val dismissIntent =
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP)

    /**
     * `getNotificationChannel` exists only from API 26, so callers must check the SDK level first.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun isChannelCreated(): Boolean {
        return notificationManager.getNotificationChannel("AUDIO") != null
    }

    private fun needsChannel(): Boolean {
        // The `&&` short-circuits, so `isChannelCreated` is never called below O.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isChannelCreated()
    }

    fun buildNotification(status: BackgroundAudioService.Status, sessionToken: MediaSessionCompat.Token): Notification {
        if (needsChannel()) {
            createNotificationChannel()
        }
        val controller = MediaControllerCompat(context, sessionToken)
        // The button choice comes from the live session state, not from the Status argument, which
        // only supplies the title.
        val playbackState: PlaybackStateCompat = controller.playbackState
        val builder = NotificationCompat.Builder(context, "AUDIO")
        // Buffering counts as playing, so pause is shown while loading. Play appears only when the
        // session allows it, or allows toggling while paused.
        // Compact view shows action 0 (play or pause) and action 1 (stop), or stop alone.
        var compactActions = intArrayOf(0)
        // For example, state PAUSED with only ACTION_PLAY_PAUSE allowed gives play at 0 and stop
        // at 1, compact [0, 1]. State STOPPED with neither play action gives only stop at 0,
        // compact [0].
        if (playbackState.state == PlaybackStateCompat.STATE_BUFFERING || playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
            builder.addAction(pauseAction)
            compactActions = intArrayOf(0, 1)
        } else if ((playbackState.actions and PlaybackStateCompat.ACTION_PLAY) != 0L
            || ((playbackState.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L
                && playbackState.state == PlaybackStateCompat.STATE_PAUSED)) {
            builder.addAction(playAction)
            compactActions = intArrayOf(0, 1)
        }
        // Stop is always added last. When neither play nor pause applies, it lands at index 0.
        builder.addAction(stopAction)
        // The cancel button and the delete intent both send ACTION_STOP, so dismissing stops
        // playback.
        val style = androidx.media.app.NotificationCompat.MediaStyle()
            .setCancelButtonIntent(dismissIntent)
            .setMediaSession(sessionToken)
            .setShowActionsInCompactView(*compactActions)
            .setShowCancelButton(true)
        // Tapping the notification opens the session's activity.
        return builder.setContentIntent(controller.sessionActivity)
            .setContentTitle(status.displayName)
            .setDeleteIntent(dismissIntent)
            .setOnlyAlertOnce(true)
            .setSmallIcon(DrawableIds.ic_launcher)
            .setStyle(style)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        // The id "AUDIO" must match the one used by the builder and by `isChannelCreated`, or
        // notifications would target a missing channel.
        val channel = NotificationChannel(
                "AUDIO",
                context.getString(PurpleResourceIds.notification_channels_audio_android),
                NotificationManager.IMPORTANCE_LOW)
        notificationManager.createNotificationChannel(channel)
    }
}
