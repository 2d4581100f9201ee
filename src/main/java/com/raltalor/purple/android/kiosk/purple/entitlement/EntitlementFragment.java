/*
 * Concrete entitlement screen: it inflates its own layout and supplies the presenter from an
 * injected provider, leaving all view behaviour to the base class. bindHost first runs the base
 * preparation and then injects this fragment, which fills presenterProvider, so getBinding only
 * works after bindHost.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.kiosk.purple.FragmentComponent;

import javax.inject.Provider;

/**
 * Purple specific implementation of a fragment to show the entitlement login screen.
 */
public class EntitlementFragment extends BaseEntitlementFragment<PurpleEntitlementView, PurpleEntitlementPresenter> implements PurpleEntitlementView {

    Provider<PurpleEntitlementPresenter> presenterProvider;

    @Nullable
    @Override
    public ActionBarConfig getConfig() {
        // No action bar configuration is supplied for this screen.
        return null;
    }

    @NonNull
    @Override
    public PurpleEntitlementPresenter getBinding() {
        return presenterProvider.get();
    }

    public static EntitlementFragment newInstance() {

        EntitlementFragment fragment = new EntitlementFragment();

        Bundle args = new Bundle();
        // The bundle is empty but still set, so getArguments returns non-null.
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void bindHost(FragmentComponent fragmentComponent) {
        super.bindHost(fragmentComponent);

        fragmentComponent.inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutResources.fragment_kiosk_entitlement, container, false);
    }

}
