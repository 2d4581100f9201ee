/*
 * Exercises the subscription code field. An unknown code, or any code while the server is down,
 * brings the invalid-code dialog. A code granted on the test server is listed and unlocks its
 * opus, a second entry of it is reported as a duplicate, and deleting it asks first and locks the
 * opus again. The class shares one ExampleServer, and each test's grant is revoked after it so the
 * next test starts with the server refusing every code. subscriptionsScreen(), enterCode() and
 * codeRows() are the steps every test uses, and codeRows() is also read by the manage
 * subscriptions test.
 */
package com.raltalor.purple.android.kiosk.purple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.ExampleServer;
import de.veltelio.carusmusic.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

import kioskserver.KioskServer;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Subscription codes on the subscriptions screen: the server refuses every code but a test's grant. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SubscriptionCodesTest {

    @ClassRule
    public static final ExampleServer server = new ExampleServer();

    @Before
    public void onboardingSeen() {
        AppRunner.onboardingSeen();
    }

    @After
    public void revoke() {
        // Runs even when a test fails, so a grant never leaks into a later test on the shared
        // server.
        KioskServer.revokeGrantForTest();
    }

    /** The library, then the subscriptions screen the app menu opens. */
    static Activity subscriptionsScreen() {
        Activity library = AppRunner.launch();
        AppRunner.await("the catalogue", () -> AppRunner.visibleTexts(library).contains("Morning Canon"), 15000);
        // The action URL opens the screen without going through the drawer; the shown code field
        // marks it ready.
        KioskCatalogueTest.kioskContext().getActionUrlManager().handleActionUrl("purple://kiosk/subscriptions/open");
        AppRunner.await("the subscriptions screen", () -> library.findViewById(ViewIds.edit_subscription_code) != null
                && library.findViewById(ViewIds.edit_subscription_code).isShown(), 15000);
        return library;
    }

    static void enterCode(Activity screen, String code) {
        ((EditText) screen.findViewById(ViewIds.edit_subscription_code)).setText(code);
        // Clicks add without waiting; callers await the dialog or the list row that answers.
        screen.findViewById(ViewIds.btn_add_subscription_code).performClick();
    }

    /** The codes the list shows. */
    static List<String> codeRows(Activity screen) {
        List<String> codes = new ArrayList<>();
        // Collects every shown text view with the row id, in layout order, so a code listed twice
        // would appear twice.
        for (TextView view : AppRunner.views(screen, TextView.class)) {
            if (view.getId() == ViewIds.txt_subscription_code) {
                codes.add(view.getText().toString());
            }
        }
        return codes;
    }

    @Test
    public void subscriptionsScreenOffersLoginAndCodes() {
        Activity screen = subscriptionsScreen();

        assertTrue(AppRunner.visibleTexts(screen).toString(), AppRunner.visibleTexts(screen).contains(screen.getString(PurpleResourceIds.subscriptions)));
        assertTrue(AppRunner.visibleTexts(screen).contains(screen.getString(PurpleResourceIds.entitlement_login)));
        // The screen replaces the catalogue, so no issue title is shown.
        assertFalse(AppRunner.visibleTexts(screen).contains("Morning Canon"));
    }

    @Test
    public void invalidCodeIsRefused() {
        Activity screen = subscriptionsScreen();

        enterCode(screen, "wrong-1");

        String invalid = screen.getString(PurpleResourceIds.dialog_subscription_code_invalid_message);
        AppRunner.await("the invalid code dialog", () -> AppRunner.visibleTexts(screen).contains(invalid), 15000);
        assertTrue(codeRows(screen).isEmpty());
        assertTrue(KioskCatalogueTest.kioskContext().getPurchaseManager().getSubscriptions().isEmpty());
    }

    @Test
    public void grantedCodeIsAcceptedOnceAndUnlocksItsIssue() {
        // Granted before the screen opens; the server then accepts CODE42 for opus-2.
        KioskServer.grantForTest("CODE42", "opus-2");
        Activity screen = subscriptionsScreen();

        // Typed lower-case with a space, yet the row awaited is CODE42, so the entry is matched to
        // the grant in upper case and without the space.
        enterCode(screen, "code 42");
        AppRunner.await("the accepted code in the list", () -> codeRows(screen).contains("CODE42"), 15000);
        assertTrue(KioskCatalogueTest.kioskContext().getPurchaseManager().isIssuePurchased(
                IssueUtils.findItemByIdentifier(KioskCatalogueTest.kioskContext().getCatalogRepository().getKiosk().blockingFirst(), "opus-2")));

        // Entering the stored code again brings the duplicate dialog, and the manager still holds
        // exactly one subscription.
        enterCode(screen, "CODE42");
        String duplicate = screen.getString(PurpleResourceIds.subscription_code_duplicate);
        AppRunner.await("the duplicate code dialog", () -> AppRunner.visibleTexts(screen).contains(duplicate), 15000);
        assertEquals(1, KioskCatalogueTest.kioskContext().getPurchaseManager().getSubscriptions().size());
    }

    @Test
    public void deletedCodeIsDroppedAndItsIssueLockedAgain() {
        KioskServer.grantForTest("CODE42", "opus-2");
        Activity screen = subscriptionsScreen();
        enterCode(screen, "CODE42");
        AppRunner.await("the accepted code in the list", () -> codeRows(screen).contains("CODE42"), 15000);

        String question = screen.getString(PurpleResourceIds.delete_subscription_code, "CODE42");
        screen.findViewById(ViewIds.btn_delete_subscription_code).performClick();
        AppRunner.await("the delete question", () -> AppRunner.visibleTexts(screen).contains(question), 15000);
        // The negative button cancels: the row stays, and this is checked at once.
        AppRunner.tapDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("CODE42"), codeRows(screen));

        screen.findViewById(ViewIds.btn_delete_subscription_code).performClick();
        AppRunner.await("the delete question", () -> AppRunner.visibleTexts(screen).contains(question), 15000);
        AppRunner.tapDialogButton(DialogInterface.BUTTON_POSITIVE);

        // Both the list and the manager must be empty; the purchase state is awaited separately,
        // as it follows the removal.
        AppRunner.await("the code gone", () -> codeRows(screen).isEmpty() && KioskCatalogueTest.kioskContext().getPurchaseManager().getSubscriptions().isEmpty(), 15000);
        AppRunner.await("its issue locked again", () -> !PurchaseTest.opus2Purchased(), 15000);
    }

    @Test
    public void codeWithTheServerDownIsRefused() throws Exception {
        Activity screen = subscriptionsScreen();
        // Stops the shared server; the finally block starts it again, or the later tests of the
        // class would find it down.
        server.stop();
        try {
            enterCode(screen, "CODE42");

            String invalid = screen.getString(PurpleResourceIds.dialog_subscription_code_invalid_message);
            // Allows 30 seconds, twice the other waits, for the request to the stopped server to
            // fail.
            AppRunner.await("the invalid code dialog", () -> AppRunner.visibleTexts(screen).contains(invalid), 30000);
            assertTrue(codeRows(screen).isEmpty());
            assertTrue(KioskCatalogueTest.kioskContext().getPurchaseManager().getSubscriptions().isEmpty());
        } finally {
            server.start();
        }
    }
}
