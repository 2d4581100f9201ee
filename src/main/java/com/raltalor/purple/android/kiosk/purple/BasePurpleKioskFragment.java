/*
 * Abstract fragment base for kiosk screens. On attach it builds a per-fragment dependency
 * component from the host's kiosk context and hands it to the subclass. From create to destroy it
 * is registered with the connectivity monitor, and its own network callbacks do nothing. The base
 * class assigns none of its protected service fields itself, so they must be populated by the time
 * they are used; connectivityMonitor in particular is dereferenced in onCreate.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.app.PreferenceStore;
import com.raltalor.purple.android.app.purple.KioskComponent;
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.commons.connectivity.ConnectivityListener;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.connectivity.NetworkType;
import com.raltalor.purple.android.persistence.PersistentDataStore;
import com.raltalor.purple.android.di.BaseFragment;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskContextProvider;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.entitlement.EntitlementManager;

public abstract class BasePurpleKioskFragment extends BaseFragment implements KioskComponent, ConnectivityListener {

    protected ContentManager contentManager;
    protected ConnectivityMonitor connectivityMonitor;
    protected PersistentDataStore persistentDataStore;
    protected ByteStorage byteStorage;
    protected AppMenuView appMenuView;
    protected ActionUrlManager actionUrlManager;
    protected SubscriptionService subscriptionService;
    protected KioskConfig kioskConfig;
    protected EntitlementManager entitlementManager;
    protected ActionUrlParameterManager actionUrlParameterManager;

    protected PreferenceStore preferenceStore;

    protected IssueRepository issueRepository;

    protected FragmentComponent component;

    /**
     * Stays null until injectComponent has built a component.
     */
    @Override
    public FragmentComponent getDataComponent() {
        return component;
    }

    /**
     * Receives the freshly built component; only called when injectComponent succeeds, so
     * subclasses can use it to fill their fields.
     */
    abstract void setComponent(FragmentComponent dataComponent);

    /**
     * Builds only when the context provides a kiosk context that is a KioskViewComponent; in any
     * other case nothing is built, setComponent is not called, and component keeps its previous
     * value.
     */
    protected void injectComponent(Context context) {
        if (context instanceof KioskContextProvider) {
            final KioskContext kioskContext = ((KioskContextProvider) context).getKioskContext();
            if (kioskContext instanceof KioskViewComponent) {
                final FragmentActivity activity = getActivity();
                final FragmentComponent.FragmentInjectorBuilder builder = ((KioskViewComponent) kioskContext).getStateHolder().getActivityComponentBuilder();
                builder.activity(activity);
                // Passes the child fragment manager so fragments created through this module are
                // nested under this fragment.
                builder.kioskFragmentsModule(new KioskFragmentsModule(activity, getChildFragmentManager()));
                component = builder.build();
                setComponent(component);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        injectComponent(context);
        super.onAttach(context);
    }

    /**
     * Nothing to do here: the component was built in onAttach before the base class's attach work.
     */
    @Override
    protected void onAttachContext(Context context) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the monitor references the fragment only
        // between these two callbacks.
        connectivityMonitor.addListener(this);
    }

    @Override
    public void onDestroy() {
        connectivityMonitor.removeListener(this);
        super.onDestroy();
    }

    /**
     * Default no-ops; subclasses override these to react to connectivity changes.
     */
    @Override
    public void onNetworkChanged(NetworkType networkType) {
        // do nothing
    }

    @Override
    public void onConnectionLost() {
        // do nothing
    }
}
