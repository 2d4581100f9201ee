/*
 * Fragment where the user types subscription codes, submits them to SubscriptionService and sees
 * the stored codes as a sorted list with a delete button per row. Submitting shows a loading
 * overlay, and ActivationListener hides it when the service reports the result. Tapping the
 * overlay sets skipNextActivationEvent so that the next result is ignored. Views come from
 * onViewCreated and are cleared in releaseViews, so every callback null-checks them. Once
 * onActivityCreated has loaded the issue, the code section is shown or hidden. The add button is
 * enabled only for non-blank input, and connectivity events toggle it while the fragment is
 * resumed.
 */
package com.raltalor.purple.android.kiosk.purple.subscription;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.common.base.Optional;
import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.purple.ColorResources;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.commons.connectivity.ConnectivityListener;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.connectivity.NetworkType;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.di.DialogResultListener;
import com.raltalor.purple.android.color.ColorUtils;
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver;
import com.raltalor.purple.android.di.fragmentutil.DialogHelper;
import com.raltalor.purple.android.kiosk.KioskBillingListener;
import com.raltalor.purple.android.kiosk.SkuKey;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.purple.DuplicateSubscriptionDialogFragment;
import com.raltalor.purple.android.kiosk.purple.FragmentComponent;
import com.raltalor.purple.android.kiosk.purple.FragmentVisibilityListener;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.KioskComponentFragment;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.kiosk.purple.KioskModuleDefaults;
import com.raltalor.purple.android.kiosk.purple.SubscriptionCodeDialogFragment;
import com.raltalor.purple.android.kiosk.purple.SubscriptionCodeInvalidDialogFragment;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;

import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubscriptionCodesFragment extends KioskComponentFragment implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener, DialogResultListener, View.OnFocusChangeListener, ConnectivityListener {

    /**
     * Receives the outcome of add and remove requests on the code store, registered from
     * onActivityCreated until onDestroyView.
     */
    private class ActivationListener extends KioskBillingListener {
        @Override
        public void onCodeRejected() {
            // The flag is one-shot: a single rejected, activated or server-error event consumes it
            // and resets it, and the following events are handled again.
            if (SubscriptionCodesFragment.this.skipNextActivationEvent) {
                SubscriptionCodesFragment.this.skipNextActivationEvent = false;
                return;
            }
            // Rejection leaves the typed code in the input so the user can correct it.
            DialogHelper.showDialog(SubscriptionCodesFragment.this.getChildFragmentManager(), SubscriptionCodeInvalidDialogFragment.TAG, SubscriptionCodeInvalidDialogFragment::newInstance);
            if (SubscriptionCodesFragment.this.loadingOverlay != null) {
                SubscriptionCodesFragment.this.loadingOverlay.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCodeActivated() {
            SubscriptionCodesFragment.LOGGER.debug("onSubscriptionCodeActivated");
            // When the flag is set the whole handler is skipped, including the list refresh, so
            // the list stays stale until the next refresh.
            if (SubscriptionCodesFragment.this.skipNextActivationEvent) {
                SubscriptionCodesFragment.this.skipNextActivationEvent = false;
            } else if (SubscriptionCodesFragment.this.codeInput != null) {
                String currentCode = SubscriptionCodesFragment.this.codeInput.getText().toString();
                // An empty pendingCode with typed text means this event answers a submitted code;
                // the store is re-read, and if the code is not in it yet the invalid-code dialog
                // is shown.
                if (TextUtils.isEmpty(SubscriptionCodesFragment.this.pendingCode) && !TextUtils.isEmpty(currentCode)) {
                    if (!SkuKey.containsCode(SubscriptionCodesFragment.this.codeStore.getSubscriptions(), currentCode)) {
                        DialogHelper.showDialog(SubscriptionCodesFragment.this.getChildFragmentManager(), SubscriptionCodeInvalidDialogFragment.TAG, SubscriptionCodeInvalidDialogFragment::newInstance);
                    }
                } else if (!TextUtils.isEmpty(SubscriptionCodesFragment.this.pendingCode)) {
                    SubscriptionCodesFragment.this.pendingCode = null;
                }
                // The input is cleared and the list rebuilt for both branches, so the rows always
                // reflect the store after a result.
                SubscriptionCodesFragment.this.codeInput.getText().clear();
                SubscriptionCodesFragment.this.refreshCodes();
                if (SubscriptionCodesFragment.this.loadingOverlay != null) {
                    SubscriptionCodesFragment.this.loadingOverlay.setVisibility(View.GONE);
                }
                // Other kiosk components learn through the event bus that the set of codes has
                // changed.
                SubscriptionCodesFragment.this.eventBus.post(new KioskModuleDefaults());
            }
        }

        @Override
        public void onServerError() {
            if (SubscriptionCodesFragment.this.skipNextActivationEvent) {
                SubscriptionCodesFragment.this.skipNextActivationEvent = false;
                return;
            }
            // The duration value 1 is Toast.LENGTH_LONG; the overlay is hidden so the user can
            // retry.
            Toast.makeText(SubscriptionCodesFragment.this.getActivity(), PurpleResourceIds.subscription_code_unexpected_server_error_android, 1).show();
            if (SubscriptionCodesFragment.this.loadingOverlay != null) {
                SubscriptionCodesFragment.this.loadingOverlay.setVisibility(View.GONE);
            }
        }
    }

    static final Logger LOGGER = LoggerFactory.getLogger(SubscriptionCodesFragment.class);
    /**
     * A single instance is kept so that the object added as billing listener is the same one
     * removed in onDestroyView.
     */
    private final ActivationListener activationListener = new ActivationListener();
    Button addButton;
    EditText codeInput;
    private ViewGroup codesContainer;
    private ViewGroup codesListContainer;
    SubscriptionService codeStore;
    ConnectivityMonitor connectivityMonitor;
    private ImageView iconView;
    private String issueId;
    private LayoutInflater layoutInflater;
    View loadingOverlay;
    /**
     * Code whose delete is in flight, set by activateCode and cleared by onCodeActivated; it tells
     * that handler which kind of request it is answering.
     */
    String pendingCode;
    /**
     * Set when the user dismisses the overlay and reset by the next add click or the next listener
     * event.
     */
    boolean skipNextActivationEvent;
    IssueRepository subscriptionCodeRepository;
    KioskConfig userSession;

    /**
     * Normalizes the code, then either warns about a duplicate or sends it to the store; the
     * keyboard is hidden in both cases, but not for blank input.
     */
    private void submitCode(String code) {
        // For example " ab12 " becomes "AB12", so the duplicate check and the stored key use the
        // same form as the rows.
        code = code.toUpperCase(Locale.ENGLISH).trim();
        if (!TextUtils.isEmpty(code)) {
            // A code already held by the store opens the duplicate dialog and sends no request, so
            // the overlay is not shown.
            if (SkuKey.containsCode(this.codeStore.getSubscriptions(), code)) {
                DuplicateSubscriptionDialogFragment.newInstance().show(getChildFragmentManager(), DuplicateSubscriptionDialogFragment.simpleName);
            } else {
                this.codeStore.addSubscription(new SkuKey(code));
                // The overlay stays visible until ActivationListener or a tap on the overlay hides
                // it.
                this.loadingOverlay.setVisibility(View.VISIBLE);
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ActivityResolver.hideKeyboard(activity);
            }
        }
    }

    private void updateCodesListVisibility() {
        if (this.codesListContainer != null) {
            // 0 and 8 are View.VISIBLE and View.GONE, so an empty list takes no space.
            this.codesListContainer.setVisibility(this.codesListContainer.getChildCount() > 0 ? 0 : 8);
        }
    }

    private void addCodeRow(String code) {
        if (this.codesListContainer != null) {
            final String upperCaseCode = code.toUpperCase(Locale.ENGLISH);
            View convertView = this.layoutInflater.inflate(LayoutResources.inc_kiosk_subscription_code, this.codesListContainer, false);
            // The uppercase code is the row's tag, which lets onDialogResult find and remove the
            // row with findViewWithTag after a delete is confirmed.
            convertView.setTag(upperCaseCode);
            ((TextView) ViewUtils.findView(convertView, ViewIds.txt_subscription_code)).setText(upperCaseCode);
            ((ImageButton) ViewUtils.findView(convertView, ViewIds.btn_delete_subscription_code)).setOnClickListener(
                    v -> DialogHelper.showDialog(getChildFragmentManager(), SubscriptionCodeDialogFragment.TAG, () -> SubscriptionCodeDialogFragment.newInstance(upperCaseCode)));
            this.codesListContainer.addView(convertView);
        }
    }

    /**
     * Sets pendingCode before the remove call, so that an onCodeActivated answering the removal
     * takes the branch that clears pendingCode instead of validating the typed input.
     */
    private void activateCode(String code) {
        this.pendingCode = code;
        this.codeStore.removeSubscription(new SkuKey(code));
    }

    public static SubscriptionCodesFragment newInstance(String issueId) {
        SubscriptionCodesFragment subscriptionCodesFragment = new SubscriptionCodesFragment();
        Bundle args = new Bundle();
        // Without an issue id the argument is left out, so onCreate keeps issueId null and the
        // repository is queried with null.
        if (issueId != null) {
            args.putString("ARG_ISSUE_ID", issueId);
        }
        subscriptionCodesFragment.setArguments(args);
        return subscriptionCodesFragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onConnectionLost() {
        // Only disables; re-enabling happens in onNetworkChanged or onTextChanged.
        if (this.addButton != null) {
            this.addButton.setEnabled(false);
        }
    }

    @Override
    protected void bindHost(FragmentComponent component) {
        component.inject(this);
    }

    @Override
    protected void releaseViews() {
        this.codesContainer = null;
        this.codesListContainer = null;
        this.iconView = null;
        if (this.codeInput != null) {
            this.codeInput.addTextChangedListener(null);
            this.codeInput.setOnEditorActionListener(null);
            this.codeInput.setOnFocusChangeListener(null);
            this.codeInput = null;
        }
        if (this.addButton != null) {
            this.addButton.setOnClickListener(null);
            this.addButton = null;
        }
        if (this.loadingOverlay != null) {
            this.loadingOverlay.setOnClickListener(null);
            this.loadingOverlay = null;
        }
    }

    /**
     * Rebuilds all rows from the store's current contents instead of patching the existing ones.
     */
    void refreshCodes() {
        if (this.codesListContainer != null) {
            this.codesListContainer.removeAllViews();
            // A TreeSet keyed by SubscriptionCodeComparator orders the rows and keeps only one
            // entry among codes the comparator rates equal.
            SortedSet<SkuKey> subscriptionCodesSorted = new TreeSet<>(new SkuKey.SubscriptionCodeComparator());
            subscriptionCodesSorted.addAll(this.codeStore.getSubscriptions());
            for (SkuKey code : subscriptionCodesSorted) {
                addCodeRow(code.getCode());
            }
            updateCodesListVisibility();
        }
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration happens here, after injection, and is undone in onDestroyView.
        if (this.codeStore != null) {
            this.codeStore.addBillingListener(this.activationListener);
        }
        // An empty issue lookup becomes Optional.absent() through toSingle, so the success
        // callback runs both with and without an issue, and only errors reach the warning log.
        this.subscriptionCodeRepository.getIssueItem(this.issueId).map(Optional::of).toSingle(Optional.absent()).subscribe(issueOptional -> {
            // The lookup can finish after releaseViews, and then there are no views to update.
            if (this.codesContainer == null) {
                return;
            }
            // Without an issue only the kiosk configuration decides
            boolean issueAllowsCodes = issueOptional.isPresent() ? ((Issue) issueOptional.get()).allowsSubscriptionCodes() : true;
            // For example coupons enabled but an issue that disallows codes gives codesEnabled
            // false; the section then shows only if the configuration forces it always visible.
            boolean codesEnabled = this.userSession.isCouponsEnabled() && issueAllowsCodes;
            boolean visible = this.userSession.isSubscriptionCodesAlwaysShown() || codesEnabled;
            this.codesContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            Fragment parentFragment = getParentFragment();
            // The parent is told the final visibility so it can lay itself out, but only if it
            // implements FragmentVisibilityListener.
            if (parentFragment instanceof FragmentVisibilityListener) {
                ((FragmentVisibilityListener) parentFragment).onFragmentVisibilityChanged(this, visible);
            }
            refreshCodes();
        }, throwable -> LOGGER.warn("Could not load subscription codes: {}", throwable.getMessage(), throwable));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.btn_add_subscription_code) {
            // A new submission must have its result handled even if an earlier one was dismissed
            // through the overlay.
            this.skipNextActivationEvent = false;
            if (this.codeInput != null) {
                submitCode(this.codeInput.getText().toString().trim());
                return;
            }
        }
        if (v.getId() == ViewIds.overlay_loading) {
            // Dismissing the overlay ignores the result of the pending request
            this.skipNextActivationEvent = true;
            if (this.loadingOverlay != null) {
                this.loadingOverlay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.layoutInflater = LayoutInflater.from(getActivity());
        Bundle args = getArguments();
        // getArguments is read without a null check, so the fragment relies on being created
        // through newInstance.
        if (args.containsKey("ARG_ISSUE_ID")) {
            this.issueId = args.getString("ARG_ISSUE_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_kiosk_subscription_codes, container, false);
    }

    @Override
    public void onDestroyView() {
        if (this.codeStore != null) {
            // Removal happens before super.onDestroyView so no result arrives while the views are
            // being torn down.
            this.codeStore.removeBillingListener(this.activationListener);
        }
        super.onDestroyView();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean enterKeyReleased;
        boolean addButtonEnabled = false;
        // Action 1 is KeyEvent.ACTION_UP and key code 66 is KeyEvent.KEYCODE_ENTER, so a hardware
        // Enter counts only on release.
        if (event == null || event.getAction() != 1 || event.getKeyCode() != 66) {
            enterKeyReleased = false;
        } else {
            enterKeyReleased = true;
        }
        // Action id 4 is EditorInfo.IME_ACTION_SEND, the soft keyboard's send action.
        boolean isSubmitAction = actionId == 4 || enterKeyReleased;
        String codeText = v.getText().toString();
        String code = codeText.trim();
        if (this.addButton != null && this.addButton.isEnabled()) {
            addButtonEnabled = true;
        }
        // Blank text or a disabled add button blocks submission, but a submit action is still
        // reported as consumed, so the keyboard does not handle it further.
        if (!isSubmitAction || TextUtils.isEmpty(code) || !addButtonEnabled) {
            return isSubmitAction;
        }
        // The untrimmed text is passed on; submitCode trims and uppercases it itself.
        submitCode(codeText);
        return true;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Hides the keyboard for the input that lost focus, not for the whole activity.
        if (!hasFocus) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                ActivityResolver.hideKeyboard(activity, view);
            }
        }
    }

    @Override
    public void onPause() {
        // Connectivity events are received only while the fragment is resumed.
        this.connectivityMonitor.removeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.connectivityMonitor.addListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.addButton != null) {
            // The button needs both non-blank text and a current connection; for example "  "
            // while online leaves it disabled.
            this.addButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()) && this.connectivityMonitor.isConnected());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.codesContainer = (ViewGroup) ViewUtils.findView(view, ViewIds.container_subscription_codes);
        this.codesListContainer = (ViewGroup) ViewUtils.findView(view, ViewIds.container_subscription_codes_list);
        this.iconView = (ImageView) ViewUtils.findView(view, ViewIds.img_subscription_codes_icon);
        this.iconView.setImageDrawable(ColorUtils.tintDrawable(getContext(), this.iconView.getDrawable(), ColorResources.kiosk_subscription_codes_icon_foreground_color));
        this.codeInput = (EditText) ViewUtils.findView(view, ViewIds.edit_subscription_code);
        this.codeInput.addTextChangedListener(this);
        this.codeInput.setOnEditorActionListener(this);
        this.codeInput.setOnFocusChangeListener(this);
        // 524288 is InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, which keeps the keyboard from
        // proposing words for the code.
        this.codeInput.setInputType(524288);
        // Android runs the filters in array order, each on the previous result, so typed text is
        // uppercased before anything that is not a letter or digit is removed.
        this.codeInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new TrimInputFilter(), new AlphanumericInputFilter()});
        this.addButton = (Button) ViewUtils.findView(view, ViewIds.btn_add_subscription_code);
        this.addButton.setOnClickListener(this);
        // Starts disabled because the input is empty until onTextChanged sees text.
        this.addButton.setEnabled(false);
        this.loadingOverlay = ViewUtils.findView(view, ViewIds.overlay_loading);
        this.loadingOverlay.setOnClickListener(this);
    }

    @Override
    public void onDialogResult(DialogFragment dialogFragment, int buttonClicked) {
        // -1 is DialogInterface.BUTTON_POSITIVE, so only a confirmed delete removes the code.
        if ((dialogFragment instanceof SubscriptionCodeDialogFragment) && buttonClicked == -1) {
            String code = ((SubscriptionCodeDialogFragment) dialogFragment).getSubscriptionCode();
            activateCode(code);
            if (this.codesListContainer != null) {
                // The dialog returns the uppercase code used as the row tag, so the row is removed
                // at once, without waiting for the store to answer.
                View rowView = this.codesListContainer.findViewWithTag(code);
                if (rowView != null) {
                    this.codesListContainer.removeView(rowView);
                    updateCodesListVisibility();
                }
            }
        }
    }

    @Override
    public void onNetworkChanged(NetworkType connected) {
        boolean hasCode = false;
        // On any network change the button state follows only whether the input holds non-blank
        // text.
        if (!(this.codeInput == null || this.addButton == null)) {
            Button button = this.addButton;
            if (!TextUtils.isEmpty(this.codeInput.getText().toString().trim())) {
                hasCode = true;
            }
            button.setEnabled(hasCode);
        }
    }

    @Override
    public ActionBarConfig getConfig() {
        return null;
    }

    /**
     * Nothing is saved because issueId is read again from the arguments in onCreate and the list
     * is rebuilt from the store.
     */
    @Override
    protected void saveState(Bundle savedInstanceState) {
    }
}
