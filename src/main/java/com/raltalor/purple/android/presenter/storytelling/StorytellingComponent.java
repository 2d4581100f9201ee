/*
 * Builds a four-level Dagger component tree for storytelling: a root with application-wide
 * providers, an activity level from a StorytellingIntentHelper and an Activity, a channel level
 * from a StorytellingPresenterBuilder, and a fragment level from a StorytellingModule. Each level
 * is an inner class that reads its parents' provider fields through the enclosing instances, so an
 * object memoized at one level is shared by every child built beneath it. A level is created only
 * by its builder's build(), after that builder's required inputs are set. The inject methods copy
 * provider results into fragments and presenter hosts through static injector helpers.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.app.Activity;
import android.app.Application;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.ByteStorage;
import com.raltalor.purple.android.app.purple.config.AppConfig;
import com.raltalor.purple.android.app.menu.AppMenuView;
import com.raltalor.purple.android.app.metadata.MetadataManager;
import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.content.ContentManager;
import com.raltalor.purple.android.content.ContentStore;
import com.raltalor.purple.android.di.ActivityContextFactory;
import com.raltalor.purple.android.di.ActivityModule;
import com.raltalor.purple.android.di.ApplicationContextFactory;
import com.raltalor.purple.android.di.ConnectivityManagerFactory;
import com.raltalor.purple.android.di.ResourcesFactory;
import com.raltalor.purple.android.cache.KioskFileCache;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.presenter.storytelling.channels.ChannelArticleFragment;
import com.raltalor.purple.android.presenter.storytelling.channels.ChannelArticleFragmentInjector;
import com.raltalor.purple.android.presenter.storytelling.kiosk.KioskContentFragment;
import com.raltalor.purple.android.presenter.storytelling.kiosk.KioskContentFragmentInjector;
import com.raltalor.purple.android.presenter.storytelling.sharing.ContentUrlFactory;
import com.raltalor.purple.android.presenter.storytelling.sharing.MultiPageShareDialogFragment;
import com.raltalor.purple.android.presenter.storytelling.sharing.MultiPageShareDialogFragmentMembersInjector;
import com.raltalor.purple.android.ui.AppComponent;
import com.raltalor.purple.android.ui.EventTracker;
import com.raltalor.purple.storytellingengine.android.StorytellingConfig;
import com.raltalor.purple.storytellingengine.android.cache.FileCacheProvider;

import de.psdev.asyncotto.EventBus;

/**
 * Storytelling root dagger component.
 */
public final class StorytellingComponent implements StorytellingContentPresenterComponent {

    /**
     * These fields are assigned once by initialize() during construction and read by the inner
     * components through the enclosing instance. Nothing in this class reassigns them later.
     */
    private javax.inject.Provider<Application> applicationProvider;
    private javax.inject.Provider<PresenterMode> presenterModeProvider;
    /**
     * The raw mode is kept beside its provider because injectFragment and injectIssueFragment hand
     * the value itself to their targets.
     */
    private PresenterMode presenterMode;
    private javax.inject.Provider<EventBus> eventBusProvider;
    private javax.inject.Provider<ConnectivityMonitor> connectivityProvider;
    private javax.inject.Provider<StorytellingFragmentFactory> storytellingFragmentFactoryProvider;

    @Override
    public void inject(StorytellingContentPresenter presenter) {
        // Nothing to inject.
    }

    /**
     * Returns a fresh builder on every call. Each build() therefore yields a separate
     * ActivityComponent with its own memoized providers, while all of them share this root's
     * providers.
     */
    @Override
    public MultiIssueContentPresenterComponent.Builder multiIssueContentPresenterComponentBuilder() {
        return new ActivityComponentBuilder();
    }

    /**
     * Private, so instances come only from StorytellingComponentBuilder.build(), which has already
     * checked that the application and the mode are set.
     */
    private StorytellingComponent(StorytellingComponentBuilder builderParam) {
        initialize(builderParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final StorytellingComponentBuilder builderParam) {
        // Wraps the fixed mode so that factories taking a Provider, such as
        // MultiIssuePresenterFactory and StorytellingPresenterFactory, can receive it.
        presenterModeProvider = dagger.internal.InstanceFactory.create(builderParam.mode);
        // Wrapped by dagger.internal.DoubleCheck.provider, like the bus provider below it; the same wrapping is used on every
        // shared provider in this component.
        storytellingFragmentFactoryProvider = dagger.internal.DoubleCheck.provider(StorytellingFragmentFactoryFactory.getInstance());
        presenterMode = builderParam.mode;
        eventBusProvider = dagger.internal.DoubleCheck.provider(EventBusFactory.getInstance());

        // applicationProvider must be assigned before the next line, which builds the context and
        // connectivity factories from it. Swapping the two lines would pass a null field into
        // those factories.
        applicationProvider = dagger.internal.InstanceFactory.create(builderParam.application);
        // The chained assignment stores both factories in fields and keeps the connectivity
        // factory in a local for the monitor below. Because the monitor is memoized, every
        // ChannelArticleFragment injected under this root receives the same ConnectivityMonitor.
        ConnectivityManagerFactory connectivityHelper = connectivityManagerFactory = ConnectivityManagerFactory.create(applicationContextFactory = ApplicationContextFactory.create(applicationProvider));
        this.connectivityProvider = dagger.internal.DoubleCheck.provider(ConnectivityMonitorFactory.create(applicationProvider, connectivityHelper));

        // The ResourcesFactory is kept under the name networkModule and passed unwrapped to
        // BookmarkManagerFactory and StorytellingConfigFactory at fragment level. It exists before
        // any child component because this runs inside the constructor.
        networkModule = ResourcesFactory.create(applicationProvider);
    }

    private ResourcesFactory networkModule;

    private ConnectivityManagerFactory connectivityManagerFactory;

    private ApplicationContextFactory applicationContextFactory;

    /**
     * Entry point for the tree. The returned builder needs application(...) and presenterMode(...)
     * before build(), or build() throws IllegalStateException.
     */
    public static StorytellingContentPresenterComponent.Builder builder() {
        return new StorytellingComponentBuilder();
    }

    /**
     * Non-static, so every ActivityComponent it builds is bound to the StorytellingComponent that
     * created this builder and reads that root's providers.
     */
    private final class ActivityComponentBuilder implements MultiIssueContentPresenterComponent.Builder {
        private ActivityModule activityModule;
        private StorytellingIntentHelper module;
        private Activity activity;

        /**
         * Checks run in order: the helper first, then a default ActivityModule is supplied if none
         * was set, then the activity. If both required values are missing, the error names
         * StorytellingIntentHelper. This builder has no setter for activityModule, so the
         * component always receives the default one.
         */
        @Override
        public MultiIssueContentPresenterComponent build() {
            if (module == null) {
                throw new IllegalStateException(StorytellingIntentHelper.class.getCanonicalName() + " must be set");
            }
            if (activityModule == null) {
                this.activityModule = new ActivityModule();
            }
            if (activity == null) {
                throw new IllegalStateException(Activity.class.getCanonicalName() + " must be set");
            }
            // The builder passes itself, and the component's initialize() reads its module,
            // activityModule and activity fields directly. That is why every check above must pass
            // first.
            return new ActivityComponent(this);
        }

        @Override
        public MultiIssueContentPresenterComponent.Builder activity(Activity param) {
            setActivityImpl(param);
            return this;
        }

        @Override
        public MultiIssueContentPresenterComponent.Builder contentLoaderModule(StorytellingIntentHelper param) {
            setModuleImpl(param);
            return this;
        }

        /**
         * Rejects null immediately with NullPointerException. build()'s null checks therefore only
         * catch a setter that was never called.
         */
        public ActivityComponentBuilder setActivityImpl(Activity param) {
            dagger.internal.Preconditions.checkNotNull(param);
            this.activity = param;
            return this;
        }

        public ActivityComponentBuilder setModuleImpl(StorytellingIntentHelper param) {
            dagger.internal.Preconditions.checkNotNull(param);
            this.module = param;
            return this;
        }
    }

    /**
     * Activity-level component whose memoized providers are created once per instance. For
     * example, two fragments injected through the same ActivityComponent get one KioskManager,
     * while a second ActivityComponent makes its own.
     */
    private final class ActivityComponent implements MultiIssueContentPresenterComponent {
        private MultiIssuePresenterFactory presenterModule;
        private javax.inject.Provider<AppMenuView> menuManagerProvider;
        private javax.inject.Provider<com.raltalor.purple.android.kiosk.ContentManager> kioskContentManagerProvider;
        private javax.inject.Provider<ByteStorage> byteStorageProvider;
        private javax.inject.Provider<EventTracker> eventTrackerProvider;
        private javax.inject.Provider<ContentManager> contentProvider;
        private javax.inject.Provider<SubscriptionService> subscriptionServiceProvider;
        private ActivityContextFactory contextModule;
        private javax.inject.Provider<AppComponent> appComponentProvider;
        private javax.inject.Provider<PageRepository> pageRepositoryProvider;
        private javax.inject.Provider<AppConfig> configProvider;
        private javax.inject.Provider<MetadataManager> metadataProvider;
        private javax.inject.Provider<KioskContext> kioskContextProvider;
        private javax.inject.Provider<Activity> activityProvider;
        private javax.inject.Provider<KioskManager> kioskManagerProvider;
        private javax.inject.Provider<ActionUrlManager> actionUrlManagerProvider;

        @SuppressWarnings("unchecked")
        private ActivityComponent(ActivityComponentBuilder builderParam) {
            initialize(builderParam);
        }

        @SuppressWarnings("unchecked")
        private void initialize(final ActivityComponentBuilder builderParam) {
            // The activity, kiosk-manager and action-URL providers are assigned first because
            // MultiIssuePresenterFactory on the following lines takes all three. Assigning them
            // afterwards would hand it null fields.
            activityProvider = dagger.internal.InstanceFactory.create(builderParam.activity);
            kioskManagerProvider = dagger.internal.DoubleCheck.provider(KioskManagerProvider.create(builderParam.module));
            actionUrlManagerProvider = dagger.internal.DoubleCheck.provider(ActionUrlManagerFactory.create(builderParam.module));
            // Left unwrapped, so this component caches nothing the factory produces.
            // injectFragment passes the factory object itself to each MultiIssueFragment.
            presenterModule = MultiIssuePresenterFactory.create(builderParam.module, activityProvider, kioskManagerProvider, presenterModeProvider, actionUrlManagerProvider);
            // The providers from here on each depend only on the helper, apart from the context
            // factory, so their order among themselves is free. Each memoizes its first result for
            // this ActivityComponent.
            menuManagerProvider = dagger.internal.DoubleCheck.provider(MenuFactory.create(builderParam.module));
            kioskContentManagerProvider = dagger.internal.DoubleCheck.provider(KioskContentManagerFactory.create(builderParam.module));
            byteStorageProvider = dagger.internal.DoubleCheck.provider(ByteStorageFactory.create(builderParam.module));
            eventTrackerProvider = dagger.internal.DoubleCheck.provider(EventTrackerFactory.create(builderParam.module));
            contentProvider = dagger.internal.DoubleCheck.provider(ContentManagerFactory.create(builderParam.module));
            subscriptionServiceProvider = dagger.internal.DoubleCheck.provider(SubscriptionServiceFactory.create(builderParam.module));
            // Combines the builder's default ActivityModule with the activity provider. The result
            // feeds BookmarkManagerFactory at fragment level.
            contextModule = ActivityContextFactory.create(builderParam.activityModule, activityProvider);
            appComponentProvider = dagger.internal.DoubleCheck.provider(AppComponentFactory.create(builderParam.module));
            pageRepositoryProvider = dagger.internal.DoubleCheck.provider(PageRepositoryFactory.create(builderParam.module));
            // ConfigProvider and MetadataManagerProvider are this package's Factory classes.
            // Because of the DoubleCheck wrapper, their helper getter runs at most once per
            // ActivityComponent instead of on every get().
            configProvider = dagger.internal.DoubleCheck.provider(ConfigProvider.create(builderParam.module));
            metadataProvider = dagger.internal.DoubleCheck.provider(MetadataManagerProvider.create(builderParam.module));
            kioskContextProvider = dagger.internal.DoubleCheck.provider(KioskContextFactory.create(builderParam.module));
        }

        /**
         * Returns a new builder on each call. Each channel scope therefore gets its own kiosk file
         * cache and content store while sharing this activity's providers.
         */
        @Override
        public ContentLoaderComponent.Builder contentLoaderComponentBuilder() {
            return new ChannelComponentBuilder();
        }

        /**
         * Calls get() on each provider at injection time, so memoized values are created on the
         * first injection that needs them. The fragment factory and event bus come from the root
         * and are the same objects for every fragment in the tree.
         */
        private MultiIssueFragment injectFragment(MultiIssueFragment instance) {
            StorytellingPresenterInjector.setPresenterProvider(instance, presenterModule);
            StorytellingPresenterInjector.setFragmentFactory(instance, storytellingFragmentFactoryProvider.get());
            StorytellingPresenterInjector.setMenuNavigator(instance, menuManagerProvider.get());
            StorytellingPresenterInjector.setMode(instance, presenterMode);
            StorytellingPresenterInjector.setEventBus(instance, eventBusProvider.get());
            StorytellingPresenterInjector.setIssueStateMonitor(instance, kioskContentManagerProvider.get());
            return instance;
        }

        @Override
        public void inject(MultiIssueFragment target) {
            injectFragment(target);
        }

        /**
         * Inner to ActivityComponent, so the ChannelComponent it builds reuses that activity's
         * kiosk content manager, byte storage and event tracker providers.
         */
        private final class ChannelComponentBuilder implements ContentLoaderComponent.Builder {
            private StorytellingPresenterBuilder module;

            /**
             * Requires presenterBuilder(...) first. Otherwise it throws IllegalStateException
             * naming StorytellingPresenterBuilder.
             */
            @Override
            public ContentLoaderComponent build() {
                if (module == null) {
                    throw new IllegalStateException(StorytellingPresenterBuilder.class.getCanonicalName() + " must be set");
                }
                return new ChannelComponent(this);
            }

            @Override
            public ContentLoaderComponent.Builder presenterBuilder(StorytellingPresenterBuilder param) {
                setModuleImpl(param);
                return this;
            }

            public ChannelComponentBuilder setModuleImpl(StorytellingPresenterBuilder param) {
                dagger.internal.Preconditions.checkNotNull(param);
                this.module = param;
                return this;
            }
        }

        /**
         * Channel-level component. The StorytellingPresenterBuilder supplies the cache, store and
         * content-loader factories, and these are combined with providers from the enclosing
         * ActivityComponent.
         */
        private final class ChannelComponent implements ContentLoaderComponent {
            private KioskContentLoaderFactory channelModule;
            private javax.inject.Provider<KioskFileCache> kioskFileCacheProvider;
            private javax.inject.Provider<ContentStore> contentStoreProvider;

            @SuppressWarnings("unchecked")
            private ChannelComponent(ChannelComponentBuilder builderParam) {
                initialize(builderParam);
            }

            @SuppressWarnings("unchecked")
            private void initialize(final ChannelComponentBuilder builderParam) {
                // The order is required. The file cache provider feeds ContentStoreFactory, and
                // the content store then feeds the loader factory here and, at fragment level,
                // FileCacheProviderFactory and StorytellingPresenterFactory.
                this.kioskFileCacheProvider = dagger.internal.DoubleCheck.provider(KioskFileCacheFactory.create(builderParam.module, ActivityComponent.this.kioskContentManagerProvider));
                this.contentStoreProvider = dagger.internal.DoubleCheck.provider(ContentStoreFactory.create(builderParam.module, kioskFileCacheProvider));
                // Left unwrapped and handed to each KioskContentFragment as its presenter
                // provider, so nothing it produces is cached at this level.
                channelModule = KioskContentLoaderFactory.create(builderParam.module, contentStoreProvider, ActivityComponent.this.byteStorageProvider, ActivityComponent.this.eventTrackerProvider);
            }

            private KioskContentFragment injectKioskView(KioskContentFragment instance) {
                KioskContentFragmentInjector.injectPresenterProvider(instance, channelModule);
                KioskContentFragmentInjector.injectEventTracker(instance, ActivityComponent.this.eventTrackerProvider.get());
                KioskContentFragmentInjector.injectFragmentFactory(instance, storytellingFragmentFactoryProvider.get());
                return instance;
            }

            /**
             * The kiosk content manager here comes from the AppComponent's getKioskContent(), not
             * from kioskContentManagerProvider. The connectivity monitor comes from the root
             * component rather than from this level.
             */
            private ChannelArticleFragment injectChannelView(ChannelArticleFragment instance) {
                ChannelArticleFragmentInjector.setKioskContentManager(instance, ActivityComponent.this.appComponentProvider.get().getKioskContent());
                ChannelArticleFragmentInjector.setContentManager(instance, ActivityComponent.this.contentProvider.get());
                ChannelArticleFragmentInjector.setSubscriptionService(instance, ActivityComponent.this.subscriptionServiceProvider.get());
                ChannelArticleFragmentInjector.setConnectivityMonitor(instance, connectivityProvider.get());
                ChannelArticleFragmentInjector.setKioskManager(instance, ActivityComponent.this.kioskManagerProvider.get());
                ChannelArticleFragmentInjector.setEventTracker(instance, ActivityComponent.this.eventTrackerProvider.get());
                ChannelArticleFragmentInjector.setFragmentFactory(instance, storytellingFragmentFactoryProvider.get());
                return instance;
            }

            @Override
            public void inject(KioskContentFragment target) {
                injectKioskView(target);
            }

            @Override
            public void inject(ChannelArticleFragment target) {
                injectChannelView(target);
            }

            /**
             * Returns a new builder each call. Each fragment component built from it gets its own
             * bookmark manager, params and config while sharing this channel's content store and
             * kiosk file cache.
             */
            @Override
            public IssuePagerFragmentComponent.Builder issuePagerFragmentComponentBuilder() {
                return new FragmentComponentBuilderImpl();
            }

            /**
             * Needs setModule(...) before build(). A missing module throws IllegalStateException
             * naming StorytellingModule.
             */
            private final class FragmentComponentBuilderImpl implements IssuePagerFragmentComponent.Builder {
                private StorytellingModule module;

                @Override
                public IssuePagerFragmentComponent build() {
                    if (module == null) {
                        throw new IllegalStateException(StorytellingModule.class.getCanonicalName() + " must be set");
                    }
                    return new FragmentComponentImpl(this);
                }

                @Override
                public IssuePagerFragmentComponent.Builder setModule(StorytellingModule param) {
                    setModuleImpl(param);
                    return this;
                }

                public FragmentComponentBuilderImpl setModuleImpl(StorytellingModule param) {
                    dagger.internal.Preconditions.checkNotNull(param);
                    this.module = param;
                    return this;
                }
            }

            /**
             * Fragment-level component that combines the StorytellingModule with providers from
             * all three enclosing levels. It reaches them through StorytellingComponent.this,
             * ActivityComponent.this and ChannelComponent.this.
             */
            private final class FragmentComponentImpl implements IssuePagerFragmentComponent {
                private StorytellingPresenterFactory presenterModuleInstance;
                private javax.inject.Provider<StorytellingConfig> storytellingConfigProvider;
                private javax.inject.Provider<String> stringProvider;
                private javax.inject.Provider<bookmarks.storage.android.api.core.BookmarkManager> bookmarkManagerProvider;
                private javax.inject.Provider<FileCacheProvider> fileCacheProviderProvider;
                private javax.inject.Provider<StorytellingParams> paramsProvider;
                private javax.inject.Provider<ContentUrlFactory> contentUrlFactoryProvider;

                @SuppressWarnings("unchecked")
                private FragmentComponentImpl(FragmentComponentBuilderImpl builderParam) {
                    initialize(builderParam);
                }

                @SuppressWarnings("unchecked")
                private void initialize(final FragmentComponentBuilderImpl builderParam) {
                    // The String provider from ContentIdFactory must exist first because
                    // BookmarkManagerFactory takes it. StorytellingConfigFactory later takes the
                    // bookmark manager, so these lines cannot be reordered freely.
                    this.stringProvider = dagger.internal.DoubleCheck.provider(ContentIdFactory.create(builderParam.module, ActivityComponent.this.activityProvider));
                    this.bookmarkManagerProvider = dagger.internal.DoubleCheck.provider(BookmarkManagerFactory.create(builderParam.module, ActivityComponent.this.contextModule, stringProvider, StorytellingComponent.this.networkModule));
                    this.fileCacheProviderProvider = dagger.internal.DoubleCheck.provider(FileCacheProviderFactory.create(builderParam.module, ChannelComponent.this.contentStoreProvider));
                    this.paramsProvider = dagger.internal.DoubleCheck.provider(StorytellingParamsFactory.create(builderParam.module, StorytellingComponent.this.applicationProvider));
                    this.contentUrlFactoryProvider = dagger.internal.DoubleCheck.provider(ContentUrlFactoryFactory.create(builderParam.module, ActivityComponent.this.configProvider));
                    // Takes twelve inputs from every level and must follow the params, bookmark
                    // and content URL providers it receives. It stays unwrapped, and
                    // injectIssueFragment passes the factory itself to each PresenterHost.
                    this.presenterModuleInstance = StorytellingPresenterFactory.create(builderParam.module, paramsProvider, ActivityComponent.this.appComponentProvider, StorytellingComponent.this.eventBusProvider, ChannelComponent.this.contentStoreProvider, ActivityComponent.this.actionUrlManagerProvider, bookmarkManagerProvider, ActivityComponent.this.eventTrackerProvider, ActivityComponent.this.pageRepositoryProvider, StorytellingComponent.this.presenterModeProvider, ActivityComponent.this.kioskManagerProvider, contentUrlFactoryProvider);
                    // Assigned last because it needs the file cache and bookmark manager providers
                    // from above. The ResourcesFactory and kiosk context come from the root and
                    // activity levels.
                    this.storytellingConfigProvider = dagger.internal.DoubleCheck.provider(StorytellingConfigFactory.create(builderParam.module, StorytellingComponent.this.applicationProvider, fileCacheProviderProvider, bookmarkManagerProvider, StorytellingComponent.this.networkModule, ActivityComponent.this.kioskContextProvider));
                }

                @Override
                public EventBus eventBus() {
                    // This is the root's memoized bus, so every fragment component in the tree
                    // returns the same EventBus.
                    return eventBusProvider.get();
                }

                @Override
                public MetadataManager metadataManager() {
                    // Comes from the enclosing ActivityComponent, so all fragment components under
                    // one activity share one MetadataManager.
                    return ActivityComponent.this.metadataProvider.get();
                }

                @Override
                public StorytellingConfig storytellingConfig() {
                    // Memoized per fragment component. The first call builds the config from the
                    // file cache, bookmark manager, ResourcesFactory and kiosk context providers.
                    return storytellingConfigProvider.get();
                }

                /**
                 * PresenterHostMembersInjector.inject is overloaded by argument type, so each call
                 * sets a different member. The kiosk file cache is the enclosing
                 * ChannelComponent's, and presenterModuleInstance is passed as the factory rather
                 * than as a created presenter.
                 */
                private PresenterHost injectIssueFragment(PresenterHost instance) {
                    PresenterHostMembersInjector.inject(instance, eventBusProvider.get());
                    PresenterHostMembersInjector.inject(instance, bookmarkManagerProvider.get());
                    PresenterHostMembersInjector.inject(instance, storytellingFragmentFactoryProvider.get());
                    PresenterHostMembersInjector.inject(instance, ActivityComponent.this.appComponentProvider.get());
                    PresenterHostMembersInjector.inject(instance, fileCacheProviderProvider.get());
                    PresenterHostMembersInjector.inject(instance, kioskFileCacheProvider.get());
                    PresenterHostMembersInjector.inject(instance, ActivityComponent.this.eventTrackerProvider.get());
                    PresenterHostMembersInjector.inject(instance, paramsProvider.get());
                    PresenterHostMembersInjector.inject(instance, presenterModuleInstance);
                    PresenterHostMembersInjector.inject(instance, presenterMode);
                    return instance;
                }

                /**
                 * The params object is memoized per fragment component. A share dialog and a
                 * PresenterHost injected through the same component therefore receive the same
                 * StorytellingParams, and the kiosk file cache comes from the channel level.
                 */
                private MultiPageShareDialogFragment injectPresenterView(MultiPageShareDialogFragment instance) {
                    MultiPageShareDialogFragmentMembersInjector.injectIssuePagerConfiguration(instance, paramsProvider.get());
                    MultiPageShareDialogFragmentMembersInjector.injectSharingManager(instance, contentUrlFactoryProvider.get());
                    MultiPageShareDialogFragmentMembersInjector.injectPurpleContentProvider(instance, kioskFileCacheProvider.get());
                    return instance;
                }

                @Override
                public void inject(MultiPageShareDialogFragment target) {
                    injectPresenterView(target);
                }

                @Override
                public void inject(PresenterHost target) {
                    injectIssueFragment(target);
                }
            }
        }
    }

    /**
     * Static because it builds the root and needs no enclosing instance. build() checks the
     * application before the mode, so with both missing the error names Application.
     */
    private static final class StorytellingComponentBuilder implements StorytellingContentPresenterComponent.Builder {
        private PresenterMode mode;
        private Application application;

        @Override
        public StorytellingContentPresenterComponent build() {
            if (application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            }
            if (mode == null) {
                throw new IllegalStateException(PresenterMode.class.getCanonicalName() + " must be set");
            }
            return new StorytellingComponent(this);
        }

        @Override
        public StorytellingContentPresenterComponent.Builder application(Application param) {
            setApplicationImpl(param);
            return this;
        }

        @Override
        public StorytellingContentPresenterComponent.Builder presenterMode(PresenterMode param) {
            setModeImpl(param);
            return this;
        }

        /**
         * Null arguments fail here with NullPointerException rather than later in build().
         */
        public StorytellingComponentBuilder setApplicationImpl(Application param) {
            dagger.internal.Preconditions.checkNotNull(param);
            this.application = param;
            return this;
        }

        public StorytellingComponentBuilder setModeImpl(PresenterMode param) {
            dagger.internal.Preconditions.checkNotNull(param);
            this.mode = param;
            return this;
        }
    }

}
