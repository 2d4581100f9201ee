/*
 * Runs the launch screen: it closes at once when it is not the task root, checks platform
 * compatibility, may show a test-app notice, then follows the AppInitializationManager state until
 * it is done or fails. Once initialization is done it subscribes to app status results and either
 * starts the kiosk activity after the splash has been visible for at least one second, or shows an
 * access-denied, forced-update or error dialog. Initialization errors that name a permission lead
 * to a rationale dialog or a system permission request, whose answer retries initialization or
 * finishes. Subscriptions, delayed posts and the manager listener are released in onStop and set
 * up again from onStart.
 */
package com.raltalor.purple.android.app.purple.splash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.raltalor.purple.android.app.exceptions.ActionException;
import com.raltalor.purple.android.app.purple.ActivityComponent;
import com.raltalor.purple.android.app.purple.AppStatusInitializer;
import com.raltalor.purple.android.app.purple.FeatureFlags;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.PurpleBaseActivity;
import com.raltalor.purple.android.app.purple.initialization.AppInitializationManager;
import com.raltalor.purple.android.app.purple.kiosk.PurpleKioskActivity;
import com.raltalor.purple.android.app.purple.status.AccessDeniedDialog;
import com.raltalor.purple.android.app.purple.status.AppStatusErrorDialog;
import com.raltalor.purple.android.app.purple.status.AppStatusResult;
import com.raltalor.purple.android.app.purple.status.ForceUpdateDialog;
import com.raltalor.purple.android.di.DialogResultListener;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplashActivity extends PurpleBaseActivity implements DialogResultListener, AppInitializationManager.Listener {

    @NonNull
    public static Intent createIntent(@NonNull Context context) {
        return new Intent(context, SplashActivity.class);
    }

    /**
     * Package-visible so SplashActivityMembersInjector can assign it; it must be set before
     * onStart reaches handleInitializationState.
     */
    AppInitializationManager initializationManager;

    private static final Logger LOGGER = LoggerFactory.getLogger(SplashActivity.class);

    /**
     * Bundle key for splashStartTime, so the one-second minimum is measured from the first display
     * and not restarted when the activity is recreated.
     */
    private static final String SPLASH_DISPLAY_TIME = "SPLASH_DISPLAY_TIME";

    private static final long SPLASH_DISPLAY_MIN_DURATION = 1000L;

    private static final String KEY_PENDING_PERMISSION_EXCEPTION = "PENDING_PERMISSION_EXCEPTION";

    /**
     * The only request code onRequestPermissionsResult acts on; results with any other code are
     * ignored.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;

    /**
     * Created with the activity on the main thread, so the delayed kiosk start runs there; onStop
     * removes every pending post.
     */
    private final Handler handler = new Handler();

    /**
     * The time when the splash screen started to be displayed.
     */
    private long splashStartTime;

    /**
     * Holds the last permission-related initialization error, so that onRequestPermissionsResult
     * can still check isRetryable after the activity is recreated while the permission prompt is
     * open.
     */
    private ActionException pendingPermissionException;

    @NonNull
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    protected void setComponent(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When other activities already sit below this one in the task, the splash closes instead
        // of running initialization again.
        if (!isTaskRoot()) {
            LOGGER.debug("App already running, skipping splash");
            finish();
            return;
        }
        if (updateOrientationLock()) {
            // stop further initialization here
            return;
        }
        setContentView(LayoutResources.activity_splash);

        // Restores the pending error so that a permission answer delivered to the recreated
        // activity can still be judged retryable.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_PENDING_PERMISSION_EXCEPTION)) {
            pendingPermissionException =
                    (ActionException) savedInstanceState.getSerializable(KEY_PENDING_PERMISSION_EXCEPTION);
        }

        // When isSkipLifecycle is true the clock starts now; otherwise a saved stamp is reused,
        // defaulting to now if the key is missing. On the else path with no saved state,
        // splashStartTime stays 0, so runAfterSplash sees an elapsed time of the whole epoch clock
        // and waits 0 ms.
        if (isSkipLifecycle(savedInstanceState)) {
            splashStartTime = System.currentTimeMillis();
        } else {
            if (savedInstanceState != null) {
                splashStartTime = savedInstanceState.getLong(SPLASH_DISPLAY_TIME, System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults
    ) {
        // Only grantResults[0] is read because each request here asks for a single permission. An
        // empty array, which Android delivers when the request is interrupted, counts as not
        // granted.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                retryInitialization();
            } else if (pendingPermissionException.isRetryable()) {
                retryInitialization();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(SPLASH_DISPLAY_TIME, splashStartTime);
        outState.putSerializable(KEY_PENDING_PERMISSION_EXCEPTION, pendingPermissionException);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This check runs on every onStart, so coming back from the background routes startup
        // again from the current initialization state.
        if (appConfig.isPlatformCompatible()) {
            routeStartup();
        } else {
            showUnsuitablePlatform();
        }
    }

    @Override
    protected void onStop() {
        // Teardown comes before super.onStop and drops the status subscription, any delayed kiosk
        // start or retry, and the manager listener, so no callback reaches a stopped activity.
        disposables.clear();
        handler.removeCallbacksAndMessages(null);
        initializationManager.removeListener(this);
        super.onStop();
    }

    private void observeStatus() {
        // No scheduler is given, so results are handled on whatever thread the status observable
        // emits on. Every emission is handled while subscribed, so a later OK after an error still
        // starts the kiosk.
        disposables.add(appStatusManager.asObservable()
                .subscribe(result -> {
                    // Result codes not named in this switch do nothing.
                    switch (result.getResponseCode()) {
                        case OK: {
                            startKiosk();
                            break;
                        }
                        case FORBIDDEN: {
                            final FragmentManager fragmentManager = getSupportFragmentManager();
                            // The tag lookup keeps repeated FORBIDDEN emissions from stacking
                            // several identical dialogs.
                            if (fragmentManager.findFragmentByTag(AccessDeniedDialog.TAG) == null) {
                                DialogFragment dialogFragment = AccessDeniedDialog.create();
                                dialogFragment.setCancelable(false);
                                dialogFragment.show(getSupportFragmentManager(), AccessDeniedDialog.TAG);
                            }
                            break;
                        }
                        case UPDATE_REQUIRED: {
                            final FragmentManager fragmentManager = getSupportFragmentManager();
                            if (fragmentManager.findFragmentByTag(ForceUpdateDialog.TAG) == null) {
                                DialogFragment dialogFragment = ForceUpdateDialog.newInstance(result.getMessage());
                                dialogFragment.setCancelable(false);
                                dialogFragment.show(getSupportFragmentManager(), ForceUpdateDialog.TAG);
                            }
                            break;
                        }
                        case LOCALE_CHANGED: {
                            // fallthrough
                        }
                        case OFFLINE: {
                            // fallthrough
                        }
                        case UNKNOWN: {
                            showStatusError(result);
                            break;
                        }
                    }
                }));
    }

    private void handleInitializationState() {
        final AppInitializationManager.InitializationState initializationState = initializationManager.getState();
        final AppInitializationManager.InitializationState.Status status = initializationState.getStatus();
        // PENDING and INITIALIZING only register the listener and wait for onDone or onError. DONE
        // and ERROR are handled at once, so a manager that finished earlier is still routed.
        switch (status) {
            case PENDING:
                // fall through
            case INITIALIZING: {
                initializationManager.addListener(this);
                break;
            }
            case DONE: {
                onDone();
                break;
            }
            case ERROR: {
                onError(initializationState.getError());
                break;
            }
        }
    }

    private void routeStartup() {
        // In test mode on a non-debug build the notice comes first, and the TestAppDialog branch
        // of onDialogResult continues with handleInitializationState.
        if (appConfig.isTestMode() && !getResources().getBoolean(FeatureFlags.debug_build)) {
            showTestAppDialog();
        } else {
            handleInitializationState();
        }
    }

    private void retryInitialization() {
        // The listener is added before retry so that a quick switch to DONE or ERROR is not
        // missed.
        initializationManager.addListener(this);
        initializationManager.retry();
    }

    private void showUnsuitablePlatform() {
        // Locale.ENGLISH keeps lower-casing free of locale-specific rules such as the Turkish
        // dotless i.
        DialogFragment dialogFragment =
                PlatformUnsuitableDialog.newInstance(appConfig.getPlatform().toLowerCase(Locale.ENGLISH));
        dialogFragment.setCancelable(false);
        dialogFragment.show(getSupportFragmentManager(), PlatformUnsuitableDialog.TAG);
    }

    private void showTestAppDialog() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(TestAppDialog.TAG) == null) {
            DialogFragment dialog = TestAppDialog.newInstance();
            dialog.setCancelable(false);
            dialog.show(fragmentManager, TestAppDialog.TAG);
        }
    }

    @Override
    public void onDialogResult(DialogFragment dialogFragment, int which) {
        if (dialogFragment instanceof TestAppDialog) {
            handleInitializationState();
        } else if (dialogFragment instanceof PermissionRationaleDialog) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{((PermissionRationaleDialog) dialogFragment).getRationale().getCode()},
                    REQUEST_CODE_PERMISSION
            );
        } else if ((dialogFragment instanceof AppStatusErrorDialog || dialogFragment instanceof AccessDeniedDialog) && which == 1) {
            // The 500 ms delayed retry is observed on the main thread and kept in disposables, so
            // onStop cancels it if the activity stops first.
            disposables.add(io.reactivex.Completable.complete().delay(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::retryInitialization));
        }
    }

    private void startKiosk() {
        LOGGER.debug("startKiosk");
        runAfterSplash(() -> {
            // This is checked when the delayed action runs, since the activity may have begun
            // finishing during the wait.
            if (isFinishing()) {
                return;
            }

            final Intent kioskIntent = createKioskIntent();
            final Intent intent = getIntent();
            // The launch URI and extras are copied so that whatever the launching intent carried
            // reaches the kiosk activity.
            if (intent != null) {
                kioskIntent.setData(intent.getData());
                kioskIntent.putExtras(intent);
            }

            ActivityResolver.startActivity(SplashActivity.this, kioskIntent);
            finish();
        });
    }

    @NonNull
    protected Intent createKioskIntent() {
        return PurpleKioskActivity.createIntent(this);
    }

    @Override
    public void onDone() {
        // Status observation starts only after initialization is done, so neither the kiosk start
        // nor a status dialog can come before it.
        observeStatus();
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof AppStatusInitializer.AppStatusException) {
            showStatusError(((AppStatusInitializer.AppStatusException) e).getStatus());
        } else if (e instanceof ActionException) {
            final ActionException exception = (ActionException) e;
            // The error's code is used as the Android permission name, and the error is kept so
            // the permission answer can check isRetryable.
            pendingPermissionException = exception;
            final String code = exception.getCode();
            // This is true when the user denied the permission before without choosing not to be
            // asked again. In that case the explanation dialog comes first, and its result
            // triggers the request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, code)) {
                final DialogFragment dialogFragment = PermissionRationaleDialog.newInstance(
                        exception
                );
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), PermissionRationaleDialog.TAG);
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{code},
                        REQUEST_CODE_PERMISSION
                );
            }
        } else {
            // Any other failure maps to an unknown status with code -1, so the generic error
            // dialog still appears.
            showStatusError(AppStatusResult.unknown(-1));
        }
    }
    private void showStatusError(AppStatusResult result) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only one status error dialog exists at a time; an error that arrives while one is
        // showing is dropped.
        if (fragmentManager.findFragmentByTag(AppStatusErrorDialog.TAG) == null) {
            DialogFragment dialogFragment = AppStatusErrorDialog.newInstance(result);
            dialogFragment.setCancelable(false);
            dialogFragment.show(fragmentManager, AppStatusErrorDialog.TAG);
        }
    }

    // keeps the splash visible for at least SPLASH_DISPLAY_MIN_DURATION before running the action
    private void runAfterSplash(final Runnable runnable) {
        long splashDisplayDuration = System.currentTimeMillis() - splashStartTime;
        // For example, 300 ms after the start stamp the wait is 700 ms; at 1500 ms the wait is 0
        // and the runnable is posted at once.
        long wait = (splashDisplayDuration < SPLASH_DISPLAY_MIN_DURATION)
                ? SPLASH_DISPLAY_MIN_DURATION - splashDisplayDuration
                : 0;
        handler.postDelayed(runnable, wait);
    }
}
