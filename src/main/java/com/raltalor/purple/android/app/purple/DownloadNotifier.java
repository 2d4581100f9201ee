package com.raltalor.purple.android.app.purple;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.common.base.Preconditions;
import com.raltalor.purple.android.app.purple.kiosk.PurpleKioskActivity;
import com.raltalor.purple.android.app.lifecycle.AppLifecycleEvent;
import com.raltalor.purple.android.app.lifecycle.AppLifecycleSource;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.content.ContentManagerListener;
import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.ContentPackageState;
import com.raltalor.purple.android.di.fragmentutil.ByteFormatter;
import com.raltalor.purple.android.kiosk.purple.model.ContentIdKt;
import de.veltelio.carusmusic.resources.DrawableIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows download notifications while the app is in the background and removes them once it returns
 * to the foreground.
 */
public class DownloadNotifier implements ContentManagerListener {

  private static final Logger logger = LoggerFactory.getLogger(DownloadNotifier.class);

  private final Context context;

  private final NotificationManagerCompat notificationManager;

  private final AppLifecycleSource lifecycleSource;

  private final ContentManager contentManager;

  /**
   * Keyed by content id; a package has a notification only while its builder is present in this
   * map.
   */
  private final Map<String, NotificationCompat.Builder> notificationBuilders;

  /**
   * Packages waiting to download; builders are made from this list when the app leaves the
   * foreground.
   */
  private final List<ContentPackage> queuedPackages;

  @SuppressLint("CheckResult")
  public DownloadNotifier(
      Application application,
      ContentManager contentManager,
      AppLifecycleSource lifecycleSource) {
    this.context = application;
    this.contentManager = contentManager;
    this.notificationManager = NotificationManagerCompat.from(application);
    this.lifecycleSource = lifecycleSource;

    this.queuedPackages = new ArrayList<>();
    this.notificationBuilders = new HashMap<>();
    // Registers with the content manager for its whole lifetime; no listener is removed here.
    this.contentManager.attachListener(this);
    this.lifecycleSource
        .getEvents()
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(
            event -> {
              if (event instanceof AppLifecycleEvent.Resumed) {
                onAppResumed();
              } else if (event instanceof AppLifecycleEvent.Paused) {
                onAppPaused();
              } else if (event instanceof AppLifecycleEvent.Stopped) {
                onAppStopped();
              }
            },
            error -> logger.warn("Error during app lifecycle event: {}", error.getMessage(), error));
    // Notification channels exist only from Android O. The channel is created once and keeps its
    // settings on later runs.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager notificationManager =
          (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
      Preconditions.checkNotNull(notificationManager);
      if (notificationManager.getNotificationChannel(
              "CHANNEL_ID_DOWNLOADS")
          == null) {
        NotificationChannel channel =
            new NotificationChannel(
                "CHANNEL_ID_DOWNLOADS",
                application.getString(
                    PurpleResourceIds.notification_channels_downloads_android),
                NotificationManager.IMPORTANCE_LOW);
        notificationManager.createNotificationChannel(channel);
      }
    }
  }

  protected void onAppResumed() {
    logger.debug("onAppResumed");
    // Returning to the foreground clears every download notification and its builder.
    updateNotifications(true);
  }

  protected void onAppStopped() {
    logger.debug("onAppStopped");
    updateNotifications(false);
  }

  @Override
  public void onContentPackageStateChanged(
      ContentPackage contentPackage,
      ContentPackageState oldState,
      ContentPackageState newState,
      Object result) {
    String contentId = contentPackage.getId();
    // Notification ids come from String.hashCode, so two content ids with the same hash share one
    // notification slot.
    int notificationId = contentId.hashCode();
    NotificationCompat.Builder builder;
    switch (newState) {
      case UNAVAILABLE:
        queuedPackages.remove(contentPackage);
        break;
      case DOWNLOAD_QUEUED:
        queuedPackages.add(contentPackage);
        break;
      case DOWNLOAD_IN_PROGRESS:
        builder = notificationBuilders.get(contentId);
        if (builder != null) {
          builder.setContentText(
              context.getString(PurpleResourceIds.notification_download_running_text_android));
          // Without a builder, for example while the app is in the foreground, progress states
          // change nothing.
          builder.setProgress(100, ByteFormatter.computeProgress(0, true), false);
          notificationManager.notify(notificationId, builder.build());
        }
        break;
      case DOWNLOAD_POST_PROCESSING:
        builder = notificationBuilders.get(contentId);
        if (builder != null) {
          builder.setContentText(
              context.getString(PurpleResourceIds.notification_download_post_processing_android));
          builder.setProgress(100, ByteFormatter.computeProgress(0, false), false);
          // Clears any remaining-time text left from the download phase.
          builder.setContentInfo("");
          notificationManager.notify(notificationId, builder.build());
        }
        break;
      case DOWNLOAD_CANCELLED:
        queuedPackages.remove(contentPackage);
        notificationManager.cancel(notificationId);
        break;
      case DOWNLOAD_FAILED:
        builder = notificationBuilders.get(contentId);
        if (builder != null) {
          builder.setContentText(
              context.getString(
                  PurpleResourceIds.notification_download_failed_short_android));
          // Max 0 removes the progress bar; turning off alert-once lets the final state sound
          // again.
          builder.setProgress(0, 0, false);
          builder.setOnlyAlertOnce(false);
          builder.setOngoing(false);
          builder.setContentInfo("");
          // Cancelling before notify reposts the notification instead of updating it silently in
          // place.
          notificationManager.cancel(notificationId);
          notificationManager.notify(notificationId, builder.build());
        }
        // Queue removal happens whether or not a notification was showing.
        queuedPackages.remove(contentPackage);
        break;
      case DOWNLOAD_COMPLETE:
        builder = notificationBuilders.get(contentId);
        if (builder != null) {
          builder.setContentText(
              context.getString(PurpleResourceIds.notification_download_complete_text_android));
          builder.setProgress(0, 0, false);
          builder.setOnlyAlertOnce(false);
          builder.setContentInfo("");
          builder.setOngoing(false);
          Bundle extras = new Bundle();
          extras.putString("EXTRA_CONTENT_ID", contentId);
          // The tap opens the publication through the app-specific purple-<package> URL
          // scheme.
          String publicationId = ContentIdKt.publicationIdOf(contentId);
          Uri uri = Uri.parse(String.format("purple-%s://kiosk/issue/%s/open", context.getPackageName(), publicationId)).buildUpon()
              .build();
          Intent notificationIntent = new Intent(Intent.ACTION_VIEW, uri);
          PendingIntent pendingIntent =
              PendingIntent.getActivity(
                  context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
          builder.setContentIntent(pendingIntent);
          notificationManager.cancel(notificationId);
          notificationManager.notify(notificationId, builder.build());
        }
        queuedPackages.remove(contentPackage);
        break;
      default:
        break;
    }
  }

  @Override
  public void onDownloadProgress(
      ContentPackage contentPackage, int percentage, long bytesPerSecond, long remainingSeconds) {
    String contentId = contentPackage.getId();
    NotificationCompat.Builder builder = notificationBuilders.get(contentId);
    if (builder != null) {
      builder.setContentText(
          context.getString(
              PurpleResourceIds.notification_download_download_speed_android,
              ByteFormatter.formatSpeed(bytesPerSecond)));
      // A non-positive remaining time clears the info text rather than showing zero.
      if (remainingSeconds > 0) {
        String remainingTime = DateUtils.formatElapsedTime(remainingSeconds);
        builder.setContentInfo(
            context.getString(
                PurpleResourceIds.notification_download_remaining_time_android,
                remainingTime));
      } else {
        builder.setContentInfo("");
      }
      builder.setProgress(100, ByteFormatter.computeProgress(percentage, true), false);
      notificationManager.notify(contentId.hashCode(), builder.build());
    }
  }

  @SuppressLint("RestrictedApi")
  @Override
  public void onPostProcessingProgress(
      ContentPackage contentPackage, int percentage, long bytesPerSecond, long remainingSeconds) {
    String contentId = contentPackage.getId();
    NotificationCompat.Builder builder = notificationBuilders.get(contentId);
    if (builder != null) {
      long currentTimeMillis = System.currentTimeMillis();
      // Update the notification at most once per second
      if (currentTimeMillis - builder.getWhenIfShowing() > 1000) {
        builder.setContentText(
            context.getString(
                PurpleResourceIds.notification_download_post_processing_speed_android,
                ByteFormatter.formatSpeed(bytesPerSecond)));
        if (remainingSeconds > 0) {
          String remainingTime = DateUtils.formatElapsedTime(remainingSeconds);
          builder.setContentInfo(
              context.getString(
                  PurpleResourceIds.notification_download_remaining_time_android,
                  remainingTime));
        } else {
          builder.setContentInfo("");
        }
        builder.setProgress(100, ByteFormatter.computeProgress(percentage, false), false);
        builder.setWhen(currentTimeMillis);
        notificationManager.notify(contentId.hashCode(), builder.build());
      }
    }
  }

  protected void onAppPaused() {
    logger.debug("onAppPaused");
    updateNotifications(false);
  }

  // Dismisses all download notifications, or prepares notifications for the queued packages.
  private synchronized void updateNotifications(boolean notificationShallDismiss) {
    if (notificationShallDismiss) {
      for (String id : new HashSet<>(notificationBuilders.keySet())) {
        notificationBuilders.remove(id);
        notificationManager.cancel(id.hashCode());
      }
    } else {
      // Only packages still queued get a builder; downloads already running when the app pauses
      // get no notification.
      for (ContentPackage contentPackage : new ArrayList<>(queuedPackages)) {
        createNotification(contentPackage);
      }
    }
  }

  private void createNotification(ContentPackage contentPackage) {
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(
            context, "CHANNEL_ID_DOWNLOADS");
    builder.setContentTitle(contentPackage.getTitle());
    builder.setOnlyAlertOnce(true);
    // Older platforms fall back to the app icon as the small icon.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      builder.setSmallIcon(DrawableIds.ic_stat_file_cloud_download);
    } else {
      builder.setSmallIcon(context.getApplicationInfo().icon);
    }
    Bitmap largeIcon =
        BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
    builder.setLargeIcon(largeIcon);
    builder.setAutoCancel(true);
    // Ongoing until a final state clears it, so the user cannot swipe away a running download.
    builder.setOngoing(true);
    final String contentId = contentPackage.getId();
    Intent notificationIntent = PurpleKioskActivity.createIntent(context);
    int notificationId = contentId.hashCode();
    PendingIntent pendingIntent =
        PendingIntent.getActivity(
            context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    builder.setContentIntent(pendingIntent);
    // Replaces any builder already stored for this id, so pausing again restarts the notification
    // state.
    notificationBuilders.put(contentId, builder);
  }
}
