/*
 * Shows one storytelling page. Its Arguments travel inside the fragment's Bundle: newInstance
 * writes them with createSavedState, and createArguments reads them back. The content id picks the
 * file. The config, event bus and metadata manager are looked up from the host on every use.
 * createEngineBuilder adds the metadata widget, and handleAction sends every action to the bus.
 * From onLoading until onDestroyed or the next load, a listener copies the engine's log into the
 * app log.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.metadata.MetadataManager;
import com.raltalor.purple.android.app.purple.PurpleResourceIds;
import com.raltalor.purple.android.commons.bundle.Content;
import com.raltalor.purple.android.commons.view.webview.MetadataJsInterface;
import com.raltalor.purple.storytellingengine.android.StorytellingConfig;
import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import com.raltalor.purple.storytellingengine.android.StorytellingLog;
import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction;

import de.psdev.asyncotto.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows one page (content) of a bundle with the storytelling engine. The page's STXML file is
 * named after the content id ("ID.stxml"). The engine config, the event bus that carries the
 * page's actions and the metadata manager come from the reader that hosts the page; the promo
 * overrides them.
 */
public class StorytellingFragment extends com.raltalor.purple.storytellingengine.android.StorytellingFragment<StorytellingFragment.Arguments> {

    private static final Logger LOG = LoggerFactory.getLogger(StorytellingFragment.class);

    private static final String STXML_EXTENSION = ".stxml";

    private StorytellingLog.Listener logListener;

    /**
     * Kept together with logListener so the listener is removed from the engine it was added to,
     * even after a different engine has loaded.
     */
    private StorytellingEngine loggedEngine;

    /**
     * Which content the page shows, and its background color.
     */
    public static class Arguments extends com.raltalor.purple.storytellingengine.android.StorytellingFragment.FragmentArguments {

        /**
         * The Bundle constructor reads the same keys that createSavedState writes, so a page
         * rebuilt from its Bundle gets the same values.
         */
        private static final String ARG_CONTENT_ID = "ARG_CONTENT_ID";
        private static final String ARG_CONTENT_ALIAS = "ARG_CONTENT_ALIAS";
        private static final String ARG_PAGE_INDEX = "ARG_PAGE_INDEX";
        private static final String ARG_BACKGROUND_COLOR = "ARG_BACKGROUND_COLOR";

        private String contentId;
        private String contentAlias;
        private int pageIndex;
        private int backgroundColor;

        public Arguments() {
        }

        /**
         * A null Bundle leaves the defaults. A missing key gives null for the strings and 0 for
         * the ints, which means no content id and no background color.
         */
        public Arguments(final Bundle arguments) {
            super(arguments);
            if (arguments != null) {
                contentId = arguments.getString(ARG_CONTENT_ID);
                contentAlias = arguments.getString(ARG_CONTENT_ALIAS);
                pageIndex = arguments.getInt(ARG_PAGE_INDEX);
                backgroundColor = arguments.getInt(ARG_BACKGROUND_COLOR);
            }
        }

        /**
         * The background color is not taken from the content and stays as it was set before.
         */
        public void setContent(Content content) {
            this.contentId = content.getId();
            this.contentAlias = content.getAlias();
            this.pageIndex = content.getPageIndex();
        }

        public void setBackgroundColor2(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public String getContentId() {
            return contentId;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        /**
         * The alias has no getter here; it only rides along in this Bundle.
         */
        @Override
        public Bundle createSavedState() {
            final Bundle bundle = super.createSavedState();
            bundle.putString(ARG_CONTENT_ID, contentId);
            bundle.putString(ARG_CONTENT_ALIAS, contentAlias);
            bundle.putInt(ARG_PAGE_INDEX, pageIndex);
            bundle.putInt(ARG_BACKGROUND_COLOR, backgroundColor);
            return bundle;
        }
    }

    /**
     * Only an Arguments instance writes the content id. Any other FragmentArguments leaves it out,
     * and getFileName then returns null.
     */
    public static StorytellingFragment newInstance(final com.raltalor.purple.storytellingengine.android.StorytellingFragment.FragmentArguments arguments) {
        final StorytellingFragment fragment = new StorytellingFragment();
        fragment.setArguments(arguments.createSavedState());
        return fragment;
    }

    /**
     * Hands a web view of the page the metadata interface; the interface is the same object for
     * every web view and needs nothing from the view.
     */
    static void attachWebView(MetadataJsInterface helper, WebView view) {
        LOG.debug("Metadata interface for web view {}", view);
    }

    @Override
    protected Arguments createArguments(final Bundle bundle) {
        return new Arguments(bundle);
    }

    @Override
    protected String getFileName() {
        // Content id "c42" gives "c42.stxml". Without arguments or a content id, the file name is
        // null.
        return arguments != null && arguments.getContentId() != null ? arguments.getContentId() + STXML_EXTENSION : null;
    }

    @Override
    protected boolean isProgressEnabled() {
        return true;
    }

    /**
     * The host's engine config with the page's metadata interface ("_metadata") added.
     */
    @Override
    protected StorytellingConfig createEngineBuilder() {
        final MetadataManager metadataManager = getMetadataManager();
        // A new interface is made on every call. It gets the metadata manager only when that
        // manager is also an ActionUrlParameterManager.
        final MetadataJsInterface metadataJsInterface = metadataManager instanceof ActionUrlParameterManager
                ? new MetadataJsInterface((ActionUrlParameterManager) metadataManager)
                : new MetadataJsInterface();
        return getBaseStorytellingConfig().toBuilder()
                .addWidget("_metadata", new WebViewAttachCallbackAlt(metadataJsInterface))
                .build();
    }

    /**
     * Looked up anew on every call, with the parent fragment checked before the activity. When the
     * fragment is detached, both checks fail and this throws IllegalStateException. That exception
     * reaches the three getters below and handleAction.
     */
    protected IssuePagerFragmentComponent getIssuePagerFragmentComponent() {
        final Fragment parent = getParentFragment();
        if (parent instanceof FragmentComponentProvider) {
            return ((FragmentComponentProvider) parent).getFragmentComponent();
        }
        final Context context = getActivity();
        if (context instanceof FragmentComponentProvider) {
            return ((FragmentComponentProvider) context).getFragmentComponent();
        }
        throw new IllegalStateException("No storytelling reader hosts " + this);
    }

    protected StorytellingConfig getBaseStorytellingConfig() {
        return getIssuePagerFragmentComponent().storytellingConfig();
    }

    protected EventBus getEventBus() {
        return getIssuePagerFragmentComponent().eventBus();
    }

    protected MetadataManager getMetadataManager() {
        return getIssuePagerFragmentComponent().metadataManager();
    }

    /**
     * The fragment at the top of this page's fragment hierarchy, which hosts the kiosk or the
     * reader; null when the page has no parent fragment.
     */
    @SuppressWarnings("unchecked")
    protected <T> T findKioskFragment() {
        // For a page inside a reader inside a kiosk fragment, the loop ends on the kiosk fragment.
        // The cast is unchecked, so asking for the wrong type fails with ClassCastException where
        // the result is assigned.
        Fragment current = getParentFragment();
        Fragment top = null;
        while (current != null) {
            top = current;
            current = current.getParentFragment();
        }
        return (T) top;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 0 counts as unset and leaves the background alone. Since 0 is also transparent black,
        // that color cannot be set this way.
        if (arguments != null && arguments.getBackgroundColor() != 0) {
            view.setBackgroundColor(arguments.getBackgroundColor());
        }
    }

    /**
     * Every action of the page goes to the event bus, where the reader or the promo handles it.
     */
    @Override
    public void handleAction(final StorytellingAction action) {
        getEventBus().post(action);
    }

    /**
     * Engine log messages of the page go to the app log while the page loads and runs.
     */
    @Override
    public void onLoading(final String fileName, final StorytellingEngine engine) {
        super.onLoading(fileName, engine);
        // Drops any listener from an earlier load first, so a reload leaves a single listener and
        // none on the old engine.
        disposeLogSubscription();
        // Tagging with the file name, as in "[c42.stxml] message", tells pages apart in the shared
        // log.
        logListener = message -> LOG.debug("[{}] {}", fileName, message);
        loggedEngine = engine;
        engine.getLog().addListener(logListener);
    }

    @Override
    public void onLoadFailed(final String fileName, final Exception e) {
        super.onLoadFailed(fileName, e);
        // Logs only the exception's message, not its stack trace.
        LOG.warn("Could not load page {}: {}", fileName, e.getMessage());
        showLoadWarning();
    }

    @Override
    public void onDestroyed(final StorytellingEngine engine) {
        // The listener comes off before the base class handles the engine's end.
        disposeLogSubscription();
        super.onDestroyed(engine);
    }

    /**
     * Tells the user that the page could not be shown.
     */
    protected void showLoadWarning() {
        // The context is null once the fragment is detached; then no toast is shown.
        final Context context = getContext();
        if (context != null) {
            Toast.makeText(context, PurpleResourceIds.storytelling_error_message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops passing the engine's log messages on.
     */
    protected void disposeLogSubscription() {
        if (loggedEngine != null && logListener != null) {
            loggedEngine.getLog().removeListener(logListener);
        }
        // Cleared even when nothing was registered, so another call only sets null again.
        loggedEngine = null;
        logListener = null;
    }

    /**
     * The engine keeps its own state; the page has nothing more to save.
     */
    @Override
    protected void saveState(final Bundle bundle) {
    }
}
