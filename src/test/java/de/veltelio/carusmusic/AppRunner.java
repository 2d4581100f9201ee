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
import java.util.List;
import java.util.function.BooleanSupplier;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;

import de.veltelio.carusmusic.resources.ViewIds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
        long end = System.currentTimeMillis() + maxMillis;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 5
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
            // delayed posts (the splash's) that come due within the next step count as work
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle() || backgroundBusy()
                    || !next.isZero() && next.toMillis() <= SystemClock.uptimeMillis() + 50;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            quiet = ran ? 0 : quiet + 1;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Whether one of the app's worker threads (Rx, OkHttp, executors) or the kiosk server is running
     * rather than waiting for work: a request in flight counts as not quiet. */
    private static boolean backgroundBusy() {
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
     * opens (the library), moving the clock on while the splash waits out its minimum time.
     */
    public static Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Robolectric.buildActivity(type, launch).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < 20; i++) {
            settle(2000);
            Activity next = startNext();
            if (next != null) {
                settle(8000);
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return null;
    }

    /** Settles until {@code condition} holds (true) or {@code maxMillis} have passed (false). */
    public static boolean waitFor(BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            settle(200);
        }
    }

    /**
     * The kiosk card (KioskIssueInfoView) of an issue on the library screen, found by its control
     * button ("issue_control_" + issue id); the issue grid is scrolled until it is laid out.
     * Returns null if there is none.
     */
    public static ViewGroup issueCard(Activity activity, String issueId) {
        String name = "issue_control_" + issueId;
        View button = findByTransitionName(activity.getWindow().getDecorView(), name);
        if (button == null) {
            List<View> grids = new ArrayList<>();
            collectRecyclerViews(activity.getWindow().getDecorView(), grids);
            for (View view : grids) {
                androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView) view;
                int count = grid.getAdapter() != null ? grid.getAdapter().getItemCount() : 0;
                for (int i = 0; i < count && button == null; i++) {
                    grid.scrollToPosition(i);
                    settle(500);
                    button = findByTransitionName(activity.getWindow().getDecorView(), name);
                }
            }
        }
        View card = button;
        while (card != null && !card.getClass().getSimpleName().equals("KioskIssueInfoView")) {
            card = card.getParent() instanceof View ? (View) card.getParent() : null;
        }
        return (ViewGroup) card;
    }

    /** The text of the control button (Download, Pause, Resume, Open ...) of an issue's kiosk card. */
    public static String issueControlText(Activity activity, String issueId) {
        ViewGroup card = issueCard(activity, issueId);
        return card != null ? ((TextView) card.findViewById(ViewIds.btn_issue_control)).getText().toString() : null;
    }

    /** Taps the control button of an issue's kiosk card. */
    public static void tapIssueControl(Activity activity, String issueId) {
        issueCard(activity, issueId).findViewById(ViewIds.btn_issue_control).performClick();
        settle(500);
    }

    /**
     * Downloads an issue as a user does on the library screen (the kiosk server running): taps
     * Download on its card and waits until the card offers Open. Returns whether it does.
     */
    public static boolean download(Activity activity, String issueId) {
        String open = activity.getString(PurpleResourceIds.open_issue);
        tapIssueControl(activity, issueId);
        return waitFor(() -> open.equals(issueControlText(activity, issueId)), 20000);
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

    private static void collectRecyclerViews(View view, List<View> out) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectRecyclerViews(group.getChildAt(i), out);
            }
        }
    }

    /** Starts the next activity the app has asked for, or returns null if it asked for none. */
    public static Activity startNext() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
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
                Robolectric.buildService(type, next).create().startCommand(0, ++count);
            }
            count++;
        }
        return count;
    }

    /** Settles the main looper and runs the started services until neither has anything left to do. */
    public static void settleWithServices(long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        do {
            settle(Math.max(0, end - System.currentTimeMillis()));
        } while (runServices() > 0 && System.currentTimeMillis() < end);
    }

    /** Creates a bound service as the system does on its first bind, so that an app's bindService
     * to it connects with the service's own binder. Returns the service. */
    public static <T extends Service> T bindableService(Class<T> type) {
        T service = Robolectric.buildService(type).create().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), type), service.onBind(intent));
        return service;
    }

    private static Class<? extends Service> serviceClass(Intent intent) {
        try {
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
            View inDialog = find(dialog.getWindow().getDecorView(), text);
            view = inDialog != null ? inDialog : view;
        }
        if (view == null) {
            throw new AssertionError("No view shows \"" + text + "\" in " + visibleTexts(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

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

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
