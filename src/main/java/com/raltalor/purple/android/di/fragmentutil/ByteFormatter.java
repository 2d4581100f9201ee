/*
 * Static helpers that share one field, the application context set by install or inject.
 * format(long) uses the platform formatter once that field is set and its own unit loop before
 * then, so the output can look different before and after install. The progress helpers all go
 * through toProgress, which turns a phase percentage into one 0-100 scale. The screen-size and
 * device checks pass through to DeviceUtils.
 */
package com.raltalor.purple.android.di.fragmentutil;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.format.Formatter;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;

/**
 * Formatting and device helpers used across the screens: byte counts, download progress, text
 * for templates and labels, screen size classes and the network state.
 */
public final class ByteFormatter {

    /**
     * Share of the progress bar that the download takes; post-processing fills the rest.
     */
    private static final int DOWNLOAD_SHARE = 90;

    /**
     * Volatile, so a context installed on one thread is seen by formatters running on another. It
     * is null until install runs.
     */
    private static volatile Context appContext;

    private ByteFormatter() {
    }

    /**
     * Keeps the application context for the formatters that need one. Called by the Application
     * and by each activity as it is created.
     */
    public static void install(Context context) {
        // Storing the application context and not the activity keeps a finished activity from
        // being held by this static field.
        appContext = context.getApplicationContext();
    }

    public static void inject(Activity activity) {
        install(activity);
    }

    /**
     * A byte count as text in the user's locale, for example 1536 as "1.5 KB".
     */
    public static String format(long bytes) {
        Context context = appContext;
        if (context != null) {
            return Formatter.formatFileSize(context, bytes);
        }
        // The fallback without a context: any count under 1024 is shown in whole bytes, for
        // example "512 B".
        if (bytes < 1024) {
            return String.format(Locale.getDefault(), "%d B", bytes);
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // Starts at KB and divides by 1024 while the value is at least 1024. For example, 1536
        // gives 1.5 and "1.5 KB", and 3145728 gives 3072, then 3.0 and "3.0 MB".
        double value = bytes / 1024.0;
        int unit = 0;
        // The loop stops at TB, so larger counts are shown as thousands of TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.1f %s", value, units[unit]);
    }

    public static String formatSize(long bytes) {
        return format(bytes);
    }

    /**
     * A transfer rate, for example "1.5 KB/s".
     */
    public static String formatSpeed(long bytesPerSecond) {
        return format(bytesPerSecond) + "/s";
    }

    /**
     * Text that may carry HTML markup, as shown in a text view.
     */
    public static CharSequence format(String html) {
        // Null gives an empty string, so callers can set the result on a text view without
        // checking.
        if (html == null) {
            return "";
        }
        // From API 24 onwards, fromHtml needs a mode flag, and FROM_HTML_MODE_LEGACY matches what
        // the older one-argument call does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * The bitmap as PNG bytes.
     */
    public static byte[] format(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * A value as it goes into an HTML template: null is empty, line breaks become {@code <br/>}.
     */
    public static String escapeTemplateValue(Object value) {
        if (value == null) {
            return "";
        }
        // "\r\n" is replaced first. In the other order it would turn into "\r<br/>" and leave a
        // stray carriage return.
        return String.valueOf(value).replace("\r\n", "<br/>").replace("\n", "<br/>");
    }

    /**
     * The overall progress (0-100) of a package: the download fills the first 90, post-processing
     * the last 10.
     */
    public static int toProgress(int percentage, boolean downloading) {
        // Values outside 0-100 are clamped, for example 150 to 100 and -5 to 0.
        int clamped = Math.max(0, Math.min(100, percentage));
        if (downloading) {
            // For example, 50 percent while downloading gives 50 * 90 / 100 = 45. Integer division
            // truncates, so 33 gives 29.
            return clamped * DOWNLOAD_SHARE / 100;
        }
        // For example, 50 percent after the download gives 90 + 50 * 10 / 100 = 95, and 0 percent
        // gives exactly 90, where the download ended.
        return DOWNLOAD_SHARE + clamped * (100 - DOWNLOAD_SHARE) / 100;
    }

    public static int toPercent(int percentage, boolean downloading) {
        return toProgress(percentage, downloading);
    }

    public static int computeProgress(int percentage, boolean downloading) {
        return toProgress(percentage, downloading);
    }

    public static int progressPercentage(int percentage, boolean downloading) {
        return toProgress(percentage, downloading);
    }

    public static boolean isTablet(Context context) {
        return DeviceUtils.isTablet(context);
    }

    /**
     * Large and extra-large screens.
     */
    public static boolean isLargeScreen(Context context) {
        // The same test as isTablet: a large or extra-large screen layout.
        return DeviceUtils.isTablet(context);
    }

    /**
     * Small and normal screens (phones).
     */
    public static boolean isSmallScreen(Context context) {
        return !DeviceUtils.isTablet(context);
    }

    public static boolean isAmazonDevice() {
        return DeviceUtils.isAmazon();
    }

    public static boolean isNetworkAvailable(Context context) {
        // A missing connectivity service counts as having no network.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Counts as connected only when there is an active network and it reports being connected,
        // not merely connecting.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static float dpToPx(Context context, float dp) {
        // Scales by the display density, for example 8dp gives 16px on a screen of density 2.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The file a content file is loaded from.
     */
    public static File resolveFile(Context context, File file) {
        // Returns the same file it was given, with no lookup.
        return file;
    }

    /**
     * The cached copy of a file in the cache directory; its directory is created when missing.
     */
    public static File copyToCache(Context context, File file) {
        // Only creates the file's parent directory when it is missing. Nothing is copied, and the
        // same file comes back.
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        return file;
    }
}
