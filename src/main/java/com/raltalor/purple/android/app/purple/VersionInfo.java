/*
 * Builds multi-line text describing the app and base library versions, the kiosk's entries, the
 * merged bootstrap config values and the tracking service keys. Each entry becomes one "key:
 * value" line. buildFullVersion puts an app version title line in front of the output of
 * buildDetails. All text is built in a SpannableStringBuilder and returned as a CharSequence.
 */
package com.raltalor.purple.android.app.purple;

import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;

import com.raltalor.purple.android.app.tracking.TrackingService;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.ui.AppBootstrap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VersionInfo {

  /**
   * Computed once, when the class loads.
   */
  private static final String LINE_SEPARATOR = computeLineSeparator();

  private VersionInfo() {}

  public static CharSequence buildDetails(
      Context context,
      KioskContext kiosk,
      List<AppBootstrap> appBootstraps,
      List<TrackingService> trackingServices) {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    // For example, base version 1.0 with SCM version abc gives the line "Base: 1.0 (abc)".
    builder.append(
        String.format(
            "Base: %s (%s)",
            context.getString(PurpleResourceIds.purplekit_version),
            context.getString(PurpleResourceIds.purplekit_scm_version)));
    builder.append(LINE_SEPARATOR);
    if (kiosk != null) {
      // The result of getAppName is treated as a key-value map, producing one line per entry.
      appendMap(builder, kiosk.getAppName());
    }
    if (appBootstraps != null) {
      // Later bootstraps override earlier ones for the same key. HashMap iteration order is not
      // fixed, so line order may vary.
      Map<String, String> bootstrapMap = new HashMap<>(appBootstraps.size());
      for (AppBootstrap appBootstrap : appBootstraps) {
        bootstrapMap.putAll(appBootstrap.getConfigValues());
      }
      appendMap(builder, bootstrapMap);
    }
    if (trackingServices != null) {
      Map<String, String> microMeasureMap = new HashMap<>(trackingServices.size());
      for (TrackingService trackingService : trackingServices) {
        // Two services with the same name keep only the key of the one listed last.
        microMeasureMap.put(trackingService.getName(), trackingService.getServiceKey());
      }
      appendMap(builder, microMeasureMap);
    }
    return builder;
  }

  public static CharSequence buildFullVersion(
      Context context,
      KioskContext kiosk,
      List<AppBootstrap> appBootstraps,
      List<TrackingService> trackingServices) {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    builder.append(context.getString(PurpleResourceIds.app_version_title));
    builder.append(": ");
    builder.append(context.getString(PurpleResourceIds.app_version));
    builder.append(LINE_SEPARATOR);

    builder.append(buildDetails(context, kiosk, appBootstraps, trackingServices));
    return builder;
  }

  public static void appendMap(SpannableStringBuilder builder, Map<String, String> configMap) {
    // Appends nothing for an empty map. For example, {"a": "1"} appends "a: 1" followed by the
    // separator.
    for (Map.Entry<String, String> entry : configMap.entrySet()) {
      builder
          .append(entry.getKey())
          .append(": ")
          .append(entry.getValue());
      builder.append(LINE_SEPARATOR);
    }
  }

  private static String computeLineSeparator() {
    // System.lineSeparator is only available from API 19, so older versions read the
    // line.separator property instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      return System.lineSeparator();
    }
    return System.getProperty("line.separator");
  }
}
