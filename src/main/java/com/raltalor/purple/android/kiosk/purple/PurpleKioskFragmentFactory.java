/*
 * Chooses which fragment to create for each kiosk screen, reading KioskConfig on every call rather
 * than once at construction. Each method returns a new fragment, and none are cached. The default
 * screen is the same as the kiosk screen. An issue path is turned into an issue id before the
 * purchase screen is built.
 */
package com.raltalor.purple.android.kiosk.purple;

import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.kiosk.entitlement.LoginMode;
import com.raltalor.purple.android.kiosk.purple.channel.ChannelConfig;
import com.raltalor.purple.android.kiosk.purple.channel.ChannelFragment;
import com.raltalor.purple.android.kiosk.purple.channel.OrientationChannelConfig;
import com.raltalor.purple.android.kiosk.purple.entitlement.EntitlementLoginFragment;
import com.raltalor.purple.android.kiosk.purple.entitlement.HtmlEntitlementLoginFragment;
import com.raltalor.purple.android.kiosk.purple.model.ContentIdKt;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;
import com.raltalor.purple.android.kiosk.purple.subscription2.KioskPurchaseIssueFragment;
import com.raltalor.purple.android.kiosk.purple.subscriptions.HtmlManageSubscriptionsFragment;

/**
 * The kiosk's screens: the issue grid (or the single-issue screen when the app is configured as a
 * single-issue app), the entitlement login (native, or the custom HTML one), the channel pages of
 * publications, the issue purchase screen and the subscription screens.
 */
public class PurpleKioskFragmentFactory extends KioskFragmentFactory {

    private final KioskConfig kioskConfig;

    public PurpleKioskFragmentFactory(KioskConfig kioskConfig) {
        this.kioskConfig = kioskConfig;
    }

    @Override
    public Fragment createKioskFragment() {
        // Any app type other than SINGLE_ISSUE gets the issue grid, and a null app type also falls
        // through to it.
        if (kioskConfig.getAppType() == AppType.SINGLE_ISSUE) {
            return new PurpleSingleIssueKioskFragment();
        }
        return IssueListFragment.create();
    }

    @Override
    public Fragment createLoginFragment(LoginMode loginMode) {
        if (kioskConfig.isEntitlementCustomUiEnabled()) {
            return HtmlEntitlementLoginFragment.newInstance(loginMode);
        }
        return EntitlementLoginFragment.newInstance(loginMode);
    }

    @Override
    public Fragment createPublicationFragment(Publication publication, ChannelConfig channelConfig, boolean singlePublication) {
        // The same config is passed as both constructor arguments, so whatever the two arguments
        // select between, the result is the same config.
        return ChannelFragment.newInstance(publication, new OrientationChannelConfig(channelConfig, channelConfig), singlePublication);
    }

    @Override
    public Fragment createIssueFragment(String issuePath) {
        // Defaults to showDetail false, which is the single-purchase view.
        return createIssueFragment(issuePath, false);
    }

    /**
     * @param showDetail true to show the issue's subscription offers instead of its single purchase
     */
    @Override
    public Fragment createIssueFragment(String issuePath, boolean showDetail) {
        // The path is converted with ContentIdKt.issueIdOf, the same mapping PurpleKioskContext
        // uses for its access checks.
        return KioskPurchaseIssueFragment.newInstance(ContentIdKt.issueIdOf(issuePath), showDetail);
    }

    @Override
    public Fragment createDefaultFragment() {
        // Delegates, so the default screen follows the same single-issue rule as the kiosk screen.
        return createKioskFragment();
    }

    @Override
    public Fragment createPurchaseFragment() {
        return KioskPaymentOptionsFragment.create();
    }

    @Override
    public Fragment createSubscriptionFragment() {
        return HtmlManageSubscriptionsFragment.newInstance();
    }
}
