/*
 * Abstract content fragment that reads the content's identity and display options from its
 * arguments while attaching. It reconciles the content version with the activity intent and builds
 * its ContentLoaderComponent from the parent MultiIssueFragment's component. Because attachHost
 * runs inside onAttach, all these fields and presenterComponent are set before onCreate
 * initializes the presenter. The view is a loading host layout, and visibility hints are passed on
 * to child fragments.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.common.base.Preconditions;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.kiosk.purple.model.TocStyle;

import java.util.List;
import java.util.Map;

public abstract class StorytellingContentFragment<V extends StorytellingContentView, T extends BaseContentPresenter<V>> extends PresenterFragment<V, T> implements StorytellingContentView {

    protected ContentLoaderComponent presenterComponent;

    protected int contentVersion;

    protected String contentAlias;

    protected String contentId;

    protected String contentName;

    protected TocStyle style;

    protected boolean pageLabelsEnabled;

    protected boolean preview;

    protected boolean forceContentSharingEnabled;

    @Override
    protected void attachHost(final Context context) {
        // Arguments are required here; the getters below are called on them directly.
        final Bundle arguments = getArguments();

        // A missing name becomes "" and a missing alias stays null.
        contentName = arguments.getString("ARG_CONTENT_NAME", "");
        contentAlias = arguments.getString("ARG_CONTENT_ALIAS", null);
        contentId = arguments.getString("ARG_CONTENT_ID");
        // Content id is mandatory: a missing ARG_CONTENT_ID throws a NullPointerException during
        // attach.
        Preconditions.checkNotNull(contentId);

        // getInt yields 0 when the argument is absent.
        final int contentVersion = arguments.getInt("ARG_CONTENT_VERSION");

        final Intent intent = requireActivity().getIntent();
        final String targetContentId = intent.getStringExtra("EXTRA_CONTENT_ID");
        // -1 marks a missing version extra.
        final int targetContentVersion = intent.getIntExtra("EXTRA_CONTENT_VERSION", -1);

        this.contentVersion = resolveVersion(contentId, contentVersion, targetContentId, targetContentVersion);
        // The style is stored as an ordinal, so 0 or an absent argument picks the first TocStyle
        // and an out-of-range value throws ArrayIndexOutOfBoundsException.
        style = TocStyle.values()[arguments.getInt("ARG_TOC_STYLE")];
        pageLabelsEnabled = arguments.getBoolean("ARG_TOC_PAGE_LABELS_ENABLED");
        preview = arguments.getBoolean("ARG_PREVIEW");
        forceContentSharingEnabled = arguments.getBoolean("ARG_FORCE_CONTENT_SHARING_ENABLED");
        final Fragment parentFragment = getParentFragment();
        // Only a MultiIssueFragment parent is accepted, since the loader component comes from its
        // component; any other parent, or none, throws.
        if (parentFragment instanceof MultiIssueFragment) {
            final MultiIssueFragment multiIssueContentFragment = (MultiIssueFragment) parentFragment;
            final ContentLoaderComponent.Builder contentPresenterBuilder = multiIssueContentFragment.getComponent().contentLoaderComponentBuilder();
            // The builder gets the resolved version in this.contentVersion, not the local argument
            // value.
            contentPresenterBuilder.presenterBuilder(new StorytellingPresenterBuilder(contentId, contentName, this.contentVersion));
            presenterComponent = contentPresenterBuilder.build();
        } else {
            throw new IllegalStateException("context is not PresenterActivity");
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutResources.fragment_loading_fragment_host, container, false);
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The child fragment manager is only queried once the fragment is added, so hints set
        // before attachment are not forwarded.
        if (isAdded()) {
            final List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments == null) {
                return;
            }
            // propagate visibility hint to child fragments
            for (final Fragment fragment : fragments) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    /**
     * The intent target wins only when it names this same content. For example, content "a" at
     * version 3 with target "a" at version 5 gives 5, while target "b" gives 3. A null
     * targetContentId keeps contentVersion.
     */
    protected int resolveVersion(String contentId, int contentVersion, String targetContentId, int targetContentVersion) {
        // contentId is non-null after the attach check, so equals is safe; if the intent names
        // this content but lacks a version, the result is -1, because 3 differs from -1.
        if (contentId.equals(targetContentId) && contentVersion != targetContentVersion) {
            return targetContentVersion;
        } else {
            return contentVersion;
        }
    }

    @Override
    protected void saveState(final Bundle outState) {

    }

    @Override
    protected void releaseViews() {

    }

    /**
     * Must return a non-null map, possibly empty.
     */
    @NonNull
    public abstract Map<String, String> getTrackingParams();

}
