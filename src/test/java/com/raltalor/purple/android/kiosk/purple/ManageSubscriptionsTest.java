/*
 * Opens the subscriptions screen through the library's drawer and checks that, with nothing bought
 * and no code entered, it offers the login entry, shows neither the logged-in text nor an active
 * subscription, lists no code rows, and leaves the paid opus unbought. Each test gets its own
 * ExampleServer through the instance rule. shows() walks nested fragment managers so the screen's
 * fragment is found wherever the kiosk hosts it, and the code-row and purchase-state helpers come
 * from the sibling tests.
 */
package com.raltalor.purple.android.kiosk.purple;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.kiosk.purple.subscriptions.ManageSubscriptionsFragment;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.ExampleServer;
import de.veltelio.carusmusic.resources.ViewIds;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Manage subscriptions from the app menu: what billing and the server say, unpaid by default. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ManageSubscriptionsTest {

    @Rule
    public final ExampleServer server = new ExampleServer();

    @Before
    public void onboardingSeen() {
        AppRunner.onboardingSeen();
    }

    /**
     * Depth-first over the manager's fragments: a hit needs an instance of the type that is also
     * visible, and only added fragments are descended into, since asking an unattached fragment
     * for its child manager throws.
     */
    static boolean shows(FragmentManager fragments, Class<?> type) {
        for (Fragment fragment : fragments.getFragments()) {
            if ((type.isInstance(fragment) && fragment.isVisible()) || (fragment.isAdded() && shows(fragment.getChildFragmentManager(), type))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void appMenuOpensManageSubscriptionsWithNothingBought() {
        Activity library = AppRunner.launch();
        AppRunner.await("the catalogue", () -> AppRunner.visibleTexts(library).contains("Morning Canon"), 15000);

        ((DrawerLayout) library.findViewById(ViewIds.drawer)).openDrawer(GravityCompat.START, false);
        // The drawer above is opened with animate false, so it is open at once without drawn
        // frames; this wait only covers its entries appearing.
        AppRunner.await("the app menu", () -> AppRunner.visibleTexts(library).contains("Subscriptions"), 15000);
        AppRunner.clickText(library, "Subscriptions");

        FragmentManager fragments = ((FragmentActivity) library).getSupportFragmentManager();
        // Both the fragment and its code field must be shown, so the assertions below read the
        // screen's laid-out views.
        AppRunner.await("the manage subscriptions screen", () -> shows(fragments, ManageSubscriptionsFragment.class)
                && library.findViewById(ViewIds.edit_subscription_code) != null && library.findViewById(ViewIds.edit_subscription_code).isShown(), 15000);
        List<String> texts = AppRunner.visibleTexts(library);
        assertTrue(texts.toString(), texts.contains(library.getString(PurpleResourceIds.entitlement_login)));
        assertFalse(texts.contains(library.getString(PurpleResourceIds.entitlement_logged_in_description)));
        assertFalse(texts.contains(library.getString(PurpleResourceIds.subscription_active)));
        assertTrue(SubscriptionCodesTest.codeRows(library).isEmpty());
        assertFalse(PurchaseTest.opus2Purchased());
    }
}
