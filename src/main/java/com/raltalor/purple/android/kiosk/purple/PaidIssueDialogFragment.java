/*
 * Dialog for a paid issue that cannot be opened. It either offers to buy the issue or open it, or
 * tells the user that the read permission has expired. The issue ids and the two flags travel in
 * the fragment arguments built by newInstance. onCreate fetches its collaborators from the
 * application's PurpleKioskContext rather than from a host component and reads those arguments.
 * onCreateDialog then picks one of two dialogs from the combined purchase-options flag.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;
import com.raltalor.purple.android.app.purple.kiosk.KioskNavigator;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;

public class PaidIssueDialogFragment extends BaseKioskDialogFragment {
    private static final String ARG_ISSUE_CONTENT_ID = "ARG_ISSUE_CONTENT_ID";
    private static final String ARG_ISSUE_PRODUCT_ID = "ARG_ISSUE_PRODUCT_ID";
    private static final String ARG_PURCHASE_MODE = "ARG_PURCHASE_MODE";
    private static final String ARG_PURCHASE_OPTIONS_AVAILABLE = "ARG_PURCHASE_OPTIONS_AVAILABLE";
    public static final String TAG = PaidIssueDialogFragment.class.getSimpleName();
    KioskConfig entitlements;
    private String issueContentId;
    KioskFragmentFactory issueFragmentFactory;
    private PurpleKioskContext kioskContext;
    SubscriptionService purchaseController;
    private boolean purchaseMode;
    private boolean purchaseOptionsAvailable;
    private String issueProductId;

    /**
     * z becomes purchaseMode and z2 the raw purchase-options flag; the issue path is stored as the
     * content id. Keeping these in the arguments lets them survive fragment re-creation, where
     * this factory is not called again.
     */
    public static PaidIssueDialogFragment newInstance(Issue issue, boolean z, boolean z2) {
        PaidIssueDialogFragment paidIssueDialogFragment = new PaidIssueDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ISSUE_PRODUCT_ID, issue.getProductId());
        bundle.putString(ARG_ISSUE_CONTENT_ID, issue.getIssuePath());
        bundle.putBoolean(ARG_PURCHASE_MODE, z);
        bundle.putBoolean(ARG_PURCHASE_OPTIONS_AVAILABLE, z2);
        paidIssueDialogFragment.setArguments(bundle);
        return paidIssueDialogFragment;
    }

    @Override
    protected void attachHost(Context context) {
    }

    @Override
    protected void bindHost(FragmentComponent dataComponent) {
    }

    private void purchaseIssue() {
        // Relies on getContext() being an Activity, which holds while the fragment is attached to
        // one; the purchase is keyed by the product id, not the content id.
        this.purchaseController.purchase((Activity) getContext(), this.issueProductId);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Application application = getActivity().getApplication();
        if (application instanceof KioskNavigator) {
            KioskContext kioskModule = ((KioskNavigator) application).getKioskModule();
            if (kioskModule instanceof PurpleKioskContext) {
                this.kioskContext = (PurpleKioskContext) kioskModule;
                this.purchaseController = this.kioskContext.getPurchaseManager();
                this.issueFragmentFactory = this.kioskContext.getKioskFragmentFactory();
                this.entitlements = this.kioskContext.getKioskConfig();
                // Arguments exist only when the fragment is built through newInstance; a fragment
                // made with the plain constructor has none and fails on the reads below.
                Bundle arguments = getArguments();
                this.issueProductId = arguments.getString(ARG_ISSUE_PRODUCT_ID);
                this.issueContentId = arguments.getString(ARG_ISSUE_CONTENT_ID);
                this.purchaseMode = arguments.getBoolean(ARG_PURCHASE_MODE);
                // Purchase options need both the argument and the kiosk config. For example, an
                // argument of true with renew read permission disabled yields false, so the
                // expired-permission hint is shown.
                this.purchaseOptionsAvailable = arguments.getBoolean(ARG_PURCHASE_OPTIONS_AVAILABLE) && this.entitlements.isRenewReadPermissionEnabled();
                return;
            }
            throw new UnsupportedOperationException("This dialog only works with a PurpleKioskContext");
        }
        throw new UnsupportedOperationException("This dialog only works in a PurpleApplication");
    }

    public Dialog onCreateDialog(Bundle bundle) {
        if (this.purchaseOptionsAvailable) {
            return new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme).setTitle(PurpleResourceIds.dialog_cannot_open_paid_issue_title).setMessage(PurpleResourceIds.dialog_cannot_open_paid_issue_message).setPositiveButton(PurpleResourceIds.dialog_cannot_open_paid_issue_purchase, (dialog, which) -> {
                dialog.dismiss();
                // The dialog is dismissed before acting. purchaseMode chooses between buying by
                // product id and opening the issue fragment by content path.
                if (this.purchaseMode) {
                    purchaseIssue();
                } else {
                    Fragment fragment = this.issueFragmentFactory.createIssueFragment(this.issueContentId, false);
                    this.kioskContext.openFragment(fragment);
                }
            }).setNegativeButton(PurpleResourceIds.dialog_cannot_open_paid_issue_cancel, null).create();
        }
        // Without purchase options only an OK hint is shown, and no action follows.
        return new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme).setTitle(PurpleResourceIds.hint).setMessage(PurpleResourceIds.dialog_read_permission_expired_message).setPositiveButton(PurpleResourceIds.ok, null).create();
    }
}
