/*
 * Exposes the PageRepository returned by StorytellingIntentHelper.getPreferences as a Dagger
 * binding. get() runs through the proxy into providePageRepository, which asks the helper afresh
 * on every call.
 */
package com.raltalor.purple.android.presenter.storytelling;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.pages.PageRepository;

/**
 * Dagger factory that takes the PageRepository from StorytellingIntentHelper (the bookmarked pages) and rejects a null
 * result.
 */
public final class PageRepositoryFactory implements Factory<PageRepository> {
    private final StorytellingIntentHelper helper;

    public PageRepositoryFactory(StorytellingIntentHelper helper) {
        this.helper = helper;
    }

    @Override
    public PageRepository get() {
        return proxyProvidePageRepository(helper);
    }

    public static PageRepositoryFactory create(StorytellingIntentHelper helper) {
        return new PageRepositoryFactory(helper);
    }

    public static PageRepository proxyProvidePageRepository(StorytellingIntentHelper helper) {
        return providePageRepository(helper);
    }

    public static PageRepository providePageRepository(StorytellingIntentHelper helper) {
        // Throws a NullPointerException with this message if getPreferences yields null, so
        // injection never receives a null repository.
        return Preconditions.checkNotNull(helper.getPreferences(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
