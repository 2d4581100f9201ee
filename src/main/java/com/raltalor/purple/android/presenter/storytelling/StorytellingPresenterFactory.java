/*
 * Dagger factory for StorytellingViewPresenter. The module and eleven providers are stored at
 * construction without being queried; every get, through the static proxy, resolves all eleven,
 * passes them to StorytellingModule.providePresenter and checks the result for null. Because the
 * module constructs the presenter with new, each get returns a distinct presenter even when the
 * providers hand back shared dependencies.
 */
package com.raltalor.purple.android.presenter.storytelling;

import bookmarks.storage.android.api.core.BookmarkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.presenter.storytelling.sharing.ContentUrlFactory;
import com.raltalor.purple.android.ui.AppComponent;
import com.raltalor.purple.android.ui.EventTracker;

import de.psdev.asyncotto.EventBus;

import javax.inject.Provider;

public final class StorytellingPresenterFactory implements Factory<StorytellingViewPresenter> {
    /**
     * The module instance whose providePresenter performs the construction.
     */
    private final StorytellingModule module;

    /**
     * Supplies the StorytellingParams passed to the presenter as its config.
     */
    private final Provider<StorytellingParams> storytellingParamsProvider;

    /**
     * Supplies the AppComponent forwarded second to the presenter.
     */
    private final Provider<AppComponent> appComponentProvider;

    /**
     * Supplies the EventBus that reaches the presenter as its activity lifecycle hook.
     */
    private final Provider<EventBus> eventBusProvider;

    /**
     * ContentStore provider, resolved only when get runs.
     */
    private final Provider<com.raltalor.purple.android.content.ContentStore> contentStoreProvider;

    /**
     * Supplies the ActionUrlManager handed to the presenter.
     */
    private final Provider<ActionUrlManager> actionUrlManagerProvider;

    /**
     * Supplies the BookmarkManager handed to the presenter.
     */
    private final Provider<BookmarkManager> bookmarkManagerProvider;

    /**
     * Supplies the EventTracker handed to the presenter.
     */
    private final Provider<EventTracker> eventTrackerProvider;

    /**
     * Supplies the PageRepository handed to the presenter.
     */
    private final Provider<PageRepository> pageRepositoryProvider;

    /**
     * Supplies the PresenterMode forwarded unchanged to the presenter.
     */
    private final Provider<PresenterMode> modeProvider;

    /**
     * Supplies the KioskManager handed to the presenter.
     */
    private final Provider<KioskManager> kioskManagerProvider;

    /**
     * Supplies the ContentUrlFactory, the presenter's last argument.
     */
    private final Provider<ContentUrlFactory> contentUrlFactoryProvider;

    /**
     * Only stores references; no provider is called here, so construction cannot fail on a missing
     * dependency.
     */
    public StorytellingPresenterFactory(
            StorytellingModule module,
            Provider<StorytellingParams> storytellingParamsProvider,
            Provider<AppComponent> appComponentProvider,
            Provider<EventBus> eventBusProvider,
            Provider<com.raltalor.purple.android.content.ContentStore> contentStoreProvider,
            Provider<ActionUrlManager> actionUrlManagerProvider,
            Provider<BookmarkManager> bookmarkManagerProvider,
            Provider<EventTracker> eventTrackerProvider,
            Provider<PageRepository> pageRepositoryProvider,
            Provider<PresenterMode> modeProvider,
            Provider<KioskManager> kioskManagerProvider,
            Provider<ContentUrlFactory> contentUrlFactoryProvider) {
        this.module = module;
        this.storytellingParamsProvider = storytellingParamsProvider;
        this.appComponentProvider = appComponentProvider;
        this.eventBusProvider = eventBusProvider;
        this.contentStoreProvider = contentStoreProvider;
        this.actionUrlManagerProvider = actionUrlManagerProvider;
        this.bookmarkManagerProvider = bookmarkManagerProvider;
        this.eventTrackerProvider = eventTrackerProvider;
        this.pageRepositoryProvider = pageRepositoryProvider;
        this.modeProvider = modeProvider;
        this.kioskManagerProvider = kioskManagerProvider;
        this.contentUrlFactoryProvider = contentUrlFactoryProvider;
    }

    @Override
    public StorytellingViewPresenter get() {
        // Every call queries each provider again and builds a fresh presenter; nothing is cached
        // in this factory.
        return proxyProvideStorytellingPresenter(module, storytellingParamsProvider, appComponentProvider, eventBusProvider, contentStoreProvider, actionUrlManagerProvider, bookmarkManagerProvider, eventTrackerProvider, pageRepositoryProvider, modeProvider, kioskManagerProvider, contentUrlFactoryProvider);
    }

    /**
     * Same as the constructor, offered as a static entry point.
     */
    public static StorytellingPresenterFactory create(
            StorytellingModule module,

            Provider<StorytellingParams> storytellingParamsProvider,

            Provider<AppComponent> appComponentProvider,

            Provider<EventBus> eventBusProvider,

            Provider<com.raltalor.purple.android.content.ContentStore> contentStoreProvider,

            Provider<ActionUrlManager> actionUrlManagerProvider,

            Provider<BookmarkManager> bookmarkManagerProvider,

            Provider<EventTracker> eventTrackerProvider,

            Provider<PageRepository> pageRepositoryProvider,

            Provider<PresenterMode> modeProvider,

            Provider<KioskManager> kioskManagerProvider,

            Provider<ContentUrlFactory> contentUrlFactoryProvider) {
        return new StorytellingPresenterFactory(module, storytellingParamsProvider, appComponentProvider, eventBusProvider, contentStoreProvider, actionUrlManagerProvider, bookmarkManagerProvider, eventTrackerProvider, pageRepositoryProvider, modeProvider, kioskManagerProvider, contentUrlFactoryProvider);
    }

    /**
     * Lets callers with only providers build a presenter without creating a factory instance.
     */
    public static StorytellingViewPresenter proxyProvideStorytellingPresenter(
            StorytellingModule instance,

            Provider<StorytellingParams> storytellingParamsProvider,

            Provider<AppComponent> appComponentProvider,

            Provider<EventBus> eventBusProvider,

            Provider<com.raltalor.purple.android.content.ContentStore> contentStoreProvider,

            Provider<ActionUrlManager> actionUrlManagerProvider,

            Provider<BookmarkManager> bookmarkManagerProvider,

            Provider<EventTracker> eventTrackerProvider,

            Provider<PageRepository> pageRepositoryProvider,

            Provider<PresenterMode> modeProvider,

            Provider<KioskManager> kioskManagerProvider,

            Provider<ContentUrlFactory> contentUrlFactoryProvider) {
        // Providers are queried left to right in parameter order, and the resolved values are
        // forwarded by position to the module.
        return provideStorytellingPresenter(instance, storytellingParamsProvider.get(), appComponentProvider.get(), eventBusProvider.get(), contentStoreProvider.get(), actionUrlManagerProvider.get(), bookmarkManagerProvider.get(), eventTrackerProvider.get(), pageRepositoryProvider.get(), modeProvider.get(), kioskManagerProvider.get(), contentUrlFactoryProvider.get());
    }

    /**
     * Takes already-resolved values, so it can be used directly when no providers are involved.
     */
    public static StorytellingViewPresenter provideStorytellingPresenter(
            StorytellingModule instance,

            StorytellingParams config,

            AppComponent appComponent,

            EventBus lifecycleHook,

            com.raltalor.purple.android.content.ContentStore contentStore,

            ActionUrlManager actionUrlManager,

            BookmarkManager bookmarkManager,

            EventTracker eventTracker,

            PageRepository pageRepository,

            PresenterMode mode,

            KioskManager kioskManager,

            ContentUrlFactory contentUrlFactory) {
        // The module returns the presenter it just created with new; the check throws
        // NullPointerException with this message should a null ever come back.
        return Preconditions.checkNotNull(instance.providePresenter(config, appComponent, lifecycleHook, contentStore, actionUrlManager, bookmarkManager, eventTracker, pageRepository, mode, kioskManager, contentUrlFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
