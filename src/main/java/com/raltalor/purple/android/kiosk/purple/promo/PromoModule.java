/*
 * Provider methods for one promo's storytelling scope, keyed by the content id and version that
 * PromoFragment.bindHost passes in. The file cache provider built from those values feeds the
 * StorytellingConfig, along with a bookmark manager set as its script engine. The remaining
 * methods return a promo fragment factory and the event bus they receive.
 */
package com.raltalor.purple.android.kiosk.purple.promo;

import bookmarks.storage.android.api.core.DefaultBookmarkManager;
import bookmarks.storage.android.api.core.BookmarkManager;

import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.presenter.storytelling.StorytellingFragmentFactory;
import com.raltalor.purple.storytellingengine.android.StorytellingConfig;
import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;
import com.raltalor.purple.storytellingengine.android.resource.ResourceLoader;

public final class PromoModule {

    private final String contentId;

    private final int contentVersion;

    public PromoModule(String contentId, int contentVersion) {
        super();
        this.contentId = contentId;
        this.contentVersion = contentVersion;
    }

    public final FileCacheProvider provideFileCacheProvider(ContentManager issueContentManager) {
        // Each call creates a new file provider for this content id and version.
        return new IssueContentFile(issueContentManager, this.contentId, this.contentVersion);
    }

    public final BookmarkManager provideScriptEngine() {
        return new DefaultBookmarkManager();
    }

    /**
     * Depends on the file cache provider and bookmark manager from the methods above.
     */
    public final StorytellingConfig provideStorytellingConfig(FileCacheProvider contentProvider, BookmarkManager scriptEngine) {
        StorytellingConfig.Builder builder = new StorytellingConfig.Builder();
        builder.setCacheProvider(contentProvider);
        builder.setStylesheetName("text.css");
        builder.addResourceLoader(new ResourceLoader());
        // Caching is off while preloading is on; the stylesheet name is fixed to text.css and one
        // ResourceLoader is added.
        builder.setCachingEnabled(false);
        builder.setScriptEngine(scriptEngine);
        builder.setPreloadEnabled(true);
        return builder.build();
    }

    public final StorytellingFragmentFactory provideStorytellingFragmentFactory() {
        return new PromoStorytellingFragmentFactory();
    }

    /**
     * Returns the bus it receives unchanged, so the promo scope uses the same bus that was
     * supplied to it.
     */
    public final de.psdev.asyncotto.EventBus provideEventBus(de.psdev.asyncotto.EventBus eventBus) {
        return eventBus;
    }
}
