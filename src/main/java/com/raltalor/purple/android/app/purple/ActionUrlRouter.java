/*
 * Routes app action URLs to in-app screens, browsers, the mail and dialer choosers, and downloaded
 * local HTML files. When constructed, the router registers itself in two places: as an activity
 * lifecycle listener, which keeps currentActivity pointing at the foreground activity, and with
 * the action URL manager, which passes URLs to handleActionUrl. handleActionUrl tests each URL
 * against the patterns in a fixed order, and the first branch that handles it returns true. Some
 * branches fall through to later checks when no activity is available or no app can take the
 * intent. Fragments go through showFragment, which needs the current activity to be an
 * AppActivityView.
 */
package com.raltalor.purple.android.app.purple;

import static com.raltalor.purple.android.deeplink.UrlPatterns.bookmarksOpenPattern;
import static com.raltalor.purple.android.deeplink.UrlPatterns.composerConnectPattern;
import static com.raltalor.purple.android.deeplink.UrlPatterns.externalUrlPattern;
import static com.raltalor.purple.android.deeplink.UrlPatterns.feedbackMailPattern;
import static com.raltalor.purple.android.deeplink.UrlPatterns.httpUrlPattern;
import static com.raltalor.purple.android.deeplink.UrlPatterns.infoOpenPattern;
import static com.raltalor.purple.android.deeplink.UrlPatterns.managerConnectPattern;
import static com.raltalor.purple.android.deeplink.UrlPatterns.onboardingStartPattern;
import static com.raltalor.purple.android.deeplink.UrlPatterns.resourceDynamicPattern;
import static com.raltalor.purple.android.deeplink.UrlPatterns.settingsOpenPattern;
import static com.raltalor.purple.android.deeplink.UrlPatterns.telPattern;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.app.ActionUrl;
import com.raltalor.purple.android.app.ActionUrlHandler;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.AppActivityView;
import com.raltalor.purple.android.app.purple.about.AppInfoActivity;
import com.raltalor.purple.android.app.purple.bookmarks.BookmarkFragments;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.purple.connect.composer.ComposerConnectActivity;
import com.raltalor.purple.android.app.purple.feedback.FeedbackData;
import com.raltalor.purple.android.app.purple.feedback.FeedbackEmailHelper;
import com.raltalor.purple.android.app.purple.onboarding.SettingsFragments;
import com.raltalor.purple.android.app.purple.settings.SettingsActivity;
import com.raltalor.purple.android.app.purple.status.ResourceManager;
import com.raltalor.purple.android.commons.view.webview.DisplayMode;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;
import com.raltalor.purple.android.di.fragmentutil.LinkUtils;
import com.raltalor.purple.android.kiosk.purple.DialErrorDialogFragment;

import io.reactivex.Observable;

import java.util.List;
import java.util.regex.Matcher;

import kotlin.text.StringsKt;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionUrlRouter implements ActionUrlHandler, Application.ActivityLifecycleCallbacks {
    private static final Logger LOG = LoggerFactory.getLogger(ActionUrlRouter.class);

    private final Application application;
    private final AppConfig appConfig;
    private final ResourceManager statusManager;
    private final FeedbackEmailHelper feedbackSource;

    /**
     * Foreground activity tracked by the lifecycle callbacks below; null before any activity
     * starts and after the last one stops.
     */
    private Activity currentActivity;

    public ActionUrlRouter(Application application, ActionUrlManager actionUrlManager, AppConfig appConfig,
                    ResourceManager statusManager, FeedbackEmailHelper feedbackSource) {
        this.application = application;
        this.appConfig = appConfig;
        this.statusManager = statusManager;
        this.feedbackSource = feedbackSource;

        // Registration happens in the constructor, so tracking and URL handling begin at once with
        // no separate start call. An activity that is already running is only seen at its next
        // start or resume.
        application.registerActivityLifecycleCallbacks(this);
        actionUrlManager.addActionUrlHandler(this);
    }


    @Override
    @SuppressLint("CheckResult")
    public boolean handleActionUrl(@NonNull ActionUrl actionUrl) {
        // The field is copied once so that every branch, and the asynchronous callbacks below, use
        // the same activity even if the lifecycle callbacks change the field in the meantime.
        final Activity activeActivity = currentActivity;
        final Uri uri = actionUrl.getUri();
        final String uriString = uri.toString();
        final Matcher resourceDynamicMatcher = resourceDynamicPattern.matcher(uriString);
        final Matcher externalUrlMatcher = externalUrlPattern.matcher(uriString);

        // This check runs first, so a URL matching httpUrlPattern never reaches a later branch,
        // even if another pattern would also match it.
        final Matcher httpUrlMatcher = httpUrlPattern.matcher(uriString);
        if (httpUrlMatcher.matches()) {
            final Intent intent = InAppBrowserActivity.createIntent(application, uriString, null, true, false, true, true, false);
            if (activeActivity != null) {
                ActivityResolver.startActivity(activeActivity, intent);
            } else {
                // Starting an activity from the Application context rather than an Activity
                // requires FLAG_ACTIVITY_NEW_TASK on Android.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }
            return true;
        }

        if (externalUrlMatcher.matches()) {
            try {
                // Group 1 is percent-decoded before it is opened, so for example "%3A" in the
                // action URL becomes ":" in the target.
                final String externalUrl = Uri.decode(externalUrlMatcher.group(1));
                // With no activity, nothing is opened and control falls through to the later
                // checks instead of returning.
                if (activeActivity != null) {
                    ActivityResolver.startActivity(activeActivity, externalUrl);
                    return true;
                }
            } catch (ActivityNotFoundException e) {
                LOG.warn("Could not open action uri: {}", e.getMessage());
                return false;
            }
        }

        // Each mail header is added only when it is non-empty, so a link holding just an address
        // produces a mail with no subject, body, cc or bcc.
        if (MailTo.isMailTo(uriString) && activeActivity != null) {
            try {
                final MailtoParser mailtoParser = new MailtoParser(uri);
                final ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(activeActivity);
                intentBuilder.setType("message/rfc822");

                final String mailto = mailtoParser.to();
                if (!TextUtils.isEmpty(mailto)) {
                    intentBuilder.addEmailTo(mailto);
                }

                final String bcc = mailtoParser.bcc();
                if (!TextUtils.isEmpty(bcc)) {
                    intentBuilder.addEmailBcc(bcc);
                }

                final String cc = mailtoParser.cc();
                if (!TextUtils.isEmpty(cc)) {
                    intentBuilder.addEmailCc(cc);
                }

                final String subject = mailtoParser.subject();
                if (!TextUtils.isEmpty(subject)) {
                    intentBuilder.setSubject(subject);
                }

                final String body = mailtoParser.body();
                if (!TextUtils.isEmpty(body)) {
                    intentBuilder.setText(body.replaceAll("\\n", "\n"));
                }

                intentBuilder.startChooser();
                return true;
            } catch (ActivityNotFoundException exception) {
                LOG.warn("No email app found {}", exception.getMessage());
                // After the toast the method does not return, so the URL continues through the
                // remaining checks and ends with false unless another pattern matches it.
                Toast.makeText(activeActivity, "No email app found", Toast.LENGTH_LONG).show();
            }
        }

        if (telPattern.matcher(uriString).matches() && activeActivity != null) {
            try {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                activeActivity.startActivity(new Intent(Intent.ACTION_DIAL, uri));
                return true;
            } catch (ActivityNotFoundException e) {
                LOG.warn("No phone app found {}", e.getMessage());
                // As with mail, a failure shows an error dialog and falls through to the later
                // checks rather than returning.
                showFragment(DialErrorDialogFragment.newInstance());
            }
        }

        final Matcher composerConnectMatcher = composerConnectPattern.matcher(uriString);
        if (composerConnectMatcher.matches()) {
            // Both the config flag and an available activity are required; if either is missing,
            // the URL is logged and refused.
            if (appConfig.isComposerConnectEnabled()) {
                if (activeActivity != null) {
                    ActivityResolver.startActivity(activeActivity, ComposerConnectActivity.createIntent(activeActivity));
                    return true;
                } else {
                    LOG.warn("No activity available to open new activity");
                    return false;
                }
            } else {
                LOG.warn("Not allowed to open composer connect");
                return false;
            }
        }

        final Matcher managerConnectMatcher = managerConnectPattern.matcher(uriString);
        if (managerConnectMatcher.matches()) {
            // Always refused, whatever the config says, and never passed on to later patterns.
            LOG.warn("Not allowed to open manager connect");
            return false;
        }

        final Matcher bookmarksOpenMatcher = bookmarksOpenPattern.matcher(uriString);
        if (bookmarksOpenMatcher.matches()) {
            showFragment(BookmarkFragments.newInstance());
            return true;
        }

        final Matcher onboardingStartMatcher = onboardingStartPattern.matcher(uriString);
        if (onboardingStartMatcher.matches()) {
            // Needs the feature flag and a non-empty onboarding URL; for example, onboarding
            // enabled with an empty URL returns false.
            if (appConfig.isOnboardingEnabled() && !TextUtils.isEmpty(appConfig.getOnboardingUrl())) {
                showFragment(SettingsFragments.newInstance(true));
                return true;
            }
            return false;
        }

        final Matcher settingsOpenMatcher = settingsOpenPattern.matcher(uriString);
        if (settingsOpenMatcher.matches()) {
            if (activeActivity != null) {
                ActivityResolver.startActivity(activeActivity, SettingsActivity.createIntent(activeActivity));
                return true;
            } else {
                LOG.warn("No activity available to open new activity");
                return false;
            }
        }

        final Matcher infoOpenMatcher = infoOpenPattern.matcher(uriString);
        if (infoOpenMatcher.matches()) {
            ActivityResolver.startActivity(activeActivity, AppInfoActivity.newIntent(activeActivity));
            return true;
        }

        final Matcher feedbackMailMatcher = feedbackMailPattern.matcher(uriString);
        if (feedbackMailMatcher.matches()) {
            // The zip waits for one item from each of the three feedback sources and combines them
            // into a mail builder. The combining runs on the io scheduler, and the chooser is
            // started on the main thread; errors are only logged.
            if (appConfig.isFeedbackEmailEnabled()) {
                Observable.zip(feedbackSource.feedbackEmailConfig(),
                                feedbackSource.formattedEmailSubject(),
                                feedbackSource.formattedEmailBody(),
                                (emailConfig, subject, body) -> {
                                    final ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(activeActivity);
                                    intentBuilder.setType("message/rfc822");
                                    FeedbackData feedbackData = emailConfig.getRecipients();
                                    final List<String> receiver = feedbackData.getReceivers();
                                    intentBuilder.addEmailTo(receiver.toArray(new String[receiver.size()]));
                                    final List<String> ccReceiver = feedbackData.getCcReceivers();
                                    intentBuilder.addEmailCc(ccReceiver.toArray(new String[ccReceiver.size()]));
                                    final List<String> bccReceiver = feedbackData.getBccReceivers();
                                    intentBuilder.addEmailBcc(bccReceiver.toArray(new String[bccReceiver.size()]));
                                    intentBuilder.setChooserTitle(PurpleResourceIds.send_feedback_android);
                                    intentBuilder.setSubject(subject);
                                    intentBuilder.setText(body);
                                    return intentBuilder;
                                })
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(ShareCompat.IntentBuilder::startChooser,
                                                (e) -> LOG.warn("Could not create share intent chooser: {}", e.getMessage()));
                // Returns true as soon as the subscription is made, before the chooser appears, so
                // a later failure is not reflected in the result.
                return true;
            } else {
                LOG.debug("Ignored feedback email action url, feedback emails are disabled");
                return false;
            }
        } else if (resourceDynamicMatcher.matches()) {
            // Strips the fixed path prefix, so a path of "/resource/dynamic/help.html" gives the
            // file name "help.html".
            final String fileName = StringsKt.removePrefix(uri.getPath(), "/resource/dynamic/");
            final String title = actionUrl.getParameters().get("label");

            // Defaults apply when a parameter is absent: display_mode EMBEDDED, title_bar true,
            // app_logo false, controls false, force_status_bar false.
            final String displayModeConfig = LinkUtils.getQueryParameter(uri, "display_mode", DisplayMode.EMBEDDED.toString());
            final boolean hideTitleBar = Boolean.parseBoolean(LinkUtils.getQueryParameter(uri, "title_bar", "true"));
            final boolean showAppLogo = Boolean.parseBoolean(LinkUtils.getQueryParameter(uri, "app_logo", "false"));
            final boolean showControls = Boolean.parseBoolean(LinkUtils.getQueryParameter(uri, "controls", "false"));
            final boolean forceStatusBar = Boolean.parseBoolean(LinkUtils.getQueryParameter(uri, "force_status_bar", "false"));
            // For example, title_bar=false with force_status_bar=true still yields true, because
            // either flag alone sets it.
            final boolean hideStatusBar = hideTitleBar || forceStatusBar;
            final DisplayMode displayMode = DisplayMode.parse(displayModeConfig);

            // When the file is missing, an empty error dialog is shown, yet the method still
            // returns true below.
            if (statusManager.hasFile(fileName)) {
                statusManager.downloadFile(fileName)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(file -> {
                            final String urlPath = Uri.parse(String.format("%s%s",
                                            "file://",
                                            file.getAbsolutePath()))
                                    .buildUpon()
                                    .encodedQuery(uri.getEncodedQuery())
                                    .encodedFragment(uri.getEncodedFragment())
                                    .build()
                                    .toString();
                            // EMBEDDED shows the content in a fragment inside the current
                            // activity; any other mode opens a separate InAppBrowserActivity, and
                            // only if an activity is available.
                            if (displayMode == DisplayMode.EMBEDDED) {
                                showFragment(WebContentFragment.newInstance(uri.toString(), urlPath, title, hideTitleBar, showAppLogo, hideStatusBar, showControls));
                            } else {
                                if (activeActivity != null) {
                                    activeActivity.startActivity(InAppBrowserActivity.createIntent(activeActivity, urlPath, title, hideTitleBar, showAppLogo, hideStatusBar, showControls, false));
                                } else {
                                    LOG.warn("No activity available to open new activity");
                                }
                            }

                        }, throwable -> LOG.error("Error loading dynamic html file: {}", throwable.getMessage(), throwable));
            } else {
                showFragment(BrowserErrorDialogFragment.newEmptyInstance());
            }
            // Reached whether or not the file exists or finishes downloading, since the download
            // result arrives asynchronously.
            return true;
        }

        // No pattern matched, or a branch above fell through after failing.
        return false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set on both start and resume, so the field follows whichever activity most recently came
        // forward.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Cleared only if the stopped activity is still current. When A starts B, B's start and
        // resume run before A's stop, so this check keeps B rather than setting the field to null.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Opens the given {@link Fragment} in the current activity.
     *
     * @param fragment the fragment to open.
     */
    @VisibleForTesting
    protected void showFragment(Fragment fragment) {
        // Precondition: the current activity must be an AppActivityView; any other activity, or
        // null, raises IllegalStateException.
        if (currentActivity instanceof AppActivityView) {
            ((AppActivityView) currentActivity).showFragment(fragment);
        } else {
            throw new IllegalStateException("Cannot open fragment in unknown activity");
        }
    }
}
