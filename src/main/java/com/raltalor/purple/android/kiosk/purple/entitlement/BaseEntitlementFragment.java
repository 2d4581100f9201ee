/*
 * Drives a login/logout form: the presenter calls the view setters to switch between a logged-out
 * layout (login description, input fields, login label on the button) and a logged-in layout
 * (username label, logout label), while clicks and keyboard send actions are forwarded to the
 * presenter. onViewReady looks up and caches every view, and releaseViews drops them again; most
 * setters use those fields without null checks, so they must run between the two callbacks. A
 * loading overlay doubles as a click guard: while it is visible onClick ignores every click, and
 * it is hidden again when the error dialog reports a result. Errors and the logout confirmation
 * appear as child dialog fragments whose results come back through onDialogResult.
 */
package com.raltalor.purple.android.kiosk.purple.entitlement;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.raltalor.purple.android.app.purple.ColorResources;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.di.DialogResultListener;
import com.raltalor.purple.android.color.ColorUtils;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;
import com.raltalor.purple.android.kiosk.purple.BaseMvpFragment;
import com.raltalor.purple.android.kiosk.purple.FragmentComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base implementation of a {@link BaseMvpFragment} to work with an {@link EntitlementPresenter}.
 */
public abstract class BaseEntitlementFragment<V extends EntitlementView, T extends EntitlementPresenter<V>> extends BaseMvpFragment<V, T> implements EntitlementView, OnClickListener, DialogResultListener {

    private static final Logger LOG = LoggerFactory.getLogger(BaseEntitlementFragment.class);

    /**
     * Shared zero-length array used to remove any length limit; an empty array cannot change, so
     * one instance serves every call.
     */
    private static final InputFilter[] emptyFilters = new InputFilter[0];

    protected View linksContainer;

    protected TextView descriptionView;

    protected TextView usernameLabelView;

    protected EditText usernameField;

    protected EditText passwordField;

    protected TextView registerLinkView;

    protected TextView recoveryLinkView;

    protected TextView moreLinkView;

    protected Button loginButton;

    protected View loadingOverlay;

    protected ImageView iconView;

    @Override
    protected void saveState(Bundle outState) {
    }

    /**
     * Runs the component's entitlement and kiosk preparation; subclasses call this before
     * injecting themselves.
     */
    @Override
    protected void bindHost(FragmentComponent fragmentComponent) {
        fragmentComponent.prepareEntitlement();
        fragmentComponent.prepareKiosk();
    }

    /**
     * Switches to the logged-out layout: login description, hidden username label, login label on
     * the button and a visible username field. The flag only decides, through setLoading, whether
     * the password field is shown.
     */
    @Override
    public void setEditable(boolean activated) {
        showLoginDescription();
        if (usernameLabelView != null) {
            usernameLabelView.setVisibility(View.GONE);
        }
        loginButton.setText(PurpleResourceIds.entitlement_login);
        setLoginEnabled(true);
        setLoading(activated);
    }

    protected void showLoginDescription() {
        descriptionView.setText(PurpleResourceIds.entitlement_login_description);
    }

    /**
     * Switches to the logged-in layout: logout label on the button, logged-in description, the
     * username in its label when that view exists, and both input fields hidden.
     */
    @Override
    public void setUsername(String username) {
        loginButton.setText(PurpleResourceIds.entitlement_logout);
        descriptionView.setText(PurpleResourceIds.entitlement_logged_in_description);
        if (usernameLabelView != null) {
            usernameLabelView.setText(username);
            usernameLabelView.setVisibility(View.VISIBLE);
        }
        setLoginEnabled(false);
        setLoading(false);
    }

    /**
     * Toggles only the username input's visibility; GONE also removes it from the layout.
     */
    @Override
    public void setLoginEnabled(boolean visible) {
        usernameField.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Toggles only the password input's visibility, not the loading overlay.
     */
    @Override
    public void setLoading(boolean activated) {
        passwordField.setVisibility(activated ? View.VISIBLE : View.GONE);
    }

    /**
     * Caps the username input at maxLength characters, with zero or less meaning no cap. For
     * example, 20 installs one LengthFilter(20) and 0 installs the empty array; either replaces
     * any earlier filters.
     */
    @Override
    public void setTitleRes(int maxLength) {
        InputFilter[] filters = maxLength > 0 ? new InputFilter[] {new InputFilter.LengthFilter(maxLength)} : emptyFilters;
        usernameField.setFilters(filters);
    }

    /**
     * Same length rule as above, applied to the password input.
     */
    @Override
    public void setMessageRes(int maxLength) {
        InputFilter[] filters = maxLength > 0 ? new InputFilter[] {new InputFilter.LengthFilter(maxLength)} : emptyFilters;
        passwordField.setFilters(filters);
    }

    /**
     * Enables or disables only the login/logout button.
     */
    @Override
    public void setConnected(boolean state) {
        loginButton.setEnabled(state);
    }

    /**
     * Sets the username keyboard type: PASSWORD masks the input, TEXT turns off suggestions, and
     * any other value leaves the current type unchanged.
     */
    @Override
    public void setTextType(KioskEntitlementTextType type) {
        switch (type) {
            case PASSWORD:
                usernameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;

            case TEXT:
                usernameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                break;

            default:
                break;
        }
    }

    /**
     * Configures the password input the same way, except that DISABLED hides it and lets the
     * username field's send action submit, so a one-field login still works. Whatever the type,
     * the password field's send action is afterwards wired to onInputDone.
     */
    @Override
    public void setButtonTextType(KioskEntitlementTextType type) {

        switch (type) {
            case PASSWORD:
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;

            case DISABLED:
                passwordField.setVisibility(View.GONE);
                usernameField.setImeOptions(EditorInfo.IME_ACTION_SEND);
                // Send on the username field submits only when text was entered, but returns true
                // in both cases, so the action counts as handled even when empty.
                usernameField.setOnEditorActionListener((v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_SEND){
                        if(!usernameField.getText().toString().isEmpty()){
                            getPresenter().onInputDone();
                        }
                        return true;
                    }else {
                        return false;
                    }
                });
                break;

            case TEXT:
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                break;

            default:
                break;
        }

        // Unlike the username listener, this one calls onInputDone without checking for empty
        // input; other IME actions return false and are left to the system.
        passwordField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND){
                getPresenter().onInputDone();
                return true;
            }else {
                return false;
            }
        });
    }

    @Override
    public void showProgress() {
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Only dismisses the soft keyboard; the overlay stays until hideLoadingOverlay. It is skipped
     * when the fragment has no activity or no view, since the keyboard call needs both.
     */
    @Override
    public void hideProgress() {
        FragmentActivity activity = getActivity();
        View view = getView();
        if (activity != null && view != null) {
            ActivityResolver.hideKeyboard(activity, view);
        }
    }

    @Override
    public void hideLoadingOverlay() {
        loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the tinted user icon.
     */
    @Override
    public void setLogoutEnabled(boolean enabled) {
        iconView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the description text.
     */
    @Override
    public void setRememberVisible(boolean visible) {
        descriptionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * When all three flags are false the whole links container is hidden and the single links are
     * left as they were; otherwise each link's visibility follows its own flag.
     */
    @Override
    public void setFieldsEnabled(boolean registerEnabled, boolean recoveryEnabled, boolean moreEnabled) {
        if (!registerEnabled && !recoveryEnabled && !moreEnabled) {
            linksContainer.setVisibility(View.GONE);
        } else {
            registerLinkView.setVisibility(registerEnabled ? View.VISIBLE : View.GONE);
            recoveryLinkView.setVisibility(recoveryEnabled ? View.VISIBLE : View.GONE);
            moreLinkView.setVisibility(moreEnabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showError(EntitlementException e) {

        // The exception renders its own message with the current context; showErrorDialog adds the
        // shared title.
        String message = e.describe(getContext());

        showErrorDialog(message);

    }

    @Override
    public void showGenericError() {

        // Shows the connection error text under the same title as other errors.
        String message = getString(PurpleResourceIds.entitlement_error_dialog_message_connection);
        showErrorDialog(message);
    }

    @Override
    public void clearErrors() {
        // Empties the text of both inputs; their filters and input types stay as they were set.
        usernameField.setText("");
        passwordField.setText("");
    }

    @Override
    public void showLoggedInScreen() {
        // Opens the logout confirmation; the user's choice comes back through onDialogResult.
        LogoutDialogFragment.newInstance().show(getChildFragmentManager(), LogoutDialogFragment.TAG);
    }

    @Override
    public String getUsername() {
        // Returns the text as typed, which may be empty.
        return usernameField.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordField.getText().toString();
    }

    @Override
    public boolean validateUsername(String username) {
        // Delegates the check to ActivityResolver with the host activity, which is null once the
        // fragment is detached.
        return ActivityResolver.resolve(getActivity(), username);
    }

    /**
     * Drops the view references so the fragment no longer holds the old view tree; views that had
     * this fragment as click listener are detached first. The null checks let this run even if
     * onViewReady never assigned them.
     */
    @Override
    protected void releaseViews() {
        linksContainer = null;
        descriptionView = null;
        usernameField = null;
        passwordField = null;
        if (registerLinkView != null){
            registerLinkView.setOnClickListener(null);
            registerLinkView = null;
        }
        if (recoveryLinkView != null){
            recoveryLinkView.setOnClickListener(null);
            recoveryLinkView = null;
        }
        if (moreLinkView != null){
            moreLinkView.setOnClickListener(null);
            moreLinkView = null;
        }
        usernameLabelView = null;
        loadingOverlay = null;
        iconView = null;
        if (loginButton != null){
            loginButton.setOnClickListener(null);
            loginButton = null;
        }
    }

    /**
     * Runs the superclass setup first, then looks up every view once and caches it. Link views get
     * the underline paint flag so plain text looks like a link, and each link and the button send
     * their clicks to onClick.
     */
    @Override
    public void onViewReady(View view, @Nullable Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);

        linksContainer = ViewUtils.findView(view, ViewIds.container_entitlement_links);

        descriptionView = (TextView) ViewUtils.findView(view, ViewIds.txt_entitlement_description);

        usernameField = (EditText) ViewUtils.findView(view, ViewIds.edit_username);
        passwordField = (EditText) ViewUtils.findView(view, ViewIds.edit_password);

        registerLinkView = (TextView) ViewUtils.findView(view, ViewIds.txt_entitlement_link_register);
        registerLinkView.setPaintFlags(registerLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        registerLinkView.setOnClickListener(this);

        recoveryLinkView = (TextView) ViewUtils.findView(view, ViewIds.txt_entitlement_link_recovery);
        recoveryLinkView.setPaintFlags(recoveryLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        recoveryLinkView.setOnClickListener(this);

        moreLinkView = (TextView) ViewUtils.findView(view, ViewIds.txt_entitlement_link_more);
        moreLinkView.setPaintFlags(moreLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        moreLinkView.setOnClickListener(this);

        usernameLabelView = (TextView) ViewUtils.findView(view, ViewIds.txt_entitlement_username);

        loadingOverlay = ViewUtils.findView(view, ViewIds.overlay_loading);

        iconView = (ImageView) ViewUtils.findView(view, ViewIds.img_entitlement_icon);
        // Tints the icon's current drawable with the configured foreground colour and sets the
        // result back on the view.
        Drawable userIcon = ColorUtils.tintDrawable(getContext(), iconView.getDrawable(), ColorResources.kiosk_entitlement_icon_foreground_color);
        iconView.setImageDrawable(userIcon);

        loginButton = (Button) ViewUtils.findView(view, ViewIds.btn_entitlement_login_logout);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Overlay visibility is the busy flag, so taps made during a request never reach the
        // presenter.
        if (loadingOverlay.getVisibility() == View.VISIBLE) {
            // ignore all clicks while loading
            return;
        }

        // Dispatch is by view id. For links the displayed text is passed on as the URL, so the
        // layout text has to be the target address.
        int id = v.getId();
        if (id == ViewIds.btn_entitlement_login_logout) {
            getPresenter().onLoginLogoutClicked();
        } else if (id == ViewIds.txt_entitlement_link_register) {
            String url = registerLinkView.getText().toString();
            getPresenter().onRegisterLinkClicked(url);
        } else if (id == ViewIds.txt_entitlement_link_recovery) {
            String url = recoveryLinkView.getText().toString();
            getPresenter().onRecoveryLinkClicked(url);
        } else if (id == ViewIds.txt_entitlement_link_more) {
            String url = moreLinkView.getText().toString();
            getPresenter().onMoreLinkClicked(url);
        }
    }

    @Override
    public void onDialogResult(DialogFragment fragment, int resultCode) {
        if (fragment instanceof LogoutDialogFragment) {
            if (resultCode == DialogInterface.BUTTON_POSITIVE) {
                getPresenter().onLogoutConfirmed();
            }
        } else if (fragment instanceof MessageDialogFragment) {
            hideLoadingOverlay();
        }
    }

    /**
     * Builds the dialog with the shared error title and shows it through the child fragment
     * manager, which ties it to this fragment.
     */
    private void showErrorDialog(String message) {
        String title = getString(PurpleResourceIds.entitlement_error_dialog_title);
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(title, message);
        dialog.show(getChildFragmentManager(), MessageDialogFragment.TAG);
    }

}
