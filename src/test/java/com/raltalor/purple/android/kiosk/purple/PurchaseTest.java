/*
 * Checks the paid opus from its kiosk card. With no purchase the card offers Buy, and clicking it
 * brings the billing unavailable dialog. A store price from test SKU details replaces the Buy
 * label, a test purchase turns the label to Download, and restoring purchases finds nothing. Test
 * purchases and SKU details are set on IabHelper before launch and emptied after every test, while
 * one ExampleServer serves the whole class. card(), control() and opus2Purchased() read a card's
 * label and ask the purchase manager directly, and the other test classes reuse them.
 */
package com.raltalor.purple.android.kiosk.purple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.github.jberkel.pay.me.IabHelper;
import com.github.jberkel.pay.me.model.ItemType;
import com.github.jberkel.pay.me.model.Purchase;
import com.github.jberkel.pay.me.model.SkuDetails;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.kiosk.KioskBillingListener;
import com.raltalor.purple.android.kiosk.purple.billing.BillingServiceStrategy;

import de.veltelio.carusmusic.AppRunner;
import de.veltelio.carusmusic.ExampleServer;
import de.veltelio.carusmusic.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Purchases: billing answers unpaid, so the paid opus stays locked and its purchase screen offers buying; a test's purchase makes it owned. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PurchaseTest {

    @ClassRule
    public static final ExampleServer server = new ExampleServer();

    @Before
    public void onboardingSeen() {
        AppRunner.onboardingSeen();
    }

    /**
     * Called with no arguments, both setters leave billing with no purchases and no SKU details,
     * so one test's purchase or price does not carry into the next while the shared server lives
     * on.
     */
    @After
    public void noPurchases() {
        IabHelper.setTestPurchases();
        IabHelper.setTestSkuDetails();
    }

    /** The issue card showing the title, and its control button. */
    static KioskIssueInfoView card(Activity activity, String title) {
        // Returns the first shown card whose title equals the text; contentEquals compares the
        // view's CharSequence directly.
        for (KioskIssueInfoView card : AppRunner.views(activity, KioskIssueInfoView.class)) {
            TextView titleView = card.findViewById(ViewIds.txt_issue_title);
            if (titleView != null && title.contentEquals(titleView.getText())) {
                return card;
            }
        }
        return null;
    }

    static String control(Activity activity, String title) {
        KioskIssueInfoView card = card(activity, title);
        // Null when no card shows the title, so await conditions such as buy.equals(control(...))
        // are just false and keep waiting.
        return card == null ? null : ((Button) card.findViewById(ViewIds.btn_issue_control)).getText().toString();
    }

    static boolean opus2Purchased() {
        PurpleKioskContext kiosk = KioskCatalogueTest.kioskContext();
        // blockingFirst waits for the catalogue's first value before the opus-2 item is looked up
        // and checked.
        return kiosk.getPurchaseManager().isIssuePurchased(IssueUtils.findItemByIdentifier(kiosk.getCatalogRepository().getKiosk().blockingFirst(), "opus-2"));
    }

    @Test
    public void paidIssueStaysLockedWithoutPurchase() {
        Activity library = AppRunner.launch();
        String buy = library.getString(PurpleResourceIds.purchase);
        AppRunner.await("the paid opus offered for sale", () -> buy.equals(control(library, "Morning Canon")), 15000);

        ((Button) card(library, "Morning Canon").findViewById(ViewIds.btn_issue_control)).performClick();

        // Billing answers unpaid here, so the Buy click ends in the unavailable dialog rather than
        // a purchase, and the label checked afterwards is still Buy.
        String unavailable = library.getString(PurpleResourceIds.dialog_billing_unavailable_message_android);
        AppRunner.await("the billing unavailable dialog", () -> AppRunner.visibleTexts(library).contains(unavailable), 15000);
        assertEquals(buy, control(library, "Morning Canon"));
    }

    @Test
    public void paidIssueShowsTheStorePriceAndStaysLocked() throws Exception {
        // Set before launch so the app's SKU query answers with this price: 2990000 micros divided
        // by 1000000 gives 2.99, the label awaited below.
        IabHelper.setTestSkuDetails(new SkuDetails(ItemType.INAPP,
                "{\"productId\":\"de.veltelio.carusmusic.opus_2\",\"title\":\"Morning Canon\",\"price_amount_micros\":2990000,\"price_currency_code\":\"EUR\"}"));

        Activity library = AppRunner.launch();

        AppRunner.await("the store price on the paid opus", () -> "2.99".equals(control(library, "Morning Canon")), 15000);
        assertFalse(opus2Purchased());
    }

    @Test
    public void purchaseScreenOffersBuying() {
        Activity library = AppRunner.launch();
        AppRunner.await("the catalogue", () -> AppRunner.visibleTexts(library).contains("Morning Canon"), 15000);

        // The action URL opens the purchase screen without a tap on the card; the login text is
        // what marks that screen as shown.
        KioskCatalogueTest.kioskContext().getActionUrlManager().handleActionUrl("purple://kiosk/issue/opus-2/purchase");

        AppRunner.await("the purchase screen", () -> AppRunner.visibleTexts(library).contains(library.getString(PurpleResourceIds.entitlement_login)), 15000);
        assertEquals(library.getString(PurpleResourceIds.purchase), control(library, "Morning Canon"));
        // The purchase screen shows only this opus, so the other issue's title must be absent.
        assertTrue(AppRunner.visibleTexts(library).toString(), !AppRunner.visibleTexts(library).contains("Evening Song"));
    }

    @Test
    public void testPurchaseMakesThePaidIssueOwned() throws Exception {
        // The purchase must be in place before launch, when the app loads its purchases; owning
        // the opus turns its label from Buy to Download.
        IabHelper.setTestPurchases(new Purchase(ItemType.INAPP,
                "{\"orderId\":\"GPA.0000-0000\",\"productId\":\"de.veltelio.carusmusic.opus_2\",\"purchaseToken\":\"token-opus-2\"}", "c2lnbmVk"));

        Activity library = AppRunner.launch();
        String download = library.getString(PurpleResourceIds.download);
        AppRunner.await("the bought opus offered for download", () -> download.equals(control(library, "Morning Canon")), 15000);
    }

    @Test
    public void restorePurchasesFindsNothingToRestore() {
        Activity library = AppRunner.launch();
        AppRunner.await("the catalogue", () -> AppRunner.visibleTexts(library).contains("Morning Canon"), 15000);
        List<String> outcomes = new ArrayList<>();
        // Records each billing answer; a failure would add "failed" with its SKU, so a lone
        // "restored" entry shows the restore ended without one.
        KioskCatalogueTest.kioskContext().getPurchaseManager().addBillingListener(new KioskBillingListener() {
            @Override
            public void onSubscriptionsLoaded() {
                outcomes.add("restored");
            }

            @Override
            public void onBillingFailed(String sku, BillingServiceStrategy.BillingListener.FailureReason reason) {
                outcomes.add("failed " + sku);
            }
        });

        KioskCatalogueTest.kioskContext().getPurchaseManager().restorePurchases();

        // Waits for the first answer only; the list is then compared whole, so any second answer
        // that arrived by then fails the test.
        AppRunner.await("the restore's answer", () -> !outcomes.isEmpty(), 15000);
        assertEquals(List.of("restored"), outcomes);
        assertFalse(opus2Purchased());
        assertEquals(library.getString(PurpleResourceIds.purchase), control(library, "Morning Canon"));
    }
}
