package com.raltalor.purple.android.app.purple;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.common.base.Preconditions;
import com.raltalor.purple.android.app.purple.splash.SplashActivity;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.deeplink.SchemeNormalizer;
import com.raltalor.purple.android.di.fragmentutil.LinkUtils;
import com.raltalor.purple.android.kiosk.KioskContext;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A trampoline: it normalizes an incoming deep link, sends it to the right activity and always
 * finishes without showing any UI.
 */
public class RoutingActivity extends FragmentActivity implements InjectorComponent {
    private static final Logger logger = LoggerFactory.getLogger(RoutingActivity.class);

    TrackingManager tracker;

    KioskContext kioskContext;
    private ActivityComponent component;

    /***********************************************************************************************
     *
     * implementation
     *
     **********************************************************************************************/

    /**
     * Check if the passed url can be resolved by an already running main activity as new intent or if we need so start
     * a new instance of main activity.
     *
     * @return Boolean indicating if a url can be resolved by an already running main activity as new intent
     */
    private boolean isAppAlreadyRunning() {
        // Finds the base activity of the app's first task; any base other than this class counts
        // as a running app that can take the link.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        Preconditions.checkNotNull(am);

        // List for recent apps
        List<ActivityManager.RunningTaskInfo> tasks;
        String currentActivityRunning;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M on, getAppTasks reports only this app's own tasks, so an empty list means no
            // task of ours is running.
            List<ActivityManager.AppTask> appTasks = am.getAppTasks();
            if (appTasks == null || appTasks.isEmpty()) {
                return false;
            }
            currentActivityRunning = appTasks.get(0).getTaskInfo().baseActivity.getClassName();
        } else {
            //noinspection deprecation
            tasks = am.getRunningTasks(1);
            if (tasks.isEmpty()) {
                return false;
            }
            currentActivityRunning = tasks.get(0).baseActivity.getClassName();
        }

        // Compare the running app with the app ui class
        return !RoutingActivity.class.getName().equalsIgnoreCase(currentActivityRunning);
    }

    /**
     * Create application component and inject it to handler.
     */
    private void initComponent() {
        Application application = getApplication();
        // Without a PurpleComponent application nothing is injected and tracker and kioskContext
        // stay null; the tracker check below allows for that, the kiosk call does not.
        if (application instanceof PurpleComponent) {
            PurpleComponent purpleComponent = (PurpleComponent) application;
            ActivityComponent.Builder builder = purpleComponent.getComponent().getActivityComponentBuilder();
            builder.activity(this);
            component = builder.build();
            component.inject(this);
        }
    }

    /**
     * Get application component.
     *
     * @return The injector component
     */
    @Override
    public ActivityComponent getInjector() {
        return component;
    }

    /**
     * Used to resolve an uri. If the app is not running we launch and start the app ui activity. If the app is already
     * running, than we launch the app with the new uri as new intent.
     *
     * @param savedInstanceState The Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initComponent();

        super.onCreate(savedInstanceState);

        Intent deepLinkIntent = getIntent();
        Uri data = deepLinkIntent.getData();
        if (data != null) {
            Uri uri = LinkUtils.resolveForPackage(data, getPackageName());

            // track the deep link
            if (tracker != null) {
                // The link is tracked in its original form, before the scheme is normalized.
                tracker.handleUri(data);
            }

            uri = Uri.parse(SchemeNormalizer.normalizeScheme(uri.toString()));

            // verify if app is running or not
            boolean appAlreadyRunning = isAppAlreadyRunning();
            logger.debug("RoutingActivity -> onCreate -> appAlreadyRunning: {}", appAlreadyRunning);

            // CLEAR_TASK takes effect only together with NEW_TASK; both together start the target
            // activity in a new empty task.
            if (!appAlreadyRunning) {
                Intent newIntent = new Intent();
                newIntent.setClass(this, getTargetActivityClass());
                newIntent.setData(uri);
                // clear any existing task before the activity is started
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // start a new activity and add it to the new task
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(newIntent);
            } else {
                // Main activity is brought to front and passed with the new intent
                Intent newIntent = new Intent();
                newIntent.setClass(this, kioskContext.getActivityClass());
                newIntent.setData(uri);
                // if a task is running and one of its activities match
                // the intent then reorder this task to the front
                // and pass the new intent to the existing activity
                newIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(newIntent);
            }
        }

        // Finishes even without data, so a launch with no link just closes.
        finish();
    }

    /**
     * This method provides the target {@link PurpleBaseActivity} class as start activity.
     *
     * @return The target Activity
     */
    @NonNull
    protected Class<? extends PurpleBaseActivity> getTargetActivityClass() {
        // Subclasses may override this to route cold-start links to a different first activity.
        return SplashActivity.class;
    }
}
