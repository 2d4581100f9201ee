/*
 * Runs the app end to end for manual viewing. It starts the kiosk server on port 8480 over the
 * folder named by the content system property and builds the launcher activity from the package
 * manager's launch intent. It then repeatedly waits for the screen to settle, prints the screen's
 * class and visible texts with the screenshot path, and moves on to the activity the current one
 * started. The loop ends after ten screens or when no further activity is started, and the finally
 * block stops the server even when a step throws.
 */
package de.veltelio.carusmusic;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import kioskserver.KioskServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the kiosk server replacement on 127.0.0.1:8480 serving -Dcontent
 * (default example/content), the manifest's Application, then the launcher activity and each
 * activity the app starts, each screen printed and saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void run() throws Exception {
        KioskServer server = KioskServer.start(new File(System.getProperty("content", "example/content")), 8480);
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The class named in the intent is loaded and narrowed to Activity so that Robolectric
            // can build it.
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            for (int screen = 1; activity != null && screen <= 10; screen++) {
                AppRunner.settle(20000);
                System.out.println("screen " + screen + ": " + activity.getClass().getName()
                        + " " + AppRunner.visibleTexts(activity)
                        + " -> " + AppRunner.screenshot(activity, screen + "-" + activity.getClass().getSimpleName()));
                activity = AppRunner.startNext();
            }
        } finally {
            server.stop();
        }
    }
}
