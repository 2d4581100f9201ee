/*
 * Static helpers that callers reach with an activity or a fragment; it keeps no state of its own.
 * Some methods are plain aliases: start and startActivity with a transition both go to
 * startActivityWithTransition, and openUrl and the url form of startActivity both go to
 * openExternal. The enter animation chosen when a screen opens pairs with the exit animation from
 * getTransitionAnimation when it closes. Failures to find a handler for a url are logged, not
 * thrown.
 */
package com.raltalor.purple.android.di.fragmentutil;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.app.TransitionType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpers around activities: starting them (with a transition), opening urls in other apps, the
 * keyboard, the requested orientation, the recents entry's colour and the hosting activity of a
 * fragment.
 */
public final class ActivityResolver {

    private static final Logger LOG = LoggerFactory.getLogger(ActivityResolver.class);

    private ActivityResolver() {
    }

    /**
     * Starts the intent with the system's default animation. An intent that no app handles throws
     * here, unlike openExternal.
     */
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, Intent intent, TransitionType transitionType) {
        startActivityWithTransition(activity, intent, transitionType);
    }

    /**
     * Opens the url in the app that handles it (the browser for web urls).
     */
    public static void startActivity(Activity activity, String url) {
        openExternal(activity, url);
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void start(Activity activity, Intent intent, TransitionType transitionType) {
        startActivityWithTransition(activity, intent, transitionType);
    }

    /**
     * Starts the activity; any transition but NONE replaces the default animation with the
     * type's enter animation over a fade-out.
     */
    public static void startActivityWithTransition(Activity activity, Intent intent, TransitionType transitionType) {
        activity.startActivity(intent);
        // A null type or NONE leaves the platform's default animation in place.
        if (transitionType != null && transitionType != TransitionType.NONE) {
            // overridePendingTransition only takes effect when called straight after
            // startActivity, which is why it follows that call at once.
            activity.overridePendingTransition(getEnterAnimation(transitionType), android.R.anim.fade_out);
        }
    }

    private static int getEnterAnimation(TransitionType transitionType) {
        // Only SLIDE_IN_LEFT slides in. Every other type, present or added later, fades in.
        switch (transitionType) {
            case SLIDE_IN_LEFT:
                return android.R.anim.slide_in_left;
            default:
                return android.R.anim.fade_in;
        }
    }

    /**
     * The exit animation that goes with a transition type, used when the screen it opened closes.
     */
    public static int getTransitionAnimation(TransitionType transitionType) {
        // SLIDE_IN_LEFT closes with slide_out_right, so the screen leaves on the side it came in
        // from, and every other type fades out. Switching on an enum, a null type throws
        // NullPointerException here.
        switch (transitionType) {
            case SLIDE_IN_LEFT:
                return android.R.anim.slide_out_right;
            default:
                return android.R.anim.fade_out;
        }
    }

    /**
     * Opens a url outside the app, in a browser.
     */
    public static void openUrl(Activity activity, String url) {
        openExternal(activity, url);
    }

    public static void openExternal(Activity activity, String url) {
        // A null activity, a null url or an empty url does nothing, and no intent is sent.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // ACTION_VIEW on the parsed Uri lets the system pick the app, for example a browser
            // for an http url.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // If no app handles the url, a warning is logged instead of the exception reaching the
            // caller.
            LOG.warn("No activity found for url {}", url, e);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // When no view has focus, the decor view stands in, so a window token is still there to
        // hide the keyboard from.
        hideKeyboard(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is left as it is if the service or the view is missing.
        if (inputMethodManager != null && view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static AppCompatActivity getAppCompatActivity(Fragment fragment) {
        // Returns null when the fragment is not attached. A host that is not an AppCompatActivity
        // makes the cast throw ClassCastException.
        return (AppCompatActivity) fragment.getActivity();
    }

    public static AppCompatActivity resolve(Fragment fragment) {
        return getAppCompatActivity(fragment);
    }

    /**
     * Whether a user name entered in the activity can be sent: it must not be blank.
     */
    public static boolean resolve(Activity activity, String username) {
        // Trimming first means a name of only spaces, such as "  ", gives false, just as null or
        // "" do.
        return username != null && !TextUtils.isEmpty(username.trim());
    }

    public static void setOrientation(Activity activity, int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    /**
     * Colours the app's entry in the recent tasks.
     */
    public static void setTaskColor(Activity activity, int color) {
        // setTaskDescription and TaskDescription exist from API 21 onwards. On older versions this
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A null label and a null icon leave the app's own label and icon in place, so only
            // the colour changes.
            activity.setTaskDescription(new ActivityManager.TaskDescription(null, null, color));
        }
    }

    public static void applyTaskColor(Activity activity, int color) {
        setTaskColor(activity, color);
    }

    /**
     * Sets the theme of the activity; 0 keeps the theme it has.
     */
    public static void applyTheme(Activity activity, int themeResId) {
        // A theme set this way only affects views inflated after the call.
        if (themeResId != 0) {
            activity.setTheme(themeResId);
        }
    }
}
