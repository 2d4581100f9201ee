/*
 * Assembles the payment options screen from child fragments in three fixed containers. The
 * subscriptions and subscription-codes children both get the optional issue id from the arguments.
 * The entitlement child is added only when the config enables entitlement and does not hide it.
 * onViewCreated, which runs before onActivityCreated, finds the entitlement container so that it
 * can be made visible afterwards. onFragmentVisibilityChanged shows or collapses the container
 * around any child view it is given.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raltalor.purple.android.kiosk.purple.search.SearchContext;
import com.raltalor.purple.android.app.ActionBarConfig;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.purple.subscriptions.KioskSubscriptionsFragment;
import com.raltalor.purple.android.kiosk.purple.subscription.SubscriptionCodesFragment;
import com.raltalor.purple.android.kiosk.purple.entitlement.EntitlementFragment;

/**
 * Fragment that presents the purchase options that a user can follow to get access to a product: the entitlement,
 * the available subscriptions and the subscription codes.
 */
public class KioskPaymentOptionsFragment extends KioskComponentFragment implements FragmentVisibilityListener {

    /**
     * Queried in onActivityCreated to decide whether the entitlement child and its container are
     * used.
     */
    KioskConfig accountState;

    KioskManager kioskManager;

    /**
     * Bundle key for the issue id passed to both the subscriptions and subscription-codes
     * children.
     */
    private static final String ARG_ISSUE_ID = "ARG_ISSUE_ID";

    /**
     * Looked up in onViewCreated, and only ever switched to visible in onActivityCreated.
     */
    private ViewGroup entitlementContainer;

    public static KioskPaymentOptionsFragment create() {
        return newInstance(null);
    }

    public static KioskPaymentOptionsFragment newInstance(final String issueId) {
        final KioskPaymentOptionsFragment fragment = new KioskPaymentOptionsFragment();
        final Bundle args = new Bundle();
        // The id is put only when it is non-null, but the bundle is always attached, so
        // getArguments later never returns null for instances built here.
        if (issueId != null) {
            args.putString(ARG_ISSUE_ID, issueId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindHost(final FragmentComponent component) {
        component.inject(this);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Children restored after recreation are found here by container id, which avoids adding
        // duplicates.
        FragmentManager childFragmentManager = getChildFragmentManager();

        Fragment entitlementFragment = childFragmentManager.findFragmentById(ViewIds.container_entitlement_fragment);
        Fragment kioskSubscriptionsFragment = childFragmentManager.findFragmentById(ViewIds.container_subscriptions_fragment);
        Fragment subscriptionCodesFragment = childFragmentManager.findFragmentById(ViewIds.container_subscription_codes_fragment);

        boolean useKioskSubscriptions = accountState.isEntitlementEnabled();
        boolean entitlementHidden = accountState.isSubscriptionsEntitlementHidden();
        // Entitlement shows only when enabled and not hidden, so enabled=true with hidden=true
        // gives false.
        boolean showEntitlementFragment = useKioskSubscriptions && !entitlementHidden;

        // Because && binds tighter than ||, this means: codes missing, or subscriptions missing,
        // or entitlement missing while it should be shown. For example, after rotation with all
        // children restored nothing is added, and an absent entitlement child does not count when
        // it is not meant to show.
        if (subscriptionCodesFragment == null || kioskSubscriptionsFragment == null || entitlementFragment == null && showEntitlementFragment) {
            FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();

            // Entitlements
            if (showEntitlementFragment) {
                entitlementFragment = EntitlementFragment.newInstance();
                fragmentTransaction.add(ViewIds.container_entitlement_fragment, entitlementFragment);
            }

            // Subscriptions
            String issueId = getArguments().getString(ARG_ISSUE_ID);
            // issueId is null when the fragment came from create(), because the key is then never
            // written, and both children receive that same value.
            final Fragment paymentFragment = KioskSubscriptionsFragment.newInstance(issueId);
            final int paymentFragmentContainer = ViewIds.container_subscriptions_fragment;
            fragmentTransaction.add(paymentFragmentContainer, paymentFragment);

            // Subscription codes
            subscriptionCodesFragment = SubscriptionCodesFragment.newInstance(issueId);
            fragmentTransaction.add(ViewIds.container_subscription_codes_fragment, subscriptionCodesFragment);

            // commit schedules the transaction rather than running it at once, so the children
            // attach afterwards.
            fragmentTransaction.commit();
        }

        // This runs on every call when entitlement applies, whether the child was just added or
        // restored.
        if (showEntitlementFragment) {
            entitlementContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_kiosk_payment_options, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before onActivityCreated uses the field; AndroidX calls onViewCreated
        // first.
        entitlementContainer = (ViewGroup) ViewUtils.findView(view, ViewIds.container_entitlement_fragment);
    }

    @Override
    public ActionBarConfig getConfig() {
        return null;
    }

    @Override
    protected void releaseViews() {

    }

    @Override
    protected void saveState(final Bundle outState) {

    }

    @Override
    public void onFragmentVisibilityChanged(final Fragment fragment, final boolean isVisible) {
        final View view = fragment.getView();
        // A child that has no view, or whose view was destroyed, is ignored.
        if (view != null) {
            final View container = (View) view.getParent();
            // GONE removes the container from layout so it takes no space, whereas INVISIBLE would
            // still reserve the space.
            container.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Searches started from this screen are not narrowed to a publication or issues.
     */
    @Override
    public SearchContext getKiosk() {
        return null;
    }
}
