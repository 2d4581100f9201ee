/*
 * Abstract factory through which kiosk code gets the Fragment for each screen: kiosk, login,
 * publication, issue, default, purchase and subscription. Subclasses choose the concrete fragment
 * types, and callers depend only on the Fragment they get back.
 */
package com.raltalor.purple.android.kiosk.purple;

import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.kiosk.entitlement.LoginMode;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;
import com.raltalor.purple.android.kiosk.purple.channel.ChannelConfig;

public abstract class KioskFragmentFactory {

    public abstract Fragment createKioskFragment();

    public abstract Fragment createLoginFragment(LoginMode loginMode);

    /**
     * The publication, its channel config and the singlePublication flag are passed as they are;
     * how they are used is up to the subclass.
     */
    public abstract Fragment createPublicationFragment(Publication publication, ChannelConfig channelConfig, boolean singlePublication);

    public abstract Fragment createIssueFragment(String issuePath);

    /**
     * Overload of createIssueFragment that adds a showDetail flag; each subclass decides how the
     * two overloads differ.
     */
    public abstract Fragment createIssueFragment(String issuePath, boolean showDetail);

    public abstract Fragment createDefaultFragment();

    /**
     * The screen on which the user buys issues or subscriptions.
     */
    public abstract Fragment createPurchaseFragment();

    /**
     * The overview of the subscriptions on offer.
     */
    public abstract Fragment createSubscriptionFragment();
}
