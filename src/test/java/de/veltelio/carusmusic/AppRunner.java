package de.veltelio.carusmusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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

import com.raltalor.purple.android.app.purple.PurpleApplication;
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

    /** Runs the main looper until it and the app's background threads have been quiet for a while. */
    public static void settle(long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 5) {
            boolean ran = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = ran ? 0 : quiet + 1;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Starts the app as a user's launch does (the launcher activity) and returns the next screen it
     * opens (the library), moving the clock on while the splash waits out its minimum time. The
     * user has closed the onboarding page before (the kiosk shows it first otherwise, unless the
     * catalogue arrives after it).
     */
    public static Activity launch() {
        ((PurpleApplication) RuntimeEnvironment.getApplication()).getKioskModule().getPreferenceStore()
                .setBooleanRes(PurpleResourceIds.pref_app_onboarding_shown, true);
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
     * button ("issue_control_" + issue id); waits for the catalogue and scrolls the issue grid until
     * the card is laid out. Returns null if there is none within 10 seconds.
     */
    public static ViewGroup issueCard(Activity activity, String issueId) {
        String name = "issue_control_" + issueId;
        View[] button = {null};
        waitFor(() -> {
            button[0] = findByTransitionName(activity.getWindow().getDecorView(), name);
            List<View> grids = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class, grids);
            for (View view : grids) {
                androidx.recyclerview.widget.RecyclerView grid = (androidx.recyclerview.widget.RecyclerView) view;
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

    /**
     * Taps a button (DialogInterface.BUTTON_POSITIVE ...) of the dialog showing last; returns false
     * if no alert dialog with that button shows.
     */
    public static boolean tapDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = null;
        if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) {
            button = ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        } else if (dialog instanceof android.app.AlertDialog && dialog.isShowing()) {
            button = ((android.app.AlertDialog) dialog).getButton(which);
        }
        if (button == null) {
            return false;
        }
        button.performClick();
        settle(500);
        return true;
    }

    /** Pulls the first pull-to-refresh list of the screen down, as a user's swipe does. */
    public static void pullToRefresh(Activity activity) {
        List<View> layouts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class, layouts);
        try {
            java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layouts.get(0))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        settle(500);
    }

    private static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view) && view.isShown()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, out);
            }
        }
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
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends IntentService> type = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
                Robolectric.buildIntentService(type, intent).create().handleIntent().destroy();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            count++;
            settle(2000);
        }
        return count;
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
