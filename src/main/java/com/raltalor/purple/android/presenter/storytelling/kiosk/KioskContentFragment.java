/*
 * Hosts one kiosk issue. newInstance packs the issue and TOC settings into arguments,
 * onAttachContext injects the loader provider, tracker and fragment factory, and the
 * KioskContentLoader from getBinding delivers a ContentBundle to setContentBundle or reports
 * failure through showError. On the first bundle a storytelling child fragment is added to the
 * container and an open event is tracked, and a progress bar shows until a bundle arrives. The
 * child fragment also supplies tracking parameters and, in onStop, the storyteller state that is
 * saved unless the issue is a preview.
 */
package com.raltalor.purple.android.presenter.storytelling.kiosk;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.raltalor.purple.android.app.ActionBarConfig;
import com.raltalor.purple.android.app.purple.ColorResources;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.kiosk.purple.model.entities.IssueBase;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;
import com.raltalor.purple.android.kiosk.purple.model.entities.TocSettingsEntity;
import com.raltalor.purple.android.presenter.storytelling.PresenterHost;
import com.raltalor.purple.android.presenter.storytelling.StorytellingContentFragment;
import com.raltalor.purple.android.presenter.storytelling.StorytellingFragmentFactory;
import com.raltalor.purple.android.presenter.storytelling.StorytellingPresenterView;
import com.raltalor.purple.android.presenter.storytelling.i3.events.content.IssueContentOpenedEvent;
import com.raltalor.purple.android.ui.EventTracker;
import com.raltalor.purple.storytellingengine.android.StorytellingBundle;

import javax.inject.Provider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KioskContentFragment extends StorytellingContentFragment<KioskContentView, KioskContentLoader> implements KioskContentView {

    private static final Logger LOG = LoggerFactory.getLogger(KioskContentFragment.class);

    /**
     * Null until onViewReady binds it and again after releaseViews, so every use checks for null.
     */
    @Nullable
    protected ProgressBar progressBar;

    /**
     * Set by KioskContentFragmentInjector; getBinding draws the loader from it.
     */
    Provider<KioskContentLoader> presenterProvider;

    EventTracker eventTracker;

    StorytellingFragmentFactory fragmentFactory;

    /**
     * Every argument is read from the issue and the settings, so both must be non-null.
     */
    public static KioskContentFragment newInstance(final IssueBase issue, final TocSettingsEntity tocSettings) {
        final KioskContentFragment fragment = new KioskContentFragment();
        final Bundle args = new Bundle();
        args.putString("ARG_CONTENT_ID", issue.getIssuePath());
        args.putString("ARG_CONTENT_NAME", issue.getDisplayName2());
        args.putInt("ARG_CONTENT_VERSION", issue.getVersion());
        args.putString("ARG_CONTENT_ALIAS", issue.getAlias());
        // Stores the style's enum ordinal, so reordering the style constants changes what a stored
        // argument means.
        args.putInt("ARG_TOC_STYLE", tocSettings.getStyle().ordinal());
        args.putBoolean("ARG_TOC_PAGE_LABELS_ENABLED", tocSettings.isPageLabelsEnabled());
        // Marks preview issues so that onStop skips saving their state.
        args.putBoolean("ARG_PREVIEW", issue instanceof PreviewIssue);
        // True only when the issue is an Issue whose force-sharing flag is set; any other
        // IssueBase gets false.
        args.putBoolean("ARG_FORCE_CONTENT_SHARING_ENABLED", issue instanceof Issue && ((Issue) issue).isForceContentPageShareEnabled());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void releaseViews() {
        super.releaseViews();
        // Dropping the reference makes hideProgress and refresh do nothing while no view exists.
        progressBar = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public @NonNull Map<String, String> getTrackingParams() {
        // Asks the child in the container for its parameters; without a PresenterHost child, the
        // result holds only SHARE_NAME.
        final Fragment fragment = getChildFragmentManager().findFragmentById(ViewIds.container_fragment);
        final Map<String, String> params;
        if (fragment instanceof PresenterHost) {
            final PresenterHost host = (PresenterHost) fragment;
            params = host.getTrackingParams();
        } else {
            params = Collections.emptyMap();
        }
        // Copies into a new map sized for one extra entry, so the child's map is never written; a
        // SHARE_NAME from the child is replaced by the template.
        final Map<String, String> extendedParams = new HashMap<>(params.size() + 1);
        extendedParams.putAll(params);
        extendedParams.put("SHARE_NAME", "{{PUBLICATION_NAME}} - {{CONTENT_NAME}}");
        return extendedParams;
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests the loading indicator, which only appears if progressBar is already bound.
        refresh();
    }

    @Override
    public void onStop() {
        final Bundle args = getArguments();
        // Preview content never saves its storytelling state.
        final boolean persistState = !args.getBoolean("ARG_PREVIEW", false);
        final Fragment fragment = getChildFragmentManager().findFragmentById(ViewIds.container_fragment);
        // Saves through the presenter before super.onStop runs; a child that is not a
        // StorytellingPresenterView saves nothing.
        if (fragment instanceof StorytellingPresenterView && persistState) {
            final StorytellingBundle storyteller = ((StorytellingPresenterView) fragment).getStoryteller();
            final KioskContentLoader presenter = getPresenter();
            presenter.saveState(storyteller);
        }
        super.onStop();
    }

    @Override
    public @NonNull KioskContentLoader getBinding() {
        return presenterProvider.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onAttachContext(final Context context) {
        super.onAttachContext(context);
        // Fills presenterProvider, eventTracker and fragmentFactory through presenterComponent;
        // getBinding and setContentBundle rely on these being set.
        presenterComponent.inject(this);
    }

    @Override
    protected void onViewReady(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        // Binds and tints the progress bar once the view exists, so refresh and hideProgress take
        // effect from then on.
        progressBar = (ProgressBar) ViewUtils.findView(view, ViewIds.progress_loading);
        final ProgressBar progressBar = this.progressBar;
        ViewUtils.tintProgressDrawables(progressBar, ColorResources.presenter_progress_color);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setContentBundle(final ContentBundle bundle) {
        final FragmentManager fragmentManager = getChildFragmentManager();
        final Fragment fragment = fragmentManager.findFragmentById(ViewIds.container_fragment);
        // Only a bundle that finds the container empty creates the child and tracks
        // IssueContentOpenedEvent. If a fragment is already there, e.g. one restored by the
        // FragmentManager, the bundle only hides the progress bar.
        if (fragment == null) {
            // Built from the inherited content fields, which carry the values newInstance packed
            // into the arguments.
            final Fragment createdFragment = fragmentFactory.createFragment(contentId, contentVersion, contentAlias, contentName, bundle, false, style, pageLabelsEnabled, preview, forceContentSharingEnabled);
            fragmentManager.beginTransaction().add(ViewIds.container_fragment, createdFragment).commit();
            eventTracker.trackEvent(new IssueContentOpenedEvent(contentId, contentName));
        }
        // Runs in both branches, so the progress bar is hidden whenever a bundle arrives.
        hideProgress();
    }

    @Override
    public void showError() {
        final View view = getView();
        // Without a view, e.g. after it was destroyed, no error is shown.
        if (view != null) {
            // Indefinite, so the message stays up until the user acts; the OK action finishes the
            // whole activity.
            final Snackbar snackbar = com.google.android.material.snackbar.Snackbar.make(view, PurpleResourceIds.storytelling_error_message, Snackbar.LENGTH_INDEFINITE);
            snackbar.setActionTextColor(-1); // Color.WHITE
            snackbar.setAction(android.R.string.ok, v -> requireActivity().finish());
            snackbar.show();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Nullable
    @Override
    public ActionBarConfig getConfig() {
        return null;
    }
}
