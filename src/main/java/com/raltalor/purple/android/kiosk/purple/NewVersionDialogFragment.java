/*
 * Asks whether to update an issue or open the version already stored, identifying the issue by an
 * id kept in the fragment arguments. Both buttons dismiss the dialog and reload the issue through
 * the IssueRepository before acting: update passes it to ContentManager.updateIssue when connected
 * or shows the offline dialog, and view-old routes it to a purchase fragment, a paid-issue dialog
 * or the reader page. Fields are filled by bindHost's injection and the id by onCreate, so
 * instances must come from newInstance.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.app.purple.Styles;
import com.raltalor.purple.android.app.purple.purchase.PurchaseChecker;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskAnalytics;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.purple.tracking.events.issue.IssueSelectedEvent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;

import io.reactivex.Single;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewVersionDialogFragment extends BaseKioskDialogFragment {

  private static final Logger LOG = LoggerFactory.getLogger(NewVersionDialogFragment.class);

  public static final String TAG = NewVersionDialogFragment.class.getSimpleName();

  ContentManager issueNavigator;

  SubscriptionService purchaseChecker;

  KioskFragmentFactory viewFactory;

  IssueRepository presenter;

  KioskContext navigator;

  ConnectivityMonitor connectivityManager;

  KioskConfig downloadManager;

  private String issueId;

  /**
   * Any load error reaches the callers' error handlers, which only log a warning with the issue
   * id.
   */
  private Single<Issue> loadIssue() {
    return presenter.getIssueItem(issueId).toSingle();
  }

  /**
   * Only the id goes into the arguments, which are kept across fragment recreation, and the issue
   * is reloaded on each button tap.
   */
  public static NewVersionDialogFragment newInstance(final Issue issue) {
    final NewVersionDialogFragment fragment = new NewVersionDialogFragment();
    final Bundle args = new Bundle();
    args.putString("ARG_ISSUE_ID", issue.getIssueId());
    fragment.setArguments(args);
    return fragment;
  }

  @SuppressLint("CheckResult")
  private void openIssue() {
    // Only the last observeOn decides where the callbacks run: the main thread, where the fragment
    // and navigation calls below are made.
    loadIssue().observeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
        (Issue issue) ->
        {
          final Publication publication = issue.getPublication();
          final boolean isPaid = issue.isPaid();
          final boolean isPurchased = purchaseChecker.isIssuePurchased(issue);
          final boolean isChannel = IssueUtils.isChannelPublication(publication);
          // Channel, paid and unpurchased opens the purchase fragment; paid and unpurchased
          // otherwise shows the paid dialog; anything else opens the issue, for example a
          // purchased paid channel issue with the channel presenter.
          if (isChannel && isPaid && !isPurchased) {
            final Fragment fragment = viewFactory.createPurchaseFragment();
            navigator.openFragment(fragment);
          } else if (isPaid && !isPurchased) {
            final boolean isPurchaseAvailable = PurchaseChecker.isPurchaseOptionsAvailable(issue, this.downloadManager);
            PaidIssueDialogFragment
                .newInstance(issue, false, isPurchaseAvailable)
                .show(getChildFragmentManager(), PaidIssueDialogFragment.TAG);
          } else {
            // No initial page is passed, and the channel presenter entry matches
            // createChannelIssueBundle's, but without a jump target.
            final Bundle issueBundle =
                IssueUtils.createIssueBundle(issue, null, isPurchased);
            if (isChannel) {
              issueBundle.putString(
                  "EXTRA_CONTENT_PRESENTER", "ChannelContentPresenter");
            }
            issueBundle.putBundle("EXTRA_CONTENT_METADATA", IssueUtils.createIssueInfoBundle(issue));
            // The version number from the ContentManager is passed to openPage as the screen id.
            final Integer screenId = issueNavigator.getIssueVersion(issue);
            navigator.openPage(issue.getIssuePath(), screenId, issue.getDisplayName2(), issueBundle);

            final KioskAnalytics analyticsReporter = navigator.getKioskEventListener();
            // The event is reported only when the context supplies a listener.
            if(analyticsReporter != null) {
              analyticsReporter.onActionEvent(new IssueSelectedEvent(issue));
            }
          }
        },
        e -> LOG.warn("Could not open issue: {}", issueId));
  }

  /**
   * The offline dialog is shown on the parent fragment manager, unlike the paid dialog, which uses
   * the child manager.
   */
  private void showUpdateDialog() {
    OfflineDialogFragment.newInstance().show(getFragmentManager(), OfflineDialogFragment.TAG);
  }

  @SuppressLint("CheckResult")
  private void updateIssue() {
    loadIssue().observeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((Issue issue) ->
    {
      this.issueNavigator.updateIssue(issue);
    }, e -> LOG.warn("Could not update issue: {}", issueId));
  }

  /**
   * The injected fields stay null until this injection runs.
   */
  @Override protected void bindHost(FragmentComponent component) {
    component.inject(this);
  }

  @Override public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments exist only when the fragment was built by newInstance.
    this.issueId = getArguments().getString("ARG_ISSUE_ID");
  }

  @Override public Dialog onCreateDialog(final Bundle savedInstanceState) {
    return new AlertDialog.Builder(getActivity(), Styles.AlertDialogFragmentTheme)
        .setTitle(PurpleResourceIds.dialog_new_version_available_title)
        .setMessage(PurpleResourceIds.dialog_new_version_available_message)
        .setPositiveButton(PurpleResourceIds.dialog_new_version_available_update, (dialog, which) ->
        {
          dialog.dismiss();
          // Connectivity is checked once at tap time, choosing between starting the update and the
          // offline dialog.
          if (connectivityManager.isConnected()) {
            updateIssue();
          } else {
            showUpdateDialog();
          }
        })
        .setNegativeButton(PurpleResourceIds.dialog_new_version_available_view_old, (dialog, which) ->
        {
          dialog.dismiss();
          openIssue();
        })
        .create();
  }
}
