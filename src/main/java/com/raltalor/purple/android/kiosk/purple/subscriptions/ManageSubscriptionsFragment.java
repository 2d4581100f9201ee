/*
 * Fragment for managing subscriptions. It inflates its layout, nests a KioskPaymentOptionsFragment
 * as a child on first creation, marks the subscriptions entry in the app menu on every start and
 * reports a ManageSubscriptionsEvent on every resume. The kioskManager field is filled by bindHost
 * through the FragmentComponent. It must be set before onStart and onResume run, since both
 * dereference it without a null check.
 */
package com.raltalor.purple.android.kiosk.purple.subscriptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.menu.AppMenuView;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.purple.FragmentComponent;
import com.raltalor.purple.android.kiosk.purple.KioskComponentFragment;
import com.raltalor.purple.android.kiosk.purple.KioskPaymentOptionsFragment;
import com.raltalor.purple.android.kiosk.purple.dd.analytics.kiosk.ManageSubscriptionsEvent;
import com.raltalor.purple.android.di.fragmentutil.DialogHelper;

public class ManageSubscriptionsFragment extends KioskComponentFragment {

    /**
     * Package-visible so the members injector can assign it; it supplies both the menu view and
     * the analytics listener.
     */
    KioskContext kioskManager;

    @Override
    public ActionBarConfig getConfig() {
        // The action bar title comes from the subscriptions string resource; the other flags are
        // fixed values.
        return new ActionBarConfig(true, false, false, getString(PurpleResourceIds.subscriptions), false, false, true, false);
    }

    public static ManageSubscriptionsFragment newInstance() {
        ManageSubscriptionsFragment fragment = new ManageSubscriptionsFragment();
        Bundle args = new Bundle();
        // An empty arguments bundle is attached so getArguments() returns a bundle rather than
        // null.
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutResources.fragment_kiosk_manage_subscriptions, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fragmentManager = getChildFragmentManager();

        // Add the payment options only on first creation.
        final Fragment paymentOptionsContainer = fragmentManager.findFragmentById(ViewIds.container_payment_options);
        // Both checks stop a second payment options fragment from being added. After a
        // configuration change the child fragment manager restores the earlier child itself, so
        // adding again would stack a duplicate in the same container.
        if (savedInstanceState == null && paymentOptionsContainer == null) {
            DialogHelper.addFragment(fragmentManager, ViewIds.container_payment_options, KioskPaymentOptionsFragment.create(), false);
        }
    }

    @Override
    protected void releaseViews() {

    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    protected void bindHost(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        KioskAnalytics kioskAnalytics = kioskManager.getKioskEventListener();
        // The kiosk context may have no analytics listener; in that case the event is simply not
        // sent.
        if (kioskAnalytics != null) {
            kioskAnalytics.onActionEvent(new ManageSubscriptionsEvent());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        AppMenuView appMenu = kioskManager.getMenuProvider();
        if (appMenu != null) {
            // Selecting the entry on each start keeps the menu highlight on subscriptions when the
            // user comes back to this screen.
            appMenu.setSelectedEntry("purple://kiosk/subscriptions/open");
        }
    }
}
