/*
 * One Robolectric test that takes the Application created from the manifest and checks its
 * component graph. It covers the kiosk context's type and identity, the content managers, the
 * shared tracking manager, the settings file behind the preference store, and a status call made
 * over HTTP to the running example server.
 */
package com.raltalor.purple.android.app.purple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raltalor.purple.android.app.config.AppConfig;
import com.raltalor.purple.android.content.manager.AndroidContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;

import de.veltelio.carusmusic.ExampleServer;
import de.veltelio.carusmusic.LibraryActivity;
import de.veltelio.carusmusic.VeltelioApplication;
import de.veltelio.carusmusic.VeltelioKioskContext;
import de.veltelio.carusmusic.storage.ImageLoaderHolder;

import io.reactivex.schedulers.Schedulers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

/**
 * The manifest's Application builds its graph, and the singletons the start
 * needs come out of it, joined to each other.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationGraphTest {

    /**
     * Running for the test, so the status call below has a server to answer it.
     */
    @Rule
    public final ExampleServer server = new ExampleServer();

    @Test
    public void applicationBuildsGraphAndStartSingletons() throws Exception {
        VeltelioApplication app = (VeltelioApplication) RuntimeEnvironment.getApplication();
        PurpleApplicationComponent component = app.getComponent();

        // the kiosk context: the app's own, injected into the Application, knowing the library screen
        KioskContext kiosk = component.getKioskContext();
        assertTrue(kiosk instanceof VeltelioKioskContext);
        // assertSame demands a single instance, shared by the graph's kiosk and the one the
        // Application holds.
        assertSame(kiosk, app.getKioskModule());
        assertEquals(LibraryActivity.class, kiosk.getActivityClass());
        // content managers: the framework's, initialised by the Application, and the kiosk's on it
        assertNotNull(AndroidContentManager.getInstance(app).getInternalStoragePath().blockingGet());
        assertNotNull(kiosk.getContentManager());
        // tracking manager: the graph's one, with its Google Analytics service, handed to the kiosk
        assertSame(component.getTrackingManager(), kiosk.getTrackingManager());
        assertFalse(component.getTrackingManager().getServices().isEmpty());
        // settings: what the framework's settings write, the app reads from "app_settings"
        kiosk.getPreferenceStore().setString("graph_test", "written");
        assertEquals("written", app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("graph_test", null));
        // Retrofit/OkHttp: the status API of the graph asks the server, with the app's parameters
        Response<AppConfig> status = app.statusProvider.get().fetchStatus().subscribeOn(Schedulers.io()).blockingFirst();
        assertEquals(200, status.code());
        assertEquals(server.running().getBaseUrl() + "resources.zip", status.body().getResourcesUrl());

        // the app's own singletons: database, notes lookup, tracker (the kiosk's analytics), image loader
        assertNotNull(VeltelioApplication.initCrashlytics());
        assertNotNull(VeltelioApplication.initAppComponent());
        assertSame(VeltelioApplication.isCrashReportingEnabled(), kiosk.getKioskEventListener());
        // The shared image loader must already be initialised by the app start, without the test
        // touching it.
        assertTrue(ImageLoaderHolder.getShared().isInited());
    }
}
