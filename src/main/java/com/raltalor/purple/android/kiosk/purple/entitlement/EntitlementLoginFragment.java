/*
 * Shows the entitlement login screen in one of three LoginMode variants. The mode is fixed by the
 * "loginMode" argument that newInstance stores, and onCreate caches it. The fragment acts as the
 * EntitlementLoginView for an EntitlementLoginPresenter taken from presenterProvider. bindHost
 * builds that presenter through a LoginPresenterProvider bound to this fragment, so the presenter
 * reads the same argument. The cancel button, key events and the presenter's onLoginCancelled
 * callback all end the screen according to the mode: manual login goes back, app-start login tells
 * a LoginFlowListener parent, and relogin first has the presenter log out.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.menu.AppMenuView;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;
import com.raltalor.purple.android.kiosk.entitlement.LoginMode;
import com.raltalor.purple.android.kiosk.purple.KioskEntitlementLoginFragmentComponent;
import com.raltalor.purple.android.kiosk.purple.FragmentComponent;

import javax.inject.Provider;

public class EntitlementLoginFragment extends BaseEntitlementFragment<EntitlementLoginView, EntitlementLoginPresenter> implements EntitlementLoginView, View.OnKeyListener {

    /**
     * Set through LoginFragmentInjector.injectPresenter. getBinding calls get on it each time, so
     * whether it returns the same presenter depends on that provider.
     */
    Provider<EntitlementLoginPresenter> presenterProvider;

    AppMenuView actionMenu;

    private Button cancelButton;

    /**
     * Null until onCreate. The mode checks in this class read this field; getLoginMode alone reads
     * the arguments.
     */
    private LoginMode loginMode;

    /**
     * Stores the mode as its ordinal under "loginMode". getLoginMode and LoginPresenterProvider
     * both read it back by index into LoginMode.values(), so the constant order of LoginMode
     * decides what a stored number means.
     */
    public static EntitlementLoginFragment newInstance(LoginMode loginMode) {
        EntitlementLoginFragment loginFragment = new EntitlementLoginFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("loginMode", loginMode.ordinal());
        loginFragment.setArguments(arguments);
        return loginFragment;
    }

    @Nullable
    @Override
    public ActionBarConfig getConfig() {
        // MANUAL_LOGIN gets its own action bar setup; APP_START_LOGIN and RELOGIN share the other
        // one.
        if (loginMode == LoginMode.MANUAL_LOGIN) {
            return new ActionBarConfig(true, false, false, null, true, true, true, false);
        } else {
            return new ActionBarConfig(false, false, true, null, false, false, false, false);
        }
    }

    @Override
    public void onLoginCancelled() {
        // In app-start mode the event goes only to a parent fragment that implements
        // LoginFlowListener; with any other parent nothing happens. The presenter also calls this
        // after a successful login, so the parent hears about success here too.
        if (loginMode == LoginMode.APP_START_LOGIN) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof LoginFlowListener) {
                ((LoginFlowListener) parentFragment).onLoginCancelled();
            }
        } else {
            navigateUp();
        }
    }

    @NonNull
    @Override
    public EntitlementLoginPresenter getBinding() {
        return presenterProvider.get();
    }

    @Override
    protected void showLoginDescription() {
        // RELOGIN swaps in the auto-logout text; every other mode keeps the base description.
        if (loginMode == LoginMode.RELOGIN) {
            descriptionView.setText(PurpleResourceIds.entitlement_auto_logout_description);
        } else {
            super.showLoginDescription();
        }
    }

    @Override
    public void setCancelEnabled(boolean enabled) {
        // cancelButton is null before onViewReady, after onDestroyView, and when the layout has no
        // such button; in those cases the call does nothing.
        if (cancelButton != null) {
            cancelButton.setEnabled(enabled);
        }
    }

    @Override
    protected void bindHost(FragmentComponent fragmentComponent) {
        super.bindHost(fragmentComponent);
        // The module wraps this fragment, so a presenter built by this component takes its mode
        // from this fragment's arguments.
        KioskEntitlementLoginFragmentComponent.Builder builder = fragmentComponent.entitlementLoginComponentBuilder();
        builder.setModule(new LoginPresenterProvider(this));
        KioskEntitlementLoginFragmentComponent component = builder.build();
        component.inject(this);
    }

    public LoginMode getLoginMode() {
        Bundle arguments = getArguments();
        // Throws NullPointerException if no arguments bundle was set; newInstance always sets one.
        // If the key is missing, the mode falls back to MANUAL_LOGIN.
        int ordinal = arguments.getInt("loginMode", LoginMode.MANUAL_LOGIN.ordinal());
        return LoginMode.values()[ordinal];
    }

    @Override
    public void onClick(View view) {
        // No click acts while the loading overlay is visible, including cancel and any click
        // passed on to the base class.
        if (loadingOverlay.getVisibility() == View.VISIBLE) {
            return;
        }
        if (view.getId() == ViewIds.btn_entitlement_login_cancel) {
            ActivityResolver.hideKeyboard(getActivity());
            // Example: in RELOGIN the cancel tap calls refreshViewState. That logs out, prunes
            // issues and then calls onLoginCancelled, which navigates up.
            switch (loginMode) {
                case MANUAL_LOGIN:
                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.popBackStack();
                    break;
                case APP_START_LOGIN:
                    Fragment parentFragment = getParentFragment();
                    if (parentFragment instanceof LoginFlowListener) {
                        ((LoginFlowListener) parentFragment).onLoginCancelled();
                    }
                    break;
                case RELOGIN:
                    getPresenter().refreshViewState();
                default:
                    break;
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The mode is read before super.onCreate, so the field is already set for any
        // mode-dependent method the base class may call during creation.
        loginMode = getLoginMode();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_kiosk_entitlement_app_start, container, false);
    }

    @Override
    public void onDestroyView() {
        // Removes both listeners and drops the button so that setCancelEnabled and
        // setCancelVisible do nothing once the view is gone.
        View view = getView();
        if (view != null) {
            view.setOnKeyListener(null);
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(null);
            cancelButton = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // In RELOGIN every key event reaching the root view, whatever its code or action, starts
        // the logout and is consumed. Other modes return false so the event passes on.
        if (loginMode == LoginMode.RELOGIN) {
            getPresenter().refreshViewState();
            handled = true;
        }
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the login entry as selected in the app menu on every resume.
        actionMenu.setSelectedEntry("purple://kiosk/entitlement/login/open");
    }

    @Override
    public void onViewReady(View view, @Nullable Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        // The key listener goes on the root view that onKey handles. The cancel button is
        // optional: if findView returns null, only the key listener is set.
        view.setOnKeyListener(this);
        cancelButton = (Button) ViewUtils.findView(view, ViewIds.btn_entitlement_login_cancel);
        if (cancelButton != null) {
            cancelButton.setText(PurpleResourceIds.entitlement_cancel);
            cancelButton.setOnClickListener(this);
        }
    }

    @Override
    public void setCancelVisible(boolean visible) {
        if (cancelButton != null) {
            // GONE rather than INVISIBLE, so a hidden button takes no layout space.
            cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
