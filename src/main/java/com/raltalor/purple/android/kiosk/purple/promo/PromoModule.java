package com.raltalor.purple.android.kiosk.purple.promo;

import b.h.a.a.a.a_2;
import b.h.a.a.a.b_2;

import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.presenter.storytelling.StorytellingFragmentFactory;
import com.raltalor.purple.storytellingengine.android.StorytellingEngine;
import com.raltalor.purple.storytellingengine.android.provider.FileCacheProvider;
import com.raltalor.purple.storytellingengine.android.resource.ResourceLoader;

/**
 * Provides the promo's per-fragment engine objects, bound to one content id and version.
 */
public final class PromoModule {

    private final String contentId;

    private final int contentVersion;

    public PromoModule(String contentId, int contentVersion) {
        super();
        this.contentId = contentId;
        this.contentVersion = contentVersion;
    }

    /**
     * Content files are read for exactly the id and version given to the constructor.
     */
    public final FileCacheProvider provideContentProvider(ContentManager issueContentManager) {
        return new IssueContentFile(issueContentManager, this.contentId, this.contentVersion);
    }

    public final b_2 provideScriptEngine() {
        return new a_2();
    }

    /**
     * Caching is off and preloading on; the default style name is looked up through the content
     * provider.
     */
    public final StorytellingEngine provideStorytellingEngine(FileCacheProvider contentProvider, b_2 scriptEngine) {
        StorytellingEngine.Builder builder = new StorytellingEngine.Builder();
        builder.setContentProvider(contentProvider);
        builder.setDefaultStyle("text.css");
        builder.setResourceLoader(new ResourceLoader());
        builder.setCachingEnabled(false);
        builder.setScriptEngine(scriptEngine);
        builder.setPreloadEnabled(true);
        StorytellingEngine engine = builder.build();
        return engine;
    }

    public final StorytellingFragmentFactory providePresenterFactory() {
        return new PromoStorytellingFragmentFactory();
    }

    /**
     * Passes the outer event bus through unchanged so the promo shares it.
     */
    public final d.a.a.a_2 provideEventBus(d.a.a.a_2 eventBus) {
        return eventBus;
    }
}
