/*
 * Plays the device and the user for Robolectric tests of the app. settle, waitFor, await and pass
 * move the paused main looper's clock, and settle also watches named worker threads, so
 * asynchronous work finishes before a check. launch and startNext build the activities the app
 * asks for and keep them in the activities list, moving the one below through pause and stop as
 * the system would; closeFinished reverses this. runServices and bindableService do the system's
 * part for services, kept in the services map. The list, set and map are static and outlive a
 * test, so newProcess clears them, and it must run before bindableService.
 */
package de.veltelio.carusmusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.raltalor.purple.android.app.purple.PurpleApplication;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.kiosk.purple.IssueUtils;
import com.raltalor.purple.android.kiosk.purple.PurpleKioskContext;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;

import de.veltelio.carusmusic.resources.ViewIds;

import org.apache.commons.io.FileUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The host's part of a run: lets the main looper and the app's background work settle, starts the
 * activities the app asks for, and shows a screen as its texts and a PNG. */
public final class AppRunner {

    private AppRunner() {
    }

    /** Runs the main looper, its clock moving with real time, until it and the app's background
     * threads have been quiet for a while, or until the app asks for another activity (which a
     * device would start at once). */
    public static void settle(long maxMillis) {
        // Real-time deadline; the looper's own clock moves separately, 50 ms per step.
        long end = System.currentTimeMillis() + maxMillis;
        // Counts consecutive steps that found nothing to run; five in a row end the loop, so a
        // return after going quiet takes at least a quarter second of real sleep.
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 5
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
            // delayed posts (the splash's) that come due within the next step count as work
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            // Work counts if the looper has something due now, a watched worker thread is running,
            // or the next delayed post falls within 50 ms of the looper's current time; a zero
            // next time is not counted. This is measured before idleFor, so a step that runs work
            // resets the count.
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle() || backgroundBusy()
                    || !next.isZero() && next.toMillis() <= SystemClock.uptimeMillis() + 50;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            quiet = ran ? 0 : quiet + 1;
            try {
                // Real sleep gives the worker threads time, since idleFor only runs the main
                // looper.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and stops settling.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Settles again and again until the app asks for another activity, as when work waits on a
     * background timer; returns that activity's intent (still pending), or null after maxMillis. */
    public static Intent awaitNextActivity(long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            // Each settle gets only the time left, so the whole wait stays within maxMillis;
            // settle returns early when an activity is pending, which then ends this loop.
            settle(end - System.currentTimeMillis());
            next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        }
        return next;
    }

    /** Whether one of the app's worker threads (Rx, OkHttp, executors) or the kiosk server is running
     * rather than waiting for work: a request in flight counts as not quiet. */
    private static boolean backgroundBusy() {
        // Looks at every live thread of the JVM; only RUNNABLE threads with one of these name
        // prefixes count, so pool threads parked while waiting for work do not keep settle going.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if (thread.getState() == Thread.State.RUNNABLE && (name.startsWith("Rx") || name.startsWith("OkHttp")
                    || name.startsWith("pool-") || name.startsWith("AsyncTask") || name.startsWith("kioskserver"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the app as a user's launch does (the launcher activity) and returns the next screen it
     * opens (the library), moving the clock on while the splash waits out its minimum time. The
     * user has closed the onboarding page before (the kiosk shows it first otherwise, unless the
     * catalogue arrives after it).
     */
    public static Activity launch() {
        // Set before the launcher activity is built, so the kiosk reads the flag on its first
        // start.
        onboardingSeen();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            // The launch intent names the launcher class. setup runs create, start and resume, and
            // the controller goes into activities so startNext later treats it as the activity
            // below.
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            activities.add(Robolectric.buildActivity(type, launch).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Up to 20 rounds: each settles for 2 seconds and then starts whatever was asked for. If
        // nothing was, the looper clock jumps 500 ms, so up to 10 seconds of clock pass without
        // waiting them in real time.
        for (int i = 0; i < 20; i++) {
            settle(2000);
            Activity next = startNext();
            if (next != null) {
                // The next screen gets up to 8 more seconds to settle, such as loading the
                // catalogue from the server, before it is returned.
                settle(8000);
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // Null when no activity was asked for in all 20 rounds.
        return null;
    }

    /** Lets this much time pass on the main looper's clock, running what comes due, as it would on
     * a device while the user waits (background work gets a moment of real time each step). */
    public static void pass(long millis) {
        // Steps of 50 ms, the last one shorter: 120 ms passes as 50, 50 and 20.
        for (long passed = 0; passed < millis; passed += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, millis - passed)));
            try {
                // 5 ms of real time per step lets background threads answer between steps.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // Services started during the wait are run once at the end.
        runServices();
    }

    /** Settles until {@code condition} holds (true) or {@code maxMillis} have passed (false). */
    public static boolean waitFor(BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (true) {
            // idle runs only what is due now, without moving the clock, so a condition that is
            // already met costs no settle.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The condition is checked before the deadline is looked at, so even with maxMillis 0
            // a condition that already holds returns true.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // At most 200 ms per round keeps the checks frequent; settle may also stop early on a
            // pending activity.
            settle(200);
        }
    }

    /**
     * The kiosk card (KioskIssueInfoView) of an issue on the library screen, found by its control
     * button ("issue_control_" + issue id); waits for the catalogue and scrolls the issue grid until
     * the card is laid out. Returns null if there is none within 10 seconds.
     */
    public static ViewGroup issueCard(Activity activity, String issueId) {
        // The card's control button carries this transition name, which findByTransitionName
        // matches among shown views.
        String name = "issue_control_" + issueId;
        // A one-element array lets the lambda store the button it finds.
        View[] button = {null};
        waitFor(() -> {
            button[0] = findByTransitionName(activity.getWindow().getDecorView(), name);
            List<androidx.recyclerview.widget.RecyclerView> grids = new ArrayList<>();
            find(activity.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class, grids);
            // A recycler view lays out only the cards near its scroll position, so each grid is
            // scrolled item by item, settling 300 ms each, until the button shows. This repeats on
            // every waitFor round until 10 seconds pass.
            for (androidx.recyclerview.widget.RecyclerView grid : grids) {
                int count = grid.getAdapter() != null ? grid.getAdapter().getItemCount() : 0;
                for (int i = 0; i < count && button[0] == null; i++) {
                    grid.scrollToPosition(i);
                    settle(300);
                    button[0] = findByTransitionName(activity.getWindow().getDecorView(), name);
                }
            }
            return button[0] != null;
        }, 10000);
        View card = button[0];
        // Walks up from the button to the enclosing card, matched by simple class name; null when
        // the button was not found or no ancestor has that name.
        while (card != null && !card.getClass().getSimpleName().equals("KioskIssueInfoView")) {
            card = card.getParent() instanceof View ? (View) card.getParent() : null;
        }
        return (ViewGroup) card;
    }

    /** The text of the control button (Download, Pause, Resume, Open ...) of an issue's kiosk card. */
    public static String issueControlText(Activity activity, String issueId) {
        ViewGroup card = issueCard(activity, issueId);
        // Null when issueCard finds no card within its wait.
        return card != null ? ((TextView) card.findViewById(ViewIds.btn_issue_control)).getText().toString() : null;
    }

    /** Taps the control button of an issue's kiosk card. */
    public static void tapIssueControl(Activity activity, String issueId) {
        // Expects a card: with none found, findViewById is called on null and throws.
        issueCard(activity, issueId).findViewById(ViewIds.btn_issue_control).performClick();
        // 500 ms lets the click's first effects run before the caller checks.
        settle(500);
    }

    /**
     * Downloads an issue as a user does on the library screen (the kiosk server running): taps
     * Download on its card and waits until the card offers Open. Returns whether it does.
     */
    public static boolean download(Activity activity, String issueId) {
        // The Open label is read before the tap and compared with the card's label on each round
        // of the 20-second wait.
        String open = activity.getString(PurpleResourceIds.open_issue);
        tapIssueControl(activity, issueId);
        return waitFor(() -> open.equals(issueControlText(activity, issueId)), 20000);
    }

    /** Downloads an issue on the library screen, taps its Open and returns the screen the app
     * starts then (the player); fails if the download does not finish. */
    public static Activity downloadAndOpen(Activity library, String issueId) {
        if (!download(library, issueId)) {
            throw new AssertionError("The download of " + issueId + " did not finish");
        }
        // The second tap hits the same control, which now says Open; nextScreen then starts what
        // the app asks for.
        tapIssueControl(library, issueId);
        return nextScreen(20000);
    }

    /**
     * Taps a button (DialogInterface.BUTTON_POSITIVE ...) of the dialog showing last; returns false
     * if no alert dialog with that button shows.
     */
    public static boolean tapDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = null;
        // Both the AndroidX and the framework AlertDialog are handled; a dialog that is not
        // showing, or of another type, gives no button.
        if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) {
            button = ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        } else if (dialog instanceof android.app.AlertDialog && dialog.isShowing()) {
            button = ((android.app.AlertDialog) dialog).getButton(which);
        }
        // getButton gives null for a button the dialog lacks, so the call returns false without
        // clicking.
        if (button == null) {
            return false;
        }
        button.performClick();
        settle(500);
        return true;
    }

    /** Pulls the first pull-to-refresh list of the screen down, as a user's swipe does. */
    public static void pullToRefresh(Activity activity) {
        List<androidx.swiperefreshlayout.widget.SwipeRefreshLayout> layouts = new ArrayList<>();
        find(activity.getWindow().getDecorView(), androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class, layouts);
        try {
            // SwipeRefreshLayout keeps its listener in the private field mListener, and calling
            // onRefresh directly skips the gesture and the spinner. The first layout found is
            // used, and a screen with none throws from layouts.get(0).
            java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layouts.get(0))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        settle(500);
    }

    private static View findByTransitionName(View view, String name) {
        if (!view.isShown()) {
            return null;
        }
        if (name.equals(view.getTransitionName())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByTransitionName(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the IntentServices the app has started, one after another as the device would, with
     * the main looper settling after each; returns how many ran.
     */
    public static int runStartedServices() {
        int count = 0;
        Intent intent;
        // getNextStartedService takes each intent out of the queue, so a service started while
        // another runs is picked up by the same loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends IntentService> type = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
                // Each intent gets a fresh service that is created, handles the intent and is
                // destroyed.
                Robolectric.buildIntentService(type, intent).create().handleIntent().destroy();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            count++;
            // Settles 2 seconds after each service, so work it posted runs before the next one.
            settle(2000);
        }
        return count;
    }

    /** The activities started through here that are not destroyed yet, the top last. */
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    /** Those of them that are stopped. */
    private static final Set<Activity> stopped = new HashSet<>();

    /** The services created through here, by class. */
    private static final Map<Class<?>, Service> services = new HashMap<>();

    /**
     * Records, as the onboarding does when the user closes it, that the app's first-start
     * onboarding has been seen, so that the library opens on its catalogue.
     */
    public static void onboardingSeen() {
        ((PurpleApplication) RuntimeEnvironment.getApplication()).getKioskModule().getPreferenceStore()
                .setBooleanRes(PurpleResourceIds.pref_app_onboarding_shown, true);
    }

    /**
     * Binding to the app's own background audio service hands out that service's binder, as on a
     * device (Robolectric alone connects with a null binder): the service is created and its
     * onBind binder is registered for binds to it.
     */
    public static void bindAudioService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = com.raltalor.purple.android.app.audio.DefaultBackgroundAudioService.Companion.createIntent(app);
        // The service is created anew on each call, and the binder its onBind returns for this
        // intent is what every bind to that component receives.
        android.app.Service service = Robolectric.buildService(com.raltalor.purple.android.app.audio.DefaultBackgroundAudioService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
    }

    /** Starts the next activity the app has asked for, or returns null if it asked for none. Like the
     * system, a CLEAR_TOP intent for a running activity closes the ones above it and hands the
     * intent to its onNewIntent; a started activity stops the one below it (pauses it only, if the
     * new one floats as a dialog). */
    public static Activity startNext() {
        // Takes the intent out of the queue; one without a component, such as an implicit intent,
        // is consumed and gives null.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                // Searches from the top for an activity of the same class; the first one found
                // from the top gets the intent.
                for (int i = activities.size() - 1; i >= 0; i--) {
                    ActivityController<? extends Activity> running = activities.get(i);
                    if (running.get().getClass() == type) {
                        // Finishes everything above it, and closeFinished then destroys those and
                        // resumes the one exposed; the running activity is kept, not recreated.
                        for (int j = activities.size() - 1; j > i; j--) {
                            activities.get(j).get().finish();
                        }
                        closeFinished();
                        // onNewIntent gets the intent; if that activity was already on top,
                        // nothing was closed and no resume happens.
                        running.newIntent(next);
                        return running.get();
                    }
                }
            }
            // The previous top, taken before the new one is added.
            ActivityController<? extends Activity> below = activities.isEmpty() ? null : activities.get(activities.size() - 1);
            // setup brings the new activity to resumed before the one below is paused.
            ActivityController<? extends Activity> started = Robolectric.buildActivity(type, next).setup();
            if (below != null) {
                // started for a result: the system remembers by whom
                org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(below.get()).peekNextStartedActivityForResult();
                if (forResult != null && forResult.intent.filterEquals(next)) {
                    shadowOf(below.get()).getNextStartedActivityForResult();
                    // With the calling activity set, closeFinished later hands this activity's
                    // result back to the one below.
                    shadowOf(started.get()).setCallingActivity(below.get().getComponentName());
                }
            }
            // A finishing activity below is not paused here; closeFinished destroys it.
            if (below != null && !below.get().isFinishing()) {
                below.pause();
                // A floating window, such as an activity with a dialog theme, leaves the one below
                // visible, so that one is only paused. Otherwise it is stopped and recorded in
                // stopped so it can be restarted later.
                if (!started.get().getWindow().isFloating()) {
                    below.stop();
                    stopped.add(below.get());
                }
            }
            activities.add(started);
            return started.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Destroys the activities that have finished, as the system does, hands a finished activity's
     * result to the activity that started it for one, and resumes the one then on top. Returns it. */
    public static Activity closeFinished() {
        boolean closed = false;
        // Walks from the top down, so removing index i does not shift the entries still to be
        // visited.
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = activities.get(i);
            Activity activity = controller.get();
            if (activity.isFinishing()) {
                // Takes the finishing activity through pause, stop and destroy, as the system ends
                // one.
                controller.pause().stop().destroy();
                activities.remove(i);
                closed = true;
                // After the removal, index i - 1 holds the activity below, which gets the result
                // when this one was started for a result.
                Activity caller = i > 0 ? activities.get(i - 1).get() : null;
                if (caller != null && activity.getCallingActivity() != null) {
                    // Delivers the result code and data to the caller for the intent this activity
                    // was started with.
                    shadowOf(caller).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
                            shadowOf(activity).getResultIntent());
                }
            }
        }
        if (activities.isEmpty()) {
            return null;
        }
        ActivityController<? extends Activity> top = activities.get(activities.size() - 1);
        if (closed) {
            // A stopped top is restarted before its resume, as the system does; one that was only
            // paused resumes directly.
            if (stopped.remove(top.get())) {
                top.restart();
            }
            top.resume();
        }
        // Settles even when nothing closed, then returns the top.
        settle(300);
        return top.get();
    }

    /** Runs the services the app has started, as the system would: an IntentService handles its
     * intent on the calling thread, any other service is created once and given the start command.
     * Returns how many start requests were run. */
    public static int runServices() {
        int count = 0;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = serviceClass(next);
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), next).create().handleIntent().destroy();
            } else {
                // A service other than an IntentService is created on its first start and kept in
                // services, so later starts and service(type) reach the same instance.
                Service service = services.get(type);
                if (service == null) {
                    service = Robolectric.buildService(type, next).create().get();
                    services.put(type, service);
                }
                // The start id is count + 1 within this call: three queued starts get ids 1, 2 and
                // 3, and the next call counts from 1 again.
                service.onStartCommand(next, 0, count + 1);
            }
            count++;
        }
        return count;
    }

    /** Settles and runs the started services until the condition holds; returns whether it does. */
    public static boolean settleUntil(BooleanSupplier condition, long maxMillis) {
        // Runs the services before each check, so a service the app started does its work before
        // the condition is read.
        return waitFor(() -> {
            runServices();
            return condition.getAsBoolean();
        }, maxMillis);
    }

    /** Settles and runs the started services until the app asks for another screen, starts it and
     * returns it (null if the app asks for none within maxMillis). */
    public static Activity nextScreen(long maxMillis) {
        // The wait's result is not used: startNext returns null when nothing was asked for.
        settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, maxMillis);
        Activity next = startNext();
        settle(500);
        return next;
    }

    /** Robolectric keeps static fields from one test to the next in one JVM, where a device starts a
     * new process: forgets the app's process-wide singletons and runs the Application's set-up of
     * them again, for this test's Application. */
    public static void newProcess() {
        try {
            // Pairs of class and field name; each field is static, so f.set(null, ...) writes it.
            for (Object[] field : new Object[][] {
                    {de.veltelio.carusmusic.data.OpusRepository.class, "instance"},
                    {de.veltelio.carusmusic.playback.PlaybackState.class, "instance"},
                    {de.veltelio.carusmusic.data.DecryptionManager.class, "s_instance"},
                    {de.veltelio.carusmusic.storage.ImageLoaderHolder.class, "instance"},
                    {com.nostra13.universalimageloader.core.ImageLoader.class, "instance"},
                    {de.veltelio.carusmusic.playback.SideMenu.class, "selectedId"}}) {
                java.lang.reflect.Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
                f.setAccessible(true);
                // An int field is set to 0, since null cannot be stored in it; every other field
                // is set to null.
                f.set(null, f.getType() == int.class ? (Object) 0 : null);
            }
            // The runner's own records are cleared too, so the activities and services of an
            // earlier test are neither stopped nor reused.
            activities.clear();
            stopped.clear();
            services.clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ((VeltelioApplication) RuntimeEnvironment.getApplication()).enableCrashReporting();
    }

    /** Starts the app as a user's launch does, in a new process, with the player's audio service
     * bindable, and returns the library screen once it has the catalogue. */
    public static Activity launchLibrary() {
        // newProcess clears services, so it runs before the service is made bindable, and the
        // binding exists before launch so any bind during start-up connects.
        newProcess();
        bindableService(MusicPlayerService.class);
        Activity library = launch();
        // opus-1 in the catalogue marks it as loaded; after 20 seconds the library is returned
        // either way.
        waitFor(() -> catalogItem("opus-1") != null, 20000);
        return library;
    }

    /** The catalogue's issue or preview issue with this identifier, or null. */
    public static IssueBase catalogItem(String identifier) {
        PurpleKioskContext kiosk = (PurpleKioskContext) ((VeltelioApplication) RuntimeEnvironment.getApplication()).getKioskModule();
        // Reads the catalogue the repository holds now, without waiting for a load.
        return IssueUtils.findItemByIdentifier(kiosk.getCatalogRepository().getCatalogState().getCurrentCatalog(), identifier);
    }

    /** Puts a package folder into storage as the finished download of the item (the kiosk content
     * manager's local add). */
    public static void addDownloaded(IssueBase item, File packageDir) {
        ((VeltelioApplication) RuntimeEnvironment.getApplication()).getKioskModule().getContentManager().addLocalIssue(item, packageDir);
        // 500 ms lets the content manager's follow-up work run before the caller checks.
        settle(500);
    }

    /** Opens a downloaded item in the library as its Open button does (the kiosk's openPage with the
     * issue bundle), runs the open flow and returns the screen the app starts then (the player),
     * or null if it starts none. */
    public static Activity open(IssueBase item, boolean owned) {
        ((VeltelioApplication) RuntimeEnvironment.getApplication()).getKioskModule().openPage(item.getIssuePath(),
                item.getVersion(), item.getDisplayName2(), IssueUtils.createIssueBundle(item, null, owned));
        // nextScreen also runs started services while it waits, for up to 20 seconds.
        return nextScreen(20000);
    }

    /** Creates a bound service as the system does on its first bind, so that an app's bindService
     * to it connects with the service's own binder. Returns the service. */
    public static <T extends Service> T bindableService(Class<T> type) {
        // Built without an intent and created, not started; it stays in services for
        // service(type).
        T service = Robolectric.buildService(type).create().get();
        services.put(type, service);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Registered under the component name, so any bindService for this class receives the
        // binder onBind returned for a plain intent naming it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), type), service.onBind(intent));
        return service;
    }

    /** The running service of this class created through here, or null. */
    public static <T extends Service> T service(Class<T> type) {
        // cast passes null through, so a class never created here gives null.
        return type.cast(services.get(type));
    }

    private static Class<? extends Service> serviceClass(Intent intent) {
        try {
            // The intent's component names the class; one that cannot be loaded ends as an
            // IllegalStateException.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a user sees: the activity's views, then the latest dialog's, if one is showing. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it shows; texts come in depth-first order,
        // the window's before the dialog's.
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** Clicks the shown view that holds the given text (in the latest dialog, if it shows one there),
     * or the nearest clickable view or list item around it. */
    public static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            // A match in the showing dialog wins over one in the activity, as the dialog covers
            // the window.
            View inDialog = find(dialog.getWindow().getDecorView(), text);
            view = inDialog != null ? inDialog : view;
        }
        if (view == null) {
            throw new AssertionError("No view shows \"" + text + "\" in " + visibleTexts(activity));
        }
        // Climbs to the nearest clickable ancestor; if the climb first reaches a list
        // (AdapterView), the item at the view's position is clicked instead and the method
        // returns.
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        // With no clickable ancestor, the outermost view reached gets the click.
        view.performClick();
    }

    /**
     * Matches a TextView, Buttons included, whose text equals the given one after trimming;
     * depth-first, first match, skipping views that are not shown and their children.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText() != null
                && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and the rest trimmed, so assertions compare plain labels.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window once, as the display does each frame; views that animate in their
     * drawing (a drawer sliding open) move on to where the clock has come. */
    public static void frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap is at least 1 by 1, since one with a width or height of 0 cannot be created
        // before the window is laid out.
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        // 100 ms to run what the drawing set off.
        settle(100);
    }

    /** Turns the device to landscape: the activity is created anew for the new configuration, as
     * the system does for an activity that handles no configuration change. Returns the new one. */
    public static Activity rotate(Activity activity) {
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get() == activity) {
                // +land adds the landscape qualifier to the current ones, so a second call stays
                // in landscape.
                RuntimeEnvironment.setQualifiers("+land");
                // configurationChange recreates the activity inside the same controller, so
                // controller.get() afterwards is the new instance.
                controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
                settle(500);
                return controller.get();
            }
        }
        throw new IllegalArgumentException("Not started through AppRunner: " + activity);
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory of the test run; mkdirs creates target/screens if it
        // is missing.
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }

    /** Settles the app until {@code condition} holds; fails after {@code maxMillis}. */
    public static void await(String what, BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        // Checks before waiting, so a met condition returns at once. Unlike waitFor it neither
        // settles nor watches worker threads: each round moves the looper 50 ms and sleeps 20 ms
        // of real time.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The AssertionError names the awaited thing, which becomes the test's failure
                // message.
                throw new AssertionError("Timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The shown views of {@code type} in the activity's window and the latest dialog's, in layout order. */
    public static <T extends View> List<T> views(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), type, found);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            find(dialog.getWindow().getDecorView(), type, found);
        }
        return found;
    }

    /**
     * Collects every shown match, nested ones included: a matching group is added and its children
     * are searched as well.
     */
    private static <T extends View> void find(View view, Class<T> type, List<T> found) {
        if (!view.isShown()) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), type, found);
            }
        }
    }

    /** Copies the example content folder to {@code target}, for a test that changes it. */
    public static File copyOfExampleContent(File target) throws IOException {
        // Relative to the working directory, like the screenshot path.
        FileUtils.copyDirectory(new File("example/content"), target);
        return target;
    }

    /** Copies opus-1's package to {@code target}, laid out as its download would be, and changes its opus.json. */
    public static File opus1Package(File target, Consumer<ObjectNode> change) throws IOException {
        FileUtils.copyDirectory(new File("example/content/carus-music/opus-1/package"), target);
        File file = new File(target, "opus.json");
        ObjectMapper json = new ObjectMapper();
        // The root must be a JSON object, or the cast fails; change edits that node in place, and
        // the same node is written back over opus.json.
        ObjectNode opus = (ObjectNode) json.readTree(file);
        change.accept(opus);
        json.writeValue(file, opus);
        return target;
    }
}
