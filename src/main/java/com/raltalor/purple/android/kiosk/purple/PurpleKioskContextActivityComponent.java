/*
 * Declares what an activity-level kiosk component offers: an inject method for each kiosk screen
 * type, and builders for the subcomponents of screens that keep their own state (channel, promo,
 * entitlement login, login and search). PurpleKioskBaseFragment gets an instance on attach and
 * passes it to performInjection, where a subclass calls the matching inject overload. A screen
 * type missing from this list cannot be injected through it.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.purple.categories.CategoryChooserDialog;
import com.raltalor.purple.android.kiosk.purple.channel.ChannelFeedFragment;
import com.raltalor.purple.android.kiosk.purple.entitlement.EntitlementFragment;
import com.raltalor.purple.android.kiosk.purple.preview.IssuePreviewFragment;
import com.raltalor.purple.android.kiosk.purple.preview.KioskIssuePreviewActivity;
import com.raltalor.purple.android.kiosk.purple.subscription.SubscriptionCodesFragment;
import com.raltalor.purple.android.kiosk.purple.subscription2.KioskPurchaseIssueFragment;
import com.raltalor.purple.android.kiosk.purple.subscriptions.HtmlManageSubscriptionsFragment;
import com.raltalor.purple.android.kiosk.purple.subscriptions.KioskSubscriptionsFragment;
import com.raltalor.purple.android.kiosk.purple.subscriptions.ManageSubscriptionsFragment;

/**
 * Injects the kiosk's screens (fragments, dialogs and issue cards) of one activity with the kiosk's
 * objects, and builds the components of the screens that carry their own state.
 */
public interface PurpleKioskContextActivityComponent {

    /**
     * The overload is chosen by the argument's static type. A subclass not listed here is injected
     * only with the fields of the listed type it is passed as.
     */
    void inject(PurpleKioskFragment purpleKioskFragment);

    void inject(PurpleSingleIssueKioskFragment purpleSingleIssueKioskFragment);

    void inject(IssueListFragment issueListFragment);

    void inject(KioskIssueInfoView kioskIssueInfoView);

    void inject(KioskPaymentOptionsFragment kioskPaymentOptionsFragment);

    void inject(DeleteIssueDialogFragment deleteIssueDialogFragment);

    void inject(NewVersionDialogFragment newVersionDialogFragment);

    void inject(KioskNotFoundDialogFragment kioskNotFoundDialogFragment);

    void inject(KioskLoadFailedDialogFragment kioskLoadFailedDialogFragment);

    void inject(DefaultStorageMissingDialogFragment defaultStorageMissingDialogFragment);

    void inject(ExternalStorageFoundDialogFragment externalStorageFoundDialogFragment);

    void inject(CategoryChooserDialog categoryChooserDialog);

    void inject(ChannelFeedFragment channelFeedFragment);

    void inject(EntitlementFragment entitlementFragment);

    /**
     * This is an activity, not a fragment, so it gets this component by a route other than
     * PurpleKioskBaseFragment.onAttachContext.
     */
    void inject(KioskIssuePreviewActivity kioskIssuePreviewActivity);

    void inject(IssuePreviewFragment issuePreviewFragment);

    void inject(KioskPurchaseIssueFragment kioskPurchaseIssueFragment);

    void inject(ManageSubscriptionsFragment manageSubscriptionsFragment);

    void inject(HtmlManageSubscriptionsFragment htmlManageSubscriptionsFragment);

    void inject(KioskSubscriptionsFragment kioskSubscriptionsFragment);

    void inject(SubscriptionCodesFragment subscriptionCodesFragment);

    /**
     * Each builder call starts a new child component that shares this component's bindings and
     * adds the screen's own.
     */
    KioskChannelFragmentComponent.Builder channelComponentBuilder();

    KioskPromoComponent.Builder getPromoComponentBuilder();

    KioskEntitlementLoginFragmentComponent.Builder entitlementLoginComponentBuilder();

    LoginFragmentComponent.LoginFragmentComponentBuilder loginFragmentComponentBuilder();

    SearchFragmentComponent.SearchFragmentComponentBuilder searchFragmentComponentBuilder();
}
