/*
 * Presents a storytelling content bundle in a StorytellingPresenterView and turns user input into
 * navigation, sharing and bookmark changes. Action URLs (while resumed), engine events from the
 * event bus (while started) and storytelling actions are matched against UrlPatterns and become
 * page jumps, share sheets, element jumps or calls to the ActionUrlManager. Two BehaviorSubjects
 * hold shared state: contentBundleSubject gets the bundle once global.js has been loaded in
 * onReady and drives how the view is configured, and bookmarkChangeSubject starts a bookmark
 * lookup that refreshes the view's interactive state. setView subscribes to both and clearView
 * disposes those subscriptions. onRestoreState registers with the BookmarkManager, whose onReady
 * callback starts the script load.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.google.common.base.Charsets;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.io.CharStreams;
import com.raltalor.purple.android.app.ActionUrl;
import com.raltalor.purple.android.app.ActionUrlHandler;
import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.pages.PageEntry;
import com.raltalor.purple.android.app.pages.PageRepository;
import com.raltalor.purple.android.commons.bundle.BundleUtils;
import com.raltalor.purple.android.commons.bundle.Content;
import com.raltalor.purple.android.commons.bundle.ContentBundle;
import com.raltalor.purple.android.commons.bundle.Index;
import com.raltalor.purple.android.commons.bundle.Navigation;
import com.raltalor.purple.android.commons.bundle.NavigationNode;
import com.raltalor.purple.android.commons.bundle.SharingProperties;
import com.raltalor.purple.android.content.ContentStore;
import com.raltalor.purple.android.presenter.BasePresenter;
import com.raltalor.purple.android.presenter.PresenterState;
import com.raltalor.purple.android.deeplink.UrlPatterns;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.purple.IssueUtils;
import com.raltalor.purple.android.kiosk.purple.model.ContentIdKt;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.PreviewIssue;
import com.raltalor.purple.android.kiosk.purple.model.entities.PublicationBase;
import com.raltalor.purple.android.presenter.storytelling.pagination.PageIndex;
import com.raltalor.purple.android.presenter.storytelling.pagination.PageMarker;
import com.raltalor.purple.android.presenter.storytelling.pagination.PageStub;
import com.raltalor.purple.android.presenter.storytelling.pagination.SceneBinder;
import com.raltalor.purple.android.presenter.storytelling.pagination.StageBinder;
import com.raltalor.purple.android.presenter.storytelling.sharing.ContentUrlFactory;
import com.raltalor.purple.android.presenter.storytelling.toc.StorytellingViewState;
import com.raltalor.purple.android.presenter.storytelling.i3.events.content.ContentOpenFailedEvent;
import com.raltalor.purple.android.presenter.storytelling.i3.events.content.ContentUrlOpenedEvent;
import com.raltalor.purple.android.presenter.storytelling.i3.events.page.PagePresenterEvent;
import com.raltalor.purple.android.ui.AppComponent;
import com.raltalor.purple.android.ui.EventTracker;
import com.raltalor.purple.storytellingengine.android.widget.action.ActionUrlEventAction;
import com.raltalor.purple.storytellingengine.android.widget.action.JumpToPageAction;
import com.raltalor.purple.storytellingengine.android.widget.action.OpenEventAction;
import com.raltalor.purple.storytellingengine.android.widget.action.STOpenFileAction;
import com.raltalor.purple.storytellingengine.android.widget.action.STOpenWebUrlAction;
import com.raltalor.purple.storytellingengine.android.widget.action.StorytellingAction;
import com.raltalor.purple.storytellingengine.android.widget.stage.JumpToElementAlignment;

import de.psdev.asyncotto.EventBus;
import vendor.bridge.web.script.api.BookmarkListener;
import bookmarks.storage.android.api.core.BookmarkManager;
import com.squareup.otto.Subscribe;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves both as an ActionUrlHandler and as the BookmarkListener of the BookmarkManager. The
 * inherited view field may be null, so entry points either return early without a view or fail
 * fast through Preconditions.
 */
public class StorytellingViewPresenter extends BasePresenter<StorytellingPresenterView> implements ActionUrlHandler, BookmarkListener {

    private static final Logger logger = LoggerFactory.getLogger(StorytellingViewPresenter.class);
    private final AppComponent settings;
    private final ActionUrlManager actionUrlManager;
    private final PresenterMode presenterMode;
    private final KioskManager kioskManager;
    private final EventTracker eventPublisher;
    private final ContentStore contentStore;
    private final EventBus eventBus;
    private final BookmarkManager actionHandlerRegistry;
    /**
     * Holds the global.js load started in onReady. It is kept apart from viewDisposables so that
     * detaching a view does not cancel that load.
     */
    private final io.reactivex.disposables.CompositeDisposable bindingDisposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Holds the two subscriptions made in setView. clearView clears them so a detached view gets
     * no further callbacks.
     */
    private final io.reactivex.disposables.CompositeDisposable viewDisposables = new io.reactivex.disposables.CompositeDisposable();
    private final ContentUrlFactory urlFactory;
    /**
     * A BehaviorSubject replays its latest bundle to each new subscriber, so a view attached after
     * onReady is still configured. An absent value means the script load failed while no view was
     * attached.
     */
    private final io.reactivex.subjects.BehaviorSubject<Optional<ContentBundle>> contentBundleSubject = io.reactivex.subjects.BehaviorSubject.create();

    /**
     * The emitted object carries no data. Each emission is only a signal to look up the bookmarks
     * of the current page again.
     */
    private final io.reactivex.subjects.BehaviorSubject<Object> bookmarkChangeSubject = io.reactivex.subjects.BehaviorSubject.create();

    private final EventSubscriber eventSubscriber;
    private final PageRepository bookmarkStore;
    private final StorytellingParams config;

    /**
     * Only stores collaborators. Subscriptions and registrations wait for the lifecycle callbacks
     * (setView, onStart, onResume, onRestoreState).
     */
    public StorytellingViewPresenter(
            StorytellingParams config,
            AppComponent settings,
            EventBus eventBus,
            ContentStore contentStore,
            ActionUrlManager actionUrlManager,
            BookmarkManager actionHandlerRegistry,
            EventTracker eventPublisher,
            PageRepository bookmarkStore,
            PresenterMode presenterMode,
            KioskManager kioskManager,
            ContentUrlFactory urlFactory) {

        this.config = config;
        this.settings = settings;
        this.eventBus = eventBus;
        this.contentStore = contentStore;
        this.actionUrlManager = actionUrlManager;
        this.actionHandlerRegistry = actionHandlerRegistry;
        this.eventPublisher = eventPublisher;
        this.bookmarkStore = bookmarkStore;
        this.presenterMode = presenterMode;
        this.kioskManager = kioskManager;
        this.urlFactory = urlFactory;
        this.eventSubscriber = new EventSubscriber(this);
    }

    /**
     * Loads the {@code global.js} script from the content store.
     *
     * @return the script, or an empty string if it could not be read
     */
    private Observable<String> loadGlobalJs() {
        // fromCallable defers the file read until subscription, so the thread comes from
        // subscribeOn in onReady. An IOException becomes an empty string, so the chain still emits
        // and the bundle is still published. Other exceptions reach the subscriber's error
        // handler.
        return Observable.fromCallable(() -> {
            try (InputStreamReader reader = new InputStreamReader(contentStore.openFile("global.js"), Charsets.UTF_8)) {
                return CharStreams.toString(reader);
            } catch (IOException e) {
                logger.debug("Could not find global javascript. {}", e.getMessage());
                return "";
            }
        });
    }

    /**
     * Gives the view the issue-level share text from the URL factory together with the configured
     * issue and page ids. Throws NullPointerException when no view is attached.
     */
    private void showIssue() {
        Preconditions.checkNotNull(view);
        String issueId = config.getIssueId();
        String pageId = config.getPageId();
        view.openLink(urlFactory.getIssueShareText(issueId), issueId, pageId);
    }

    /**
     * Passes the id of the content the view shows now, or null when it shows none.
     */
    private void showCurrentContent() {
        Preconditions.checkNotNull(view);
        Content content = view.getContent();
        view.showContentSharing(content != null ? content.getId() : null);
    }

    /**
     * Picks between sharing the current page, offering content sharing, and opening the issue
     * link. Example: footer and cover shown, index disabled, 3 contents of which 1 has sharing
     * properties gives shareable 1 of 3, so showCurrentContent runs. A single shareable content is
     * shared directly. Without the cover and with the footer shown, the current page is shared,
     * falling back to showIssue when that fails. With the footer hidden, the issue is opened
     * directly.
     */
    public void navigateToStart() {
        final boolean indexEnabled = config.isIndexEnabled();
        final boolean showFooter = config.isShowFooter();
        if (showFooter && config.isCoverVisible()) {
            final ContentBundle bundle = config.getBundle();
            final Index index = bundle.getIndex();
            final int totalContentCount = bundle.getIndex().getContents().size();
            int shareableContentCount;
            // With the index enabled every content counts as shareable. This matches shareContent,
            // which also shares content without sharing properties in that case.
            if (indexEnabled) {
                shareableContentCount = totalContentCount;
            } else {
                shareableContentCount = 0;
                for (final Content content : index.getContents()) {
                    if (content.getSharing() != null) {
                        shareableContentCount++;
                    }
                }
            }
            // The result of shareContent is ignored here. If the only content is not the one
            // currently shown and sharing fails, nothing is opened.
            if (totalContentCount == 1 && shareableContentCount == 1) {
                shareContent(".");
            } else if (shareableContentCount > 0) {
                showCurrentContent();
            } else {
                showIssue();
            }
        } else if (!showFooter || !shareContent(".")) {
            showIssue();
        }
    }

    void startPurchase() {
        // Dispatches a kiosk purchase URL for the publication that the configured issue id belongs
        // to.
        final String publicationId = ContentIdKt.publicationIdOf(config.getIssueId());
        actionUrlManager.handleActionUrl(
                String.format(Locale.ENGLISH, "purple://kiosk/issue/%s/purchase", publicationId));
    }

    /**
     * Reports the failure with the configured ids, and does nothing when no event tracker was
     * given.
     */
    void handleContentOpenFailed() {
        if (eventPublisher != null) {
            final String issueId = config.getIssueId();
            final String pageId = config.getPageId();
            eventPublisher.trackEvent(
                    new ContentOpenFailedEvent(issueId, pageId));
        }
    }

    /**
     * Branches are tried in order and the first match wins. Matched navigation URLs return true
     * even when no content is found, so no other handler receives them. False is returned only
     * when an alias share fails, or when no pattern and no element-jump URL matches. Requires a
     * view, which holds while the presenter is resumed.
     */
    @Override
    public boolean handleActionUrl(@NonNull final ActionUrl actionUrl) {
        Preconditions.checkNotNull(view, "mView cannot be null");

        final Uri uri = actionUrl.getUri();
        final String uriString = uri.toString();

        // Every matcher is built up front, but only the branch that matches reads its groups.
        final Matcher contentPageMatcher = UrlPatterns.contentPagePattern.matcher(uriString);
        final Matcher pageAliasMatcher = UrlPatterns.pageAliasPattern.matcher(uriString);
        final Matcher pageIndexMatcher = UrlPatterns.pageIndexPattern.matcher(uriString);
        final Matcher bookmarkAddMatcher = UrlPatterns.bookmarkAddPattern.matcher(uriString);
        final Matcher pageAliasShareMatcher = UrlPatterns.pageAliasSharePattern.matcher(uriString);
        final Matcher shareAppMatcher = UrlPatterns.shareAppOrIssuePattern.matcher(uri.toString());
        final Matcher shareAppMatcherToStart = UrlPatterns.shareAppOrIssueOrPagePattern.matcher(uri.toString());

        final ContentBundle bundle = config.getBundle();

        final Index index = bundle.getIndex();
        Content content;
        // Checked before the issue-share pattern, so any URL matching both goes to navigateToStart
        // whatever the footer flag is.
        if (shareAppMatcherToStart.matches()) {
            navigateToStart();
            return true;
        } else if (shareAppMatcher.matches() && config.isShowFooter()) {
            showIssue();
            return true;
        } else if (pageAliasMatcher.matches()) {
            content = index.findContentByAlias(pageAliasMatcher.group(1));
            if (content != null) {
                view.showContent(content);
            }
            return true;
        } else if (pageIndexMatcher.matches()) {
            // Integer.valueOf throws NumberFormatException if the captured group does not fit an
            // int, for example an index with too many digits.
            content = index.findContentByPageIndex(Integer.valueOf(pageIndexMatcher.group(1)));
            if (content != null) {
                view.showContent(content);
            }
            return true;
        } else if (contentPageMatcher.matches()) {
            content = index.findContentById(contentPageMatcher.group(1));
            if (content != null) {
                view.showContent(content);
            }
            return true;
        } else if (UrlPatterns.tocOpenPattern.matcher(uriString).matches()) {
            final Navigation navigation = BundleUtils.getNavigation(bundle);
            // A table of contents needs more than one navigation node. With one node or none, the
            // request is only logged.
            if (navigation != null && navigation.getNavigationNodes().size() > 1) {
                view.reset();
            } else {
                logger.warn("No ToC available for: {}", config.getPageId());
            }
            return true;
        } else if (pageAliasShareMatcher.matches()) {
            // When sharing fails there is no return here. Control drops to the final return false,
            // so the URL counts as unhandled.
            if (shareContent(pageAliasShareMatcher.group(1))) {
                return true;
            }
        } else if (bookmarkAddMatcher.matches()) {
            // Adding a bookmark by URL only scrolls the view to the top here.
            view.scrollToTop();
            return true;
        } else if (handleJumpToElementUrl(uri)) {
            return true;
        }
        return false;
    }

    /**
     * TOGGLE adds or removes; ADD_ONCE adds only when the page has no bookmark; ADD_ALWAYS adds
     * unless an entry with identical state bytes exists; REMOVE deletes only when one exists. All
     * are applied in toggleBookmark.
     */
    enum BookmarkAction {
        TOGGLE,
        ADD_ALWAYS,
        REMOVE,
        ADD_ONCE
    }

    /**
     * Updates the bookmark menu item: once the view is ready its icon is refreshed,
     * otherwise only its visibility is updated.
     */
    public void updateBookmarkMenuItem() {
        // When the view is ready, the signal sent to bookmarkChangeSubject makes setView's
        // pipeline query bookmarks and then enable interaction. Otherwise interaction is disabled
        // directly, so the logged value is always false in that branch. Returns early when there
        // is no PageRepository.
        logger.debug("updateBookmarkMenuItem");
        Preconditions.checkNotNull(view);
        if (bookmarkStore == null) {
            return;
        }
        final boolean loaded = view.isReady();
        if (loaded) {
            logger.debug("updateBookmarkMenuItem -> update Icon");
            bookmarkChangeSubject.onNext(new Object());
        }
        else {
            logger.debug("updateBookmarkMenuItem -> update visibility: {}", loaded);
            view.setInteractive(loaded);
        }
    }

    /**
     * BookmarkListener callback; it reuses the menu refresh path.
     */
    public void onBookmarksChanged() {
        updateBookmarkMenuItem();
    }

    @Override
    public void onPause() {
        // The handler is removed before super.onPause and added after super.onResume, so URLs are
        // only dispatched while the presenter is resumed.
        actionUrlManager.removeActionUrlHandler(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        actionUrlManager.addActionUrlHandler(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, which unregisters before calling super.
        eventBus.register(eventSubscriber);
    }

    @Override
    public void onStop() {
        eventBus.unregister(eventSubscriber);
        super.onStop();
    }

    /**
     * Skipped without an event tracker or a view. The tracked content may be null when the view
     * shows none.
     */
    private void postOpenEvent(final String url) {
        if (eventPublisher == null || view == null) {
            return;
        }
        final Content content = view.getContent();
        final String issueId = config.getIssueId();
        final String pageId = config.getPageId();
        eventPublisher.trackEvent(
                new ContentUrlOpenedEvent(url, issueId, pageId, content));
    }

    @Override
    public void onRestoreState(final PresenterState presenterState) {
        super.onRestoreState(presenterState);

        // The listener is added before init, so a callback raised during init is not missed.
        actionHandlerRegistry.addListener(this);
        actionHandlerRegistry.init();
    }

    @Override
    public void clearView() {
        super.clearView();
        // CompositeDisposable.clear disposes the current subscriptions but keeps the container
        // usable, so the next setView can add new ones.
        viewDisposables.clear();
    }

    @Override
    public void setView(final StorytellingPresenterView view) {
        super.setView(view);
        // Derives a StorytellingViewState from each bundle and delivers the bundle and state to
        // the view on the main thread. An absent bundle is turned into an error so the error
        // handler clears the view's content. Any error ends this subscription, and later bundles
        // reach the view only after setView subscribes again.
        viewDisposables.add(contentBundleSubject
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(bundle -> {
                    if (!bundle.isPresent()) {
                        throw new IllegalStateException("No content bundle available");
                    }
                    ContentBundle contentBundle = bundle.get();
                    final Navigation navigation = BundleUtils.getNavigation(contentBundle);
                    // Uses the same more-than-one-node rule as the ToC-open URL.
                    final boolean isNavigationAvailable = navigation != null && navigation.getNavigationNodes().size() > 1;
                    final boolean isLandscapeOnly = config.isLandscapeOnly();
                    boolean hasPageLabels;
                    boolean hasOneOfTheThumbnailProperties;
                    boolean hasTitlesOrSections;
                    if (isNavigationAvailable) {
                        final List<NavigationNode> navigationNodes = navigation.getNavigationNodes();
                        final int navigationNodeCount = navigationNodes.size();
                        hasPageLabels = false;
                        hasOneOfTheThumbnailProperties = false;
                        hasTitlesOrSections = false;
                        // The loop stops early once all three flags are true. Example: a first
                        // node with a label and a second with an icon and a title set all three by
                        // the second pass.
                        for (int i = 0; i < navigationNodeCount
                                && !(hasPageLabels && hasOneOfTheThumbnailProperties && hasTitlesOrSections); i++) {
                            final NavigationNode navigationNode = navigationNodes.get(i);
                            if (!TextUtils.isEmpty(navigationNode.getPageLabel())) {
                                hasPageLabels = true;
                            }
                            if (!TextUtils.isEmpty(navigationNode.getIconUrl())) {
                                hasOneOfTheThumbnailProperties = true;
                            }
                            final String titles = BundleUtils.getText(navigationNode.getTitles());
                            final String sections = BundleUtils.getText(navigationNode.getSections());
                            if (!TextUtils.isEmpty(titles) || !TextUtils.isEmpty(sections)) {
                                hasTitlesOrSections = true;
                            }
                        }
                    }
                    else {
                        hasPageLabels = false;
                        hasOneOfTheThumbnailProperties = false;
                        hasTitlesOrSections = false;
                    }
                    // The ToC button needs navigation and a landscape-only layout. The back button
                    // needs back navigation enabled and at least one page label.
                    final boolean tocButtonEnabled = isNavigationAvailable && isLandscapeOnly;
                    final boolean backButtonEnabled = config.isBackEnabled() && hasPageLabels;
                    return Pair.create(contentBundle,
                            new StorytellingViewState(tocButtonEnabled, backButtonEnabled, hasOneOfTheThumbnailProperties,
                                    hasTitlesOrSections, config.getTocStyle()));
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    view.showBundle(pair.first);
                    view.applyState(pair.second);
                }, e -> {
                    // Runs on the main thread after observeOn. Only the view's content is cleared.
                    logger.warn("Error configuring view: {}", e.getMessage(), e);
                    view.clearContent();
                }));

        // For each signal, when both navigation and header are shown, the issue id is paired with
        // the page index of the current content. If the view has no content, the inner stream is
        // empty and zip emits nothing, so the signal is dropped. The lookup runs on the io
        // scheduler; showing the result and enabling interaction run on the main thread.
        viewDisposables.add(bookmarkChangeSubject
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(o -> config.isShowNavigation() && config.isShowHeader())
                .flatMap(o -> {
                    return Observable
                        .just(config.getIssueId())
                        .zipWith(Observable.just(Optional.fromNullable(view.getContent()))
                                        .filter(Optional::isPresent)
                                        .map(Optional::get)
                                        .map(Content::getPageIndex),
                                Pair::create);
                    }
                )
                .flatMapSingle(pair -> bookmarkStore.getPagesInRange(pair.first, pair.second).first(Collections.emptyList()))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(pages -> {
                    // No pages in range means showError; any page means hideLoading. Interaction
                    // is enabled in both cases.
                    if (pages.isEmpty()) {
                        view.showError();
                    }
                    else {
                        view.hideLoading();
                    }
                    view.setInteractive(true);
                }, e -> {
                    // An error ends this subscription. Later bookmark signals are ignored until
                    // setView subscribes again.
                    logger.warn("Could not update bookmark menu item: {}", e);
                })
        );
    }

    @Override
    public void onReady(final BookmarkManager actionHandlerRegistry) {
        // Reads global.js on the io scheduler and switches to the main thread before using the
        // result. take(1) caps the stream at the single value fromCallable emits.
        Observable<String> globalJsContent = loadGlobalJs()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .take(1);

        bindingDisposables.add(globalJsContent.subscribe(content -> {
                    actionHandlerRegistry.setGlobalJavascript(content);
                    // The bundle is published only after the script is set on the BookmarkManager,
                    // so the view is configured with the script already in place.
                    contentBundleSubject.onNext(Optional.of(config.getBundle()));
                },
                e -> {
                    logger.error(e.getMessage(), e);
                    if (eventPublisher != null) {
                        final String issueId = config.getIssueId();
                        final String pageId = config.getPageId();
                        eventPublisher.trackEvent(
                                new ContentOpenFailedEvent(issueId, pageId));
                    }
                    if (view != null) {
                        view.clearContent();
                    }
                    else {
                        // With no view to clear, an absent bundle is stored instead. A view
                        // attached later then reaches the error path in setView and clears its
                        // content.
                        contentBundleSubject.onNext(Optional.absent());
                    }
                }, () -> logger.debug("Global js loaded")));
    }

    /**
     * "." means the content shown now; any other anchor is looked up as an alias. Returns true
     * only when the share sheet was shown: content was found and either has sharing properties or
     * the index is enabled. Example: "." with current content lacking sharing and the index
     * disabled returns false. A null or empty anchor also returns false.
     */
    private boolean shareContent(String anchor) {
        Preconditions.checkNotNull(view);
        if (!TextUtils.isEmpty(anchor)) {
            final Content content;
            if (".".equals(anchor)) {
                content = view.getContent();
            } else {
                content = config.getBundle().getIndex().findContentByAlias(anchor);
            }
            if (content != null) {
                final SharingProperties sharing = content.getSharing();
                final boolean indexEnabled = config.isIndexEnabled();
                if (sharing != null || indexEnabled) {
                    view.showShareSheet(urlFactory.getPageShareText(content.getId(), content.getAlias(), sharing, config.getIssueId()));
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onReleased(final BookmarkManager actionHandlerRegistry) {
        // Nothing to do here
    }

    @Override
    public void onDestroy() {
        // Released before removing itself, so the listener is still registered if release reports
        // back through onReleased.
        actionHandlerRegistry.release();
        actionHandlerRegistry.removeListener(this);
        super.onDestroy();
    }

    @SuppressLint("CheckResult")
    public void toggleBookmark(final Bitmap bitmap, final BookmarkAction bookmarkAction) {
        io.reactivex.Completable.fromAction(() -> {
            Preconditions.checkNotNull(view);

            // check if we have a bookmark for the current page
            final String issueId = config.getIssueId();
            final Content content = view.getContent();
            if (content != null) {
                int pageIndex = content.getPageIndex();
                // blockingFirst waits for the repository's first emission, or yields an empty list
                // if the stream completes without one.
                List<PageEntry> entries = bookmarkStore.getPagesInRange(issueId, pageIndex)
                        .blockingFirst(Collections.emptyList());
                boolean hasBookmarkForCurrentPage = !entries.isEmpty();

                switch (bookmarkAction) {
                    case TOGGLE:
                        if (hasBookmarkForCurrentPage) {
                            // The view is restored only when the repository reports that the entry
                            // was removed.
                            if (bookmarkStore.removePage(issueId, pageIndex)) {
                                view.restore();
                            }
                        } else {
                            addBookmark(bitmap, issueId, content);
                        }
                        break;
                    case ADD_ONCE:
                        if (!hasBookmarkForCurrentPage) {
                            addBookmark(bitmap, issueId, content);
                        }
                        break;
                    case ADD_ALWAYS:
                        // Stays null if serialization fails. saveBookmark then tries to serialize
                        // the storyteller state again from the view.
                        byte[] state = null;
                        try {
                            state = view.getStoryteller().toBytes();
                        }
                        catch (IOException e) {
                            logger.warn("Could not set state of bookmark: {}", e, e);
                        }
                        boolean isDuplicate = false;
                        // Arrays.equals treats two null arrays as equal. With a null state, an
                        // existing entry without state therefore counts as a duplicate.
                        for (PageEntry pageEntry : entries) {
                            isDuplicate |= Arrays.equals(pageEntry.getState(), state);
                        }
                        if (isDuplicate) {
                            logger.warn("bookmark already exists");
                        }
                        else {
                            saveBookmark(bitmap, issueId, content,  state);
                        }
                        break;
                    case REMOVE:
                        if (hasBookmarkForCurrentPage) {
                            bookmarkStore.removePage(issueId, pageIndex);
                        }
                        break;
                }
            }
            bookmarkChangeSubject.onNext(new Object());
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // Not reached on the error path, so a failed bookmark leaves the bitmap
                    // unrecycled.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }, e -> {
                    logger.error("Error creating bookmark: {}", e);
                });
    }

    public void postBookmarkEvent(String bundleId, String issueId, Content content) {
        // Forwards the given ids and content unchanged to the event tracker.
        eventPublisher.trackEvent(new PagePresenterEvent(bundleId, issueId, content));
    }

    /**
     * Accepts issue or issue/page open URLs whose issue part is an alias equal to the configured
     * share path, "current", or the publication id of the configured issue. Without a page, a
     * "current" issue returns false, and an element id targets the page at index 0. A "current"
     * page scrolls within the current page. Any other page is resolved by alias, index or id, and
     * unresolved pages return false.
     */
    protected boolean handleJumpToElementUrl(final Uri uri) {
        Preconditions.checkNotNull(view);

        final String uriString = uri.toString();

        // try and match the given uri
        final Matcher pageMatcher = UrlPatterns.issuePageOpenPattern.matcher(uriString);
        final Matcher issueMatcher = UrlPatterns.issueOpenPattern.matcher(uriString);

        String pageId;
        String issueId;
        if (pageMatcher.matches()) {
            issueId = pageMatcher.group(1);
            pageId = pageMatcher.group(2);
        } else if (issueMatcher.matches()) {
            issueId = issueMatcher.group(1);
            pageId = null;
        } else {
            return false;
        }

        final Matcher aliasMatcher = UrlPatterns.aliasPattern.matcher(issueId);
        if (aliasMatcher.matches()) {
            final String alias = aliasMatcher.group(1);
            final String sharingAlias = config.getSharePath();
            if (!alias.equals(sharingAlias)) {
                return false;
            }
        } else {
            // A non-alias issue part must be "current" or match the configured issue's publication
            // id. URLs for other issues are left to other handlers.
            if (!"current".equals(issueId) && !issueId.equals(ContentIdKt.publicationIdOf(config.getIssueId()))) {
                return false;
            }
        }
        logger.debug("jump to element url: {}", uri);

        // The URL fragment names the element. The optional "align" query parameter is parsed into
        // the alignment.
        final String elementId = uri.getFragment();
        final JumpToElementAlignment jumpAlignment = JumpToElementAlignment.parse(uri.getQueryParameter("align"));

        if (TextUtils.isEmpty(pageId)) {
            if ("current".equals(issueId)) {
                // The current issue without a page id and without an element gives nothing to jump
                // to. The same holds for the other accepted issue ids when the fragment is empty,
                // through the final return false.
                return false;
            } else if (!TextUtils.isEmpty(elementId)) {
                final ContentBundle contentBundle = config.getBundle();
                final Index contentIndex = contentBundle.getIndex();
                final Content content = contentIndex.findContentByPageIndex(0);
                if (content != null) {
                    view.showContentAt(content, JumpToElementTarget.create(elementId, jumpAlignment));
                    return true;
                }
                // pageId is always null in this branch, so the log shows null.
                logger.warn("Unknown page for jump to element url: {}", pageId);
            }
        } else {
            if ("current".equals(pageId)) {
                // only scroll if elementId was given
                if (TextUtils.isEmpty(elementId)) {
                    // Returns true without scrolling, so the URL counts as handled and is not
                    // passed on.
                    return true;
                }
                view.jumpToElement(elementId, jumpAlignment);
                return true;
            } else {
                final ContentBundle contentBundle = config.getBundle();
                final Index contentIndex = contentBundle.getIndex();
                final Matcher pageAliasMatcher = UrlPatterns.aliasPattern.matcher(pageId);
                final Matcher pageIndexMatcher = UrlPatterns.indexPattern.matcher(pageId);
                Content content;
                if (pageAliasMatcher.matches()) {
                    // Decoded so that percent-encoded aliases match those in the index.
                    final String pageAlias = Uri.decode(pageAliasMatcher.group(1));
                    content = contentIndex.findContentByAlias(pageAlias);
                } else if (pageIndexMatcher.matches()) {
                    // parseInt throws NumberFormatException when the captured digits exceed the
                    // int range.
                    final int pageIndex = Integer.parseInt(pageIndexMatcher.group(1));
                    content = contentIndex.findContentByPageIndex(pageIndex);
                } else {
                    // Anything that is neither an alias nor an index form is treated as a content
                    // id.
                    content = contentIndex.findContentById(pageId);
                }
                if (content != null) {
                    view.showContentAt(content, JumpToElementTarget.create(elementId, jumpAlignment));
                    return true;
                }
                logger.warn("Unknown page for jump to element url: {}", pageId);
            }
        }
        return false;
    }

    /**
     * Driven by JumpToPageAction events. Without a view the request is dropped silently; an
     * unknown id is only logged.
     */
    void jumpToPageById(String pageId) {
        if (view != null) {
            final ContentBundle contentBundle = config.getBundle();
            final Index contentIndex = contentBundle.getIndex();
            final Content content = contentIndex.findContentById(pageId);
            if (content != null) {
                view.showContent(content);
            } else {
                logger.warn("Cannot jump to page: page with id {} not found", pageId);
            }
        }
    }

    /**
     * Same as jumpToPageById, but looks the content up by its page index.
     */
    void jumpToPageByIndex(int pageIndex) {
        if (view != null) {
            final ContentBundle contentBundle = config.getBundle();
            final Index contentIndex = contentBundle.getIndex();
            final Content content = contentIndex.findContentByPageIndex(pageIndex);
            if (content != null) {
                view.showContent(content);
            } else {
                logger.warn("Cannot jump to page: page with index {} not found", pageIndex);
            }
        }
    }

    /**
     * Dispatches on the runtime type of the action and ignores actions while no view is attached.
     * For an OpenEventAction, the open is tracked first. Then an element jump is tried, then the
     * view's own URI handling for non-external actions, and finally the ActionUrlManager. Only a
     * failure of that last step is logged.
     */
    void handleStorytellingAction(final StorytellingAction action) {
        if (view == null) {
            return;
        }
        logger.debug("onStorytellingAction[action={}]", action);
        if (action instanceof OpenEventAction) {
            final OpenEventAction openAction = (OpenEventAction) action;
            final String url = openAction.getUrl();

            final Uri uri = Uri.parse(url);
            postOpenEvent(url);
            if (handleJumpToElementUrl(uri)) {
                return;
            } else if (!openAction.isExternal()) {
                final String targetWindow = openAction.getTargetWindow();
                final String windowFeatures = openAction.getWindowFeatures();
                if (view.handleUri(uri, targetWindow, windowFeatures)) {
                    return;
                }
            }

            // With no ActionUrlManager the action is dropped without a log entry.
            if (actionUrlManager != null && !actionUrlManager.handleActionUrl(uri.toString())) {
                logger.warn("OpenEvent was not handled: {}", action);
            }
        } else if (action instanceof STOpenWebUrlAction) {
            final STOpenWebUrlAction openAction = (STOpenWebUrlAction) action;
                switch (openAction.getTarget()) {
                    case INTERNAL: {
                        final boolean modal = openAction.getMode() == STOpenWebUrlAction.Mode.MODAL;
                        final boolean showHeader = openAction.isHeaderVisible();
                        // A visible header forces the footer on. Example: header visible and
                        // footer flag false gives showFooter true.
                        final boolean showFooter = showHeader || openAction.isFooterVisible();
                        final boolean hideShare = openAction.isShareHidden();
                        final boolean hideBookmark = openAction.isBookmarkHidden();
                        view.configure(openAction.getUrl(), true, showHeader, hideBookmark, showFooter, hideShare, modal);
                        break;
                    }
                    case EXTERNAL:
                        view.openWebUrlExternally(openAction.getUrl());
                        break;
                }
        } else if (action instanceof ActionUrlEventAction) {
            final ActionUrlEventAction actionUrlEvent = (ActionUrlEventAction) action;
            if (actionUrlManager != null) {
                final String actionUrl = actionUrlEvent.getActionUrl();
                if (!actionUrlManager.handleActionUrl(actionUrl)) {
                    logger.warn("Action url was not handled: {}", actionUrl);
                }
            }
        } else if (action instanceof STOpenFileAction) {
            final STOpenFileAction openAction = (STOpenFileAction) action;
            final String url = openAction.getUrl();
            switch (openAction.getTarget()) {
                case INTERNAL: {
                    final boolean modal = openAction.getMode() == STOpenFileAction.Mode.MODAL;
                    final boolean showHeader = openAction.isHeaderVisible();
                    final boolean showFooter = showHeader || openAction.isFooterVisible();
                    final boolean hideShare = openAction.isShareHidden();
                    final boolean hideBookmark = openAction.isBookmarkHidden();
                    view.configure(url, true, showHeader, hideBookmark, showFooter, hideShare, modal);
                    break;
                }
                case EXTERNAL:
                    view.openFileExternally(url);
                    break;
            }
        }
    }

    /**
     * Passes a null state so that saveBookmark captures the storyteller state from the view
     * itself.
     */
    private void addBookmark(Bitmap bitmap, String catalogId, Content content) {
        saveBookmark(
                bitmap,
                catalogId,
                content,
                null
        );
    }

    /**
     * Builds a PageEntry for the content and persists it through saveThumbnail with the bitmap.
     * The title and subtitle depend on the presenter mode. KIOSK uses the page titles and the
     * configured page id. CHANNEL uses the display names of the publication found in the current
     * catalog and of its parent. Other modes leave both null. Runs on the thread that calls it,
     * which is the io scheduler when called from toggleBookmark.
     */
    private void saveBookmark(Bitmap bitmap, String catalogId, Content content, byte[] state) {
        PageEntry entry = bookmarkStore.createEntry();

        // The configured page id is stored as the kiosk id. In KIOSK mode it also serves as the
        // subtitle.
        final String finalKioskId = config.getPageId();
        final String issueTitle;
        final String issueSubTitle;
        if (presenterMode == PresenterMode.KIOSK) {
            issueTitle = BundleUtils.getText(content.getTitles());
            issueSubTitle = finalKioskId;
        } else if (presenterMode == PresenterMode.CHANNEL) {
            final Catalog catalog = kioskManager.getCatalogState().getCurrentCatalog();
            final PublicationBase publication = IssueUtils.findPublicationById(catalog, ContentIdKt.publicationIdOf(config.getIssueId()));
            issueTitle = publication != null ? publication.getDisplayName() : null;
            final PublicationBase parentPublication;
            // The parent of an Issue is its publication. The parent of a PreviewIssue is the
            // publication of its issue. Anything else, including null, has no parent.
            if (publication instanceof Issue) {
                parentPublication = ((Issue) publication).getPublication();
            } else if (publication instanceof PreviewIssue) {
                parentPublication = ((PreviewIssue) publication).getIssue().getPublication();
            } else {
                parentPublication = null;
            }
            issueSubTitle = parentPublication != null ? parentPublication.getDisplayName() : null;
        } else {
            logger.warn("Unknown presenter mode: {}", presenterMode);
            issueTitle = null;
            issueSubTitle = null;
        }

        entry.setTitle(issueTitle);
        entry.setSubtitle(issueSubTitle);
        entry.setPageIndex(content.getPageIndex());
        entry.setPageLabel(content.getPageLabel());
        // Read once into a local so that the null check and the use see the same reference.
        final StorytellingPresenterView view = this.view;
        // A missing state is captured from the view now. A given state, or a null state with no
        // view, is stored as it is.
        if (state == null && view != null) {
            try {
                entry.setState(view.getStoryteller().toBytes());
            } catch (IOException e) {
                logger.warn("Could not set state of bookmark: {}", e, e);
            }
        } else {
            entry.setState(state);
        }
        entry.setCatalogId(catalogId);
        entry.setKioskId(finalKioskId);
        entry.setPageId(content.getId());
        entry.setPageAlias(content.getAlias());

        // Share text and URL are stored only for content with sharing properties. Otherwise the
        // entry keeps its defaults.
        final SharingProperties sharing = content.getSharing();
        if (sharing != null) {
            entry.setShareable(true);
            entry.setShareText(sharing.getText());
            entry.setShareUrl(sharing.getExternalUrl());
        }
        bookmarkStore.saveThumbnail(entry, bitmap);
        if (this.view != null) {
            this.view.onBookmarkAdded();
        }
    }

    final static class EventSubscriber {

        private final StorytellingViewPresenter presenter;

        EventSubscriber(final StorytellingViewPresenter presenter) {
            this.presenter = presenter;
        }

        /**
         * Any posted PageStub is treated as a failed content open.
         */
        @Subscribe
        @SuppressWarnings("unused")
        public void onContentOpenFailedEvent(final PageStub event) {
            presenter.handleContentOpenFailed();
        }

        @Subscribe
        @SuppressWarnings("unused")
        public void onJumpToPage(final JumpToPageAction event) {
            presenter.jumpToPageById(event.getPageId());
        }

        /**
         * A posted PageIndex becomes a jump to the page with that index.
         */
        @Subscribe
        @SuppressWarnings("unused")
        public void onJumpToPageIndex(final PageIndex event) {
            presenter.jumpToPageByIndex(event.getIndex());
        }

        /**
         * A posted PageMarker starts the purchase flow for the current issue's publication.
         */
        @Subscribe
        @SuppressWarnings("unused")
        public void onPurchaseScreenEvent(final PageMarker event) {
            presenter.startPurchase();
        }

        @Subscribe
        @SuppressWarnings("unused")
        public void onSceneStarted(final SceneBinder binder) {
            // do nothing
        }

        @Subscribe
        @SuppressWarnings("unused")
        public void onStageStarted(final StageBinder binder) {
            // do nothing
        }

        /**
         * Every StorytellingAction, including subtypes such as OpenEventAction and
         * STOpenWebUrlAction, goes to handleStorytellingAction.
         */
        @Subscribe
        @SuppressWarnings("unused")
        public void onStorytellingAction(final StorytellingAction action) {
            presenter.handleStorytellingAction(action);
        }
    }
}
