/*
 * Shows the articles of one publication in a vertical staggered grid for a single pager page. The
 * publication id and the portrait and landscape channel configs travel in the fragment's
 * arguments, so the fragment can rebuild its layout after a rotation without its parent. Each
 * kiosk update finds the publication in the new catalog, picks the config for the current
 * orientation, works out the column count and a scale factor, and passes them to the injected
 * ChannelArticleAdapter. The adapter animates only while the page is visible to the user. The
 * kiosk listener is added in onActivityCreated and removed in releaseViews.
 */
package com.raltalor.purple.android.kiosk.purple.channel;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.raltalor.purple.android.app.ActionBarConfig;
import de.veltelio.carusmusic.resources.ViewIds;
import com.raltalor.purple.android.app.purple.LayoutResources;
import com.raltalor.purple.android.commons.view.ViewUtils;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.purple.FragmentComponent;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.IssueUtils;
import com.raltalor.purple.android.kiosk.purple.KioskChannelFragmentComponent;
import com.raltalor.purple.android.kiosk.purple.KioskComponentFragment;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;

import org.lucasr.twowayview.TwoWayLayoutManager;
import org.lucasr.twowayview.widget.StaggeredGridLayoutManager;
import org.lucasr.twowayview.widget.TwoWayView;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChannelFragment extends KioskComponentFragment implements KioskManager.KioskEventListener {

    private static final Logger logger = LoggerFactory.getLogger(ChannelFragment.class);

    private static final String ARG_PUBLICATION_ID = "ARG_PUBLICATION_ID";

    private static final String ARG_CHANNEL_CONFIG_PORTRAIT = "ARG_CHANNEL_CONFIG_PORTRAIT";

    private static final String ARG_CHANNEL_CONFIG_LANDSCAPE = "ARG_CHANNEL_CONFIG_LANDSCAPE";

    private static final String ARGS_IS_FIRST_CHANNEL = "ARGS_IS_FIRST_CHANNEL";

    IssueRepository kioskSyncManager;

    /**
     * Injected by the channel component built in bindHost; the null checks in onDestroyView and
     * setUserVisibleHint cover calls that come before injection.
     */
    ChannelArticleAdapter articleAdapter;

    private TwoWayView articleList;

    /**
     * Both orientation configs are stored as Parcelables, so onKioskUpdated can choose one at any
     * time without going back to the caller.
     */
    public static ChannelFragment newInstance(Publication publication, OrientationChannelConfig config, boolean isFirst) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PUBLICATION_ID, publication.getId());
        args.putParcelable(ARG_CHANNEL_CONFIG_PORTRAIT, config.getPortrait());
        args.putParcelable(ARG_CHANNEL_CONFIG_LANDSCAPE, config.getLandscape());
        args.putBoolean(ARGS_IS_FIRST_CHANNEL, isFirst);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with removeListener in releaseViews; until then every kiosk update rebuilds this
        // page's layout.
        kioskSyncManager.addListener(this);
    }

    @Override
    public void onDownloadComplete() {
        // nothing to do here
    }

    @Override
    public void onReset() {
        // nothing to do here
    }

    @Override
    public void onLoadFinished() {
        // nothing to do here
    }

    @Override
    public void onLoadStarted() {
        // nothing to do here
    }

    @Override
    public void onKioskUpdated(Catalog kiosk) {
        // The orientation decides which stored config is read.
        final Configuration configuration = getResources().getConfiguration();
        final boolean isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        final String configParameter = isLandscape ? ARG_CHANNEL_CONFIG_LANDSCAPE : ARG_CHANNEL_CONFIG_PORTRAIT;

        Bundle args = getArguments();
        // If the publication is no longer in the catalog, the adapter keeps its old content, but
        // the layout manager below is still replaced.
        Publication publication = IssueUtils.findPublicationById(kiosk, args.getString(ARG_PUBLICATION_ID));
        Parcelable parcelable = args.getParcelable(configParameter);
        // Throws NullPointerException when the arguments hold no config for the current
        // orientation.
        com.google.common.base.Preconditions.checkNotNull(parcelable);
        ChannelConfig config = (ChannelConfig) parcelable;

        int gridColumns = 1;
        int spacing = 0;
        if (config.multiColumn) {
            // Integer division gives the column count, with at least one column; for example, 800
            // dp with a teaser width of 300 gives 2 columns, and 250 dp gives 0, which is raised
            // to 1.
            gridColumns = Math.max(1, configuration.screenWidthDp / config.teaserWidth);
            spacing = config.spacingDp;
        }

        final float availableWidth = configuration.screenWidthDp;
        // Scale from teaser width to screen width; for example, 800 dp across 2 columns of 300
        // gives 800 / 600 ≈ 1.33, and a single column gives 800 / 300 ≈ 2.67.
        final float factor = availableWidth / (config.teaserWidth * gridColumns);
        if (publication != null) {
            articleAdapter.updateChannel(publication, config, factor, gridColumns);
        }

        // A new layout manager is set on each update, so a changed column count takes effect
        // immediately.
        articleList.setLayoutManager(new StaggeredGridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL, gridColumns, 1));
    }

    @Override
    protected void bindHost(FragmentComponent fragmentComponent) {
        // A child component is built with a ChannelPresenterFactory module tied to this fragment,
        // and the fragment is injected from it, which also provides articleAdapter.
        final KioskChannelFragmentComponent.Builder channelComponentBuilder = fragmentComponent.channelComponentBuilder();
        channelComponentBuilder.fragmentModule(new ChannelPresenterFactory(this));
        final KioskChannelFragmentComponent channelComponent = channelComponentBuilder.build();
        channelComponent.inject(this);
    }

    @Override
    protected void saveState(Bundle outState) {
        // nothing to do here
    }

    @Override
    protected void releaseViews() {
        // Stops kiosk updates from reaching a view that is being released.
        kioskSyncManager.removeListener(this);
        articleList = null;
    }

    @Override
    public void onError(KioskManager.ErrorType errorType, Exception exception, Catalog cachedKiosk) {
        // nothing to do here
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_channel, container, false);
    }

    @Override
    public void onDestroyView() {
        // The adapter is paused and detached from the list before the view is destroyed.
        if (articleAdapter != null) {
            articleAdapter.onPause();
        }
        if (articleList != null) {
            articleList.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        articleList = (TwoWayView) ViewUtils.findView(view, ViewIds.recylcer_channel_articles);
        // set the user visibility of the article adapter
        articleAdapter.setAnimated(getUserVisibleHint());
        articleList.setAdapter(articleAdapter);
    }

    @Nullable
    @Override
    public ActionBarConfig getConfig() {
        return null;
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (articleAdapter != null) {
            articleAdapter.setAnimated(isVisibleToUser);
        }
    }
}
