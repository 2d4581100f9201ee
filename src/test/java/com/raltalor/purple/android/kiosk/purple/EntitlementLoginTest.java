/*
 * Drives the publisher login screen against the example server, which rejects logins unless a test
 * has registered a grant through KioskServer.grantForTest. loginScreen launches the library, waits
 * for the catalogue, and opens the login form by handling an action URL. logIn fills the fields
 * and presses the shared login/logout button. The tests cover wrong credentials, a granted login
 * followed by logout, a login with the server stopped, and a granted login that unlocks its issue
 * at the next sync. The grant is static server state, so it is revoked after every test.
 */
package com.raltalor.purple.android.kiosk.purple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.ExampleServer;
import de.veltelio.carusmusic.resources.ViewIds;

import java.util.List;

import kioskserver.KioskServer;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Publisher login: the server refuses every login but a test's grant; logout from the logged-in state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EntitlementLoginTest {

    @ClassRule
    public static final ExampleServer server = new ExampleServer();

    @Before
    public void onboardingSeen() {
        AppRunner.onboardingSeen();
    }

    @After
    public void revoke() {
        // Without this, a grant from one test would let a later test's login succeed.
        KioskServer.revokeGrantForTest();
    }

    /** The library, then the login screen the app menu opens. */
    static Activity loginScreen() {
        Activity library = AppRunner.launch();
        AppRunner.await("the catalogue", () -> AppRunner.visibleTexts(library).contains("Morning Canon"), 15000);
        // The form is opened through the action URL handler instead of the app menu's views. The
        // kiosk context comes from KioskCatalogueTest's helper.
        KioskCatalogueTest.kioskContext().getActionUrlManager().handleActionUrl("purple://kiosk/entitlement/login/open");
        // Both checks are needed because the field can be in the hierarchy while hidden.
        AppRunner.await("the login screen", () -> library.findViewById(ViewIds.edit_username) != null
                && library.findViewById(ViewIds.edit_username).isShown(), 15000);
        return library;
    }

    static void logIn(Activity screen, String name, String password) {
        ((EditText) screen.findViewById(ViewIds.edit_username)).setText(name);
        ((EditText) screen.findViewById(ViewIds.edit_password)).setText(password);
        // This one button logs in while logged out and logs out while logged in, as the logout
        // test shows.
        screen.findViewById(ViewIds.btn_entitlement_login_logout).performClick();
    }

    @Test
    public void wrongLoginIsRefusedWithTheServersError() {
        Activity screen = loginScreen();

        logIn(screen, "someone", "secret");

        // Expected texts come from the app's string resources through the screen, so the
        // assertions follow the app's own wording.
        String failed = screen.getString(PurpleResourceIds.entitlement_error_dialog_title);
        AppRunner.await("the login error dialog", () -> AppRunner.visibleTexts(screen).contains(failed), 15000);
        List<String> texts = AppRunner.visibleTexts(screen);
        // The list of visible texts is the failure message, so a failing run shows what was on
        // screen.
        assertTrue(texts.toString(), texts.contains(screen.getString(PurpleResourceIds.entitlement_error_wrong_credentials)));
    }

    @Test
    public void grantedLoginLogsInAndLogoutLogsOut() {
        // The grant is registered before the form is submitted, so the server accepts this name
        // and associates opus-2 with it.
        KioskServer.grantForTest("choir-member", "opus-2");
        Activity screen = loginScreen();

        logIn(screen, "choir-member", "secret");
        // "Closed" means the password field is either gone or hidden.
        AppRunner.await("the login screen to close", () -> screen.findViewById(ViewIds.edit_password) == null
                || !screen.findViewById(ViewIds.edit_password).isShown(), 15000);

        // The subscriptions screen is where the logged-in description and account name appear.
        KioskCatalogueTest.kioskContext().getActionUrlManager().handleActionUrl("purple://kiosk/subscriptions/open");
        String loggedIn = screen.getString(PurpleResourceIds.entitlement_logged_in_description);
        AppRunner.await("the logged-in account", () -> AppRunner.visibleTexts(screen).contains(loggedIn), 15000);
        assertTrue(AppRunner.visibleTexts(screen).contains("choir-member"));

        screen.findViewById(ViewIds.btn_entitlement_login_logout).performClick();
        // Logout first asks for confirmation in a dialog. The positive button confirms it.
        AppRunner.await("the logout question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 15000);
        Dialog question = ShadowDialog.getLatestDialog();
        ((AlertDialog) question).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String login = screen.getString(PurpleResourceIds.entitlement_login);
        AppRunner.await("the login form again", () -> AppRunner.visibleTexts(screen).contains(login), 15000);
        assertFalse(AppRunner.visibleTexts(screen).contains(loggedIn));
    }

    @Test
    public void loginWithTheServerDownFailsAndStaysLoggedOut() throws Exception {
        Activity screen = loginScreen();
        // The server stops only after the catalogue loaded, so only the login request fails. It is
        // restarted in finally because the class rule's server is shared by the later tests.
        server.stop();
        try {
            logIn(screen, "choir-member", "secret");

            String failed = screen.getString(PurpleResourceIds.entitlement_error_dialog_title);
            // The timeout is longer than elsewhere, leaving room for a failed connection to be
            // reported.
            AppRunner.await("the login error dialog", () -> AppRunner.visibleTexts(screen).contains(failed), 30000);
            assertTrue(AppRunner.visibleTexts(screen).contains(screen.getString(PurpleResourceIds.entitlement_error_unknown)));
            // The password field still showing means the app stayed on the form, logged out.
            assertTrue(screen.findViewById(ViewIds.edit_password).isShown());
        } finally {
            server.start();
        }
    }

    @Test
    public void grantedLoginUnlocksItsIssueOnTheNextSync() {
        KioskServer.grantForTest("choir-member", "opus-2");
        Activity screen = loginScreen();

        logIn(screen, "choir-member", "secret");
        // PurchaseTest.control finds Morning Canon's card control, so a non-null result means the
        // library is back on screen.
        AppRunner.await("the library again", () -> PurchaseTest.control(screen, "Morning Canon") != null, 15000);
        // The refresh starts the sync that carries the new entitlement. Without it, opus2Purchased
        // would only change on a later, unprompted sync.
        AppRunner.pullToRefresh(screen);

        AppRunner.await("the login's issue unlocked", PurchaseTest::opus2Purchased, 15000);
        // Opus-2 is the paid issue, so after the unlock its control offers Download instead of
        // Purchase.
        assertEquals(screen.getString(PurpleResourceIds.download), PurchaseTest.control(screen, "Morning Canon"));
    }
}
