/*
 * Hosts one channel article. It shows a loading bar and snackbars while ChannelArticlePresenter
 * finds and downloads the issue, then places the content fragment built by
 * StorytellingFragmentFactory in the child container slot. The presenter drives it through the
 * ChannelArticleView callbacks. Each error callback hides the progress bar and, if the user can
 * see the fragment, shows an indefinite snackbar. That snackbar's action either asks the presenter
 * to retry or updates the kiosk and leaves the screen. Dependencies are injected in
 * onAttachContext, and createPresenter hands them on to the presenter together with the issueId
 * read in onCreate.
 */
package com.raltalor.purple.android.presenter.storytelling.channels;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.purple.ColorResources;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.di.DialogResultListener;
import com.raltalor.purple.android.di.fragmentutil.DialogHelper;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.purple.NewArticleVersionDialogFragment;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.TocSettingsEntity;
import com.raltalor.purple.android.presenter.storytelling.PresenterHost;
import com.raltalor.purple.android.presenter.storytelling.StorytellingContentFragment;
import com.raltalor.purple.android.presenter.storytelling.StorytellingFragmentFactory;
import com.raltalor.purple.android.presenter.storytelling.i3.events.content.ChannelContentOpenedEvent;
import com.raltalor.purple.android.ui.EventTracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChannelArticleFragment extends StorytellingContentFragment<ChannelArticleView, ChannelArticlePresenter> implements ChannelArticleView, DialogResultListener {

    private static final Logger LOG = LoggerFactory.getLogger(ChannelArticleFragment.class);
    /**
     * These dependency fields are written by the static setters of ChannelArticleFragmentInjector.
     * They stay null until injection has run, and createPresenter and setContentBundle read them.
     */
    protected com.raltalor.purple.android.kiosk.ContentManager kioskContentManager;
    protected ContentManager contentManager;
    protected SubscriptionService subscriptionService;
    protected ConnectivityMonitor connectivityMonitor;
    protected KioskManager kioskManager;
    protected EventTracker eventTracker;
    protected StorytellingFragmentFactory fragmentFactory;
    private String issueId;
    private ProgressBar progressBar;
    /**
     * Holds the last snackbar made, or null before the first one. showSnackbar builds a new one
     * only when this one is null or no longer on screen.
     */
    @Nullable
    Snackbar snackbar;

    /**
     * Packs the issue and TOC settings into the argument bundle, and only ARG_ISSUE_ID is read in
     * this class. The TOC style is stored by its enum ordinal, so reordering that enum changes
     * what saved arguments mean. Preview is always false here.
     */
    public static ChannelArticleFragment newInstance(Issue issue, TocSettingsEntity tocSettings) {
        ChannelArticleFragment fragment = new ChannelArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ARG_ISSUE_ID", issue.getIssueId());
        bundle.putString("ARG_CONTENT_ID", issue.getIssuePath());
        bundle.putString("ARG_CONTENT_NAME", issue.getDisplayName2());
        bundle.putInt("ARG_CONTENT_VERSION", issue.getVersion());
        bundle.putString("ARG_CONTENT_ALIAS", issue.getAlias());
        bundle.putInt("ARG_TOC_STYLE", tocSettings.getStyle().ordinal());
        bundle.putBoolean("ARG_TOC_PAGE_LABELS_ENABLED", tocSettings.isPageLabelsEnabled());
        bundle.putBoolean("ARG_PREVIEW", false);
        bundle.putBoolean("ARG_FORCE_CONTENT_SHARING_ENABLED", issue.isForceContentPageShareEnabled());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showNotEnoughSpace() {
        hideProgress();
        // Only a fragment the user can see shows the error. A fragment that is not visible still
        // loses its progress bar.
        if (getUserVisibleHint()) {
            showErrorMessage(PurpleResourceIds.dialog_download_not_enough_space_title);
        }
    }

    @Override
    public void hideSnackbar() {
        if (snackbar != null) {
            // Clearing the callback first means this dismiss runs none of the onDismissed code set
            // in showSnackbar.
            snackbar.setCallback((Snackbar.Callback) null);
            snackbar.dismiss();
        }
    }

    @Override
    public void showArticleNotFound() {
        if (getUserVisibleHint()) {
            // Passing true makes the action update the kiosk and go back instead of retrying the
            // download.
            showSnackbar(PurpleResourceIds.channel_article_not_found_title, PurpleResourceIds.update_kiosk, true);
        }
    }

    @Override
    public void showPaidArticleError() {
        final Activity activity = getActivity();
        // Shows a fixed message and closes the hosting activity at once. There is no snackbar and
        // no retry.
        Toast.makeText(activity, "Cannot open paid article", Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @Override
    public Map<String, String> getTrackingParams() {
        // Starts from the tracking params of the inner content fragment if it is a PresenterHost,
        // or from an empty map otherwise, then adds SHARE_NAME as a placeholder template. The
        // capacity is size plus one to hold that key. Example: an inner host giving {page=3}
        // yields {page=3, SHARE_NAME=template}. An inner SHARE_NAME is overwritten.
        final Fragment fragment = getChildFragmentManager().findFragmentById(ViewIds.container_fragment);
        Map<String, String> presenterFragmentHostTrackingParams;
        if (fragment instanceof PresenterHost) {
            presenterFragmentHostTrackingParams = ((PresenterHost) fragment).getTrackingParams();
        } else {
            presenterFragmentHostTrackingParams = Collections.emptyMap();
        }
        final Map<String, String> trackingParams = new HashMap<>(presenterFragmentHostTrackingParams.size() + 1);
        trackingParams.putAll(presenterFragmentHostTrackingParams);
        trackingParams.put("SHARE_NAME", "{{PUBLICATION_NAME}} - {{CONTENT_NAME}}");
        return trackingParams;
    }

    public void hideProgress() {
        // Precondition: onViewReady has run, because that is where progressBar is set.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showOfflineError() {
        hideProgress();
        if (getUserVisibleHint()) {
            showErrorMessage(PurpleResourceIds.dialog_offline_title);
        }
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void refresh() {
        // Only shows the progress bar again. The presenter calls this just before it starts a
        // download.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDownloadFailed() {
        hideProgress();
        if (getUserVisibleHint()) {
            showErrorMessage(PurpleResourceIds.download_failed);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        // issueId is set before super.onCreate, so createPresenter already has it if it runs
        // during that call.
        this.issueId = arguments.getString("ARG_ISSUE_ID");
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_channel_article_content_loader, container, false);
    }

    @Override
    public void showNewVersionDialog() {
        hideProgress();
        // The dialog is shown in the child fragment manager under its tag. The user's choice is
        // handled in onDialogResult.
        DialogHelper.showDialog(getChildFragmentManager(), NewArticleVersionDialogFragment.TAG, NewArticleVersionDialogFragment::newInstance);
    }

    @NonNull
    @Override
    public ChannelArticlePresenter createPresenter() {
        // Uses the injected fields, so injection in onAttachContext must come first or the
        // presenter gets nulls.
        return new ChannelArticlePresenter(issueId, kioskContentManager, contentManager, kioskManager, connectivityMonitor, subscriptionService);
    }

    private void showErrorMessage(@StringRes int errorMessageResId) {
        // Error snackbars offer a retry. With finishOnAction false, tapping the action leads to
        // retryDownload through the dismiss callback.
        showSnackbar(errorMessageResId, PurpleResourceIds.retry, false);
    }

    @Override
    @Nullable
    public ActionBarConfig getConfig() {
        return null;
    }

    @Override
    protected void onAttachContext(Context context) {
        super.onAttachContext(context);
        // Injects as soon as a context is attached, before the presenter or setContentBundle need
        // the fields.
        presenterComponent.inject(this);
    }

    @Override
    protected void onViewReady(View view, @Nullable Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        this.progressBar = ViewUtils.findView(view, ViewIds.progress_loading);
        // The bar is tinted with the presenter progress color. Later visibility and progress
        // changes all go through this field.
        ViewUtils.tintProgressDrawables(this.progressBar, ColorResources.presenter_progress_color);
    }

    @SuppressLint("CheckResult")
    @Override
    public void setContentBundle(final ContentBundle contentBundle) {
        LOG.debug("setContentBundle[contentBundle={}]", contentBundle);
        final FragmentManager childFragmentManager = getChildFragmentManager();
        // The inner fragment is created only once. If the child manager already holds one, for
        // example after re-creation, this call and its bundle are ignored.
        final Fragment fragment = childFragmentManager.findFragmentById(ViewIds.container_fragment);
        if (fragment == null) {
            // The issue is loaded again so the TOC style comes from its publication settings, not
            // from the arguments. The version comes from the presenter, which sets it before it
            // calls setContentBundle. The inherited fields contentId, contentName, preview and
            // forceContentSharingEnabled are passed through unchanged. Failures are only logged.
            kioskManager.getIssueItem(issueId).subscribe(issue -> {
                final TocSettingsEntity tocSettings = issue.getPublication().getTocSettings();
                final Fragment innerFragment = fragmentFactory.createFragment(contentId, getPresenter().getVersion(), issue.getAlias(), contentName, contentBundle, true, tocSettings.getStyle(), tocSettings.isPageLabelsEnabled(), preview, forceContentSharingEnabled);
                childFragmentManager.beginTransaction()
                        .replace(ViewIds.container_fragment, innerFragment)
                        .commit();
                // The opened event is tracked only after the content fragment is committed.
                eventTracker.trackEvent(new ChannelContentOpenedEvent(issue.getIssueId(), issue.getDisplayName2()));
            }, e -> LOG.warn("Could not open issue pager for article: {}", issueId, e));
        }
    }

    @Override
    public void setProgress(boolean indeterminate, int progress) {
        this.progressBar.setIndeterminate(indeterminate);
        // In indeterminate mode the old progress value is left as it is.
        if (!indeterminate) {
            this.progressBar.setProgress(progress);
        }
    }

    @Override
    public void onDialogResult(DialogFragment fragment, int which) {
        if (fragment instanceof NewArticleVersionDialogFragment) {
            // OK downloads the new version. Cancel shows the copy already downloaded. Any other
            // result does nothing.
            if (which == Activity.RESULT_OK) {
                getPresenter().downloadLatestVersion();
            } else if (which == Activity.RESULT_CANCELED) {
                getPresenter().showDownloadedContent();
            }
        }
    }

    private void showSnackbar(@StringRes int message, @StringRes int actionText, final boolean finishOnAction) {
        // A snackbar still on screen wins, so a second error is dropped even if its message
        // differs. Nothing is shown once the view is gone.
        if (snackbar == null || !snackbar.isShown()) {
            View view = getView();
            if (view != null) {
                snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
                View mSnackbarView = snackbar.getView();
                Context context = view.getContext();
                mSnackbarView.setBackgroundColor(ContextCompat.getColor(context, ColorResources.kiosk_channel_article_pager_snackbar_background_color));
                TextView textView = ViewUtils.findView(mSnackbarView, ViewIds.snackbar_text);
                textView.setTextColor(ContextCompat.getColor(context, ColorResources.kiosk_channel_article_pager_snackbar_text_color));
                // With finishOnAction, the tap asks for a kiosk update and goes back. Otherwise
                // the tap itself does nothing and the retry runs in onDismissed.
                snackbar.setAction(actionText, v -> {
                    if (finishOnAction) {
                        kioskManager.updateKiosk();
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            activity.onBackPressed();
                        }
                    }
                });
                snackbar.setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        // Only a dismissal by the action button retries. Swipes and timeouts do
                        // not.
                        if (event == DISMISS_EVENT_ACTION) {
                            if (!finishOnAction) {
                                getPresenter().retryDownload();
                            }
                        }
                    }
                });
                snackbar.show();
            }
        }
    }
}
