/*
 * Runs one kiosk search and publishes its progress as a SearchState through LiveData. The search
 * parameters are built lazily on first use from the phrase, the config flags and, when context
 * filtering is on, the search context's issue ids or publication id. performSearch sets Loading,
 * then either sets Offline, or combines the search response with the repository's catalog, keeps
 * the results that resolve to catalog issues and flattens them into a list of one header item,
 * pages and issues, published as Loaded or Error. Subscriptions sit in one CompositeDisposable
 * that is cleared with the ViewModel.
 */
package com.raltalor.purple.android.kiosk.purple.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.network.Identifiable;
import com.raltalor.purple.android.kiosk.purple.model.network.Issue;
import com.raltalor.purple.android.kiosk.purple.model.network.Page;
import com.raltalor.purple.android.kiosk.purple.model.network.IssuesResponse;
import com.raltalor.purple.android.kiosk.purple.service.SearchAPI;
import com.raltalor.purple.android.kiosk.purple.service.SearchParameters;
import mu.KLogging;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.rxkotlin.DisposableKt;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class KioskSearchFragmentViewModel extends ViewModel {
    /**
     * Holds the search Single, created on the first getSearchObservable call; the phrase, config
     * flags and context are read at that moment, not on each search.
     */
    private final Lazy<Single<IssuesResponse>> searchObservable$delegate;
    /**
     * Writable state behind searchState; every change goes through setValue, which LiveData only
     * allows on the main thread.
     */
    private final MutableLiveData<com.raltalor.purple.android.kiosk.purple.search.KioskSearchFragmentViewModel.SearchState> viewState;
    private final CompositeDisposable subscriptions;
    /**
     * The same object as viewState, typed as read-only LiveData so observers cannot change it.
     */
    private final LiveData<com.raltalor.purple.android.kiosk.purple.search.KioskSearchFragmentViewModel.SearchState> searchState;
    private final java.lang.String searchPhrase;
    /**
     * May be null, in which case the search is never narrowed by context.
     */
    private final com.raltalor.purple.android.kiosk.purple.search.SearchContext searchContext;
    private final ConnectivityMonitor connectivityService;
    private final KioskConfig kioskConfigurationManager;
    private final com.raltalor.purple.android.kiosk.purple.service.SearchAPI searchAPI;
    private final IssueRepository purpleKioskManager;
    /**
     * Supplies the logger used when a search fails.
     */
    public static final com.raltalor.purple.android.kiosk.purple.search.KioskSearchFragmentViewModel.Companion Companion = new Companion();
    
    public KioskSearchFragmentViewModel(@org.jetbrains.annotations.NotNull()
    java.lang.String searchPhrase, @org.jetbrains.annotations.Nullable()
    com.raltalor.purple.android.kiosk.purple.search.SearchContext searchContext, @org.jetbrains.annotations.NotNull()
    ConnectivityMonitor connectivityService, @org.jetbrains.annotations.NotNull()
    KioskConfig kioskConfigurationManager, @org.jetbrains.annotations.NotNull()
    com.raltalor.purple.android.kiosk.purple.service.SearchAPI searchAPI, @org.jetbrains.annotations.NotNull()
    IssueRepository purpleKioskManager) {
        super();
        this.searchPhrase = searchPhrase;
        this.searchContext = searchContext;
        this.connectivityService = connectivityService;
        this.kioskConfigurationManager = kioskConfigurationManager;
        this.searchAPI = searchAPI;
        this.purpleKioskManager = purpleKioskManager;
        MutableLiveData<SearchState> data = new MutableLiveData<>();
        // Starts as Idle so observers see a state before any search; because setValue asserts the
        // main thread, the view model must be built on that thread.
        data.setValue(SearchState.Idle.INSTANCE);
        this.viewState = data;
        this.subscriptions = new CompositeDisposable();
        this.searchObservable$delegate = LazyKt.lazy(new Function0<Single<IssuesResponse>>() {
            @Override
            public Single<IssuesResponse> invoke() {
                // Context narrowing only happens when this flag is on; otherwise the search
                // context is ignored even if present.
                boolean contextSearchEnabled = kioskConfigurationManager.isSearchFilterByContext();
                java.lang.String phrase = KioskSearchFragmentViewModel.this.searchPhrase;
                boolean searchInTitles = kioskConfigurationManager.isSearchFindAllEnabled();
                boolean searchInContent = kioskConfigurationManager.isSearchFuzzyEnabled();
                boolean searchInMetadata = kioskConfigurationManager.isSearchSortPagesEnabled();
                // the last two parameters keep their defaults (mask 48)
                SearchParameters searchParameters = new SearchParameters(phrase, searchInContent, searchInMetadata,
                        searchInTitles, null, null, 48, null);
                // Issue ids take precedence: if the context has both issue ids and a publication
                // id, only the issue ids are used and the publication branch is skipped.
                if (contextSearchEnabled && searchContext != null && searchContext.issueIds() != null) {
                    // restrict the search to the issue of the search context
                    searchParameters = SearchParameters.copyWithDefaults(searchParameters, null, false, false, false,
                            searchContext.issueIds(), null, 47, null);
                } else if (contextSearchEnabled && searchContext != null && searchContext.publicationId() != null) {
                    // restrict the search to the publication of the search context
                    searchParameters = SearchParameters.copyWithDefaults(searchParameters, null, false, false, false, null,
                            CollectionsKt.listOf(searchContext.publicationId()), 31, null);
                }
                // The lazy delegate caches this Single, so every later performSearch subscribes to
                // this same Single with the parameters chosen here.
                return searchAPI.search(searchParameters);
            }
        });
        this.searchState = this.viewState;
    }
    
    @java.lang.Override()
    protected void onCleared() {
        // Disposes all search subscriptions so no callback sets state on a cleared ViewModel;
        // clear, unlike dispose, leaves the composite usable.
        subscriptions.clear();
        super.onCleared();
    }
    
    private final Single<IssuesResponse> getSearchObservable() {
        return searchObservable$delegate.getValue();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final androidx.lifecycle.LiveData<com.raltalor.purple.android.kiosk.purple.search.KioskSearchFragmentViewModel.SearchState> getSearchState() {
        return searchState;
    }
    
    public final void performSearch() {
        // Set before the connectivity check, so when offline, observers receive Loading and then,
        // right after, Offline.
        viewState.setValue(SearchState.Loading.INSTANCE);
        if (connectivityService.isConnected()) {
            // Turned into an Observable so the one-shot search can join combineLatest with the
            // catalog stream.
            Observable<IssuesResponse> searchResultsObservable = getSearchObservable().toObservable();
            Observable<Catalog> kiosk = purpleKioskManager.getKiosk();
            // combineLatest waits until both sources have emitted, then rebuilds the list each
            // time either emits; the search emits once, so each further catalog emission re-runs
            // the matching against the same response and publishes a new Loaded.
            Observable<List<Identifiable>> searchResultItems = Observable.combineLatest(searchResultsObservable, kiosk,
                    new BiFunction<IssuesResponse, Catalog, List<Identifiable>>() {
                @Override
                public List<Identifiable> apply(IssuesResponse searchResults, Catalog catalog) {
                    List<Issue> issueResults = searchResults.getIssues();
                    // Null entries are dropped before matching, and the matcher drops issues that
                    // neither resolve to a catalog Issue nor already carry a publication.
                    Sequence<Issue> matchedIssues = SequencesKt.filter(
                            SequencesKt.filterNotNull(CollectionsKt.asSequence(issueResults)), new IssueResultMatcher(catalog));
                    // Sequences are lazy and matchedIssues is walked once per filter, so the
                    // matcher runs twice per issue; the two filters test isChannelIssue and its
                    // negation, so each matched issue lands in exactly one of them.
                    Sequence<Issue> availableIssues = SequencesKt.filter(matchedIssues, AvailableIssueFilter.INSTANCE);
                    Sequence<Issue> unavailableIssues = SequencesKt.filter(matchedIssues,
                            UnavailableIssueFilter.INSTANCE);
                    // Only affects unavailable issues; pages of available issues are always
                    // listed.
                    boolean showPageResultsOfUnavailableIssues = kioskConfigurationManager
                            .isSearchPageResultsEnabled();
                    // Example: available issues with 2 and 1 pages and one unavailable issue with
                    // 3 pages give header, 3 pages, then the issue, which is 5 items; with the
                    // flag on, its 3 pages follow it, making 8.
                    List<Identifiable> results = new ArrayList<>();
                    List<Issue> availableIssueList = SequencesKt.toList(availableIssues);
                    // page results of available issues come first, below a header
                    if (!availableIssueList.isEmpty()) {
                        // One header is added for the whole group, and only when at least one
                        // available issue exists.
                        results.add(new NewsfeedSearchItem());
                        for (Issue issueSearchResult : availableIssueList) {
                            for (Page pageResult : issueSearchResult.getPages()) {
                                // Each page is pointed back at its issue before it is added,
                                // because the flat list loses the nesting.
                                pageResult.setIssue(issueSearchResult);
                                results.add(pageResult);
                            }
                        }
                    }
                    for (Iterator<Issue> iterator = unavailableIssues.iterator(); iterator.hasNext();) {
                        Issue issueSearchResult = iterator.next();
                        // Unavailable issues appear as items themselves, in response order, after
                        // all pages of available issues.
                        results.add(issueSearchResult);
                        if (showPageResultsOfUnavailableIssues) {
                            for (Page pageResult : issueSearchResult.getPages()) {
                                pageResult.setIssue(issueSearchResult);
                                results.add(pageResult);
                            }
                        }
                    }
                    return results;
                }
            });
            // The subscription is made on the io scheduler and results are delivered on the main
            // thread, which setValue requires.
            Disposable disposable = searchResultItems.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Identifiable>>() {
                @Override
                public void accept(List<Identifiable> searchResults) {
                    // Loaded carries the phrase along with the flattened list.
                    viewState.setValue(new SearchState.Loaded(searchPhrase, searchResults));
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // Only the message is logged, while the full throwable goes into the Error
                    // state; the stream ends here, so retrying takes another performSearch call.
                    Companion.getLogger().warn("Could not load search results: {}", throwable.getMessage());
                    viewState.setValue(new SearchState.Error(throwable));
                }
            });
            // Each call adds a subscription; earlier ones are not disposed here, only in
            // onCleared.
            DisposableKt.plusAssign(subscriptions, disposable);
        } else {
            // No request is made, and when no search has run yet the lazy search stays unbuilt.
            viewState.setValue(SearchState.Offline.INSTANCE);
        }
    }
    
    /**
     * Closed set of screen states: Idle, Loading and Offline are singletons compared by identity,
     * while Loaded and Error carry data and compare by value; the private constructor keeps
     * subclasses inside the view model's class.
     */
    public static abstract class SearchState {
        
        private SearchState() {
            super();
        }
        
        public static final class Idle extends com.raltalor.purple.android.kiosk.purple.search.KioskSearchFragmentViewModel.SearchState {
            @org.jetbrains.annotations.NotNull()
            public static final com.raltalor.purple.android.kiosk.purple.search.KioskSearchFragmentViewModel.SearchState.Idle INSTANCE = new Idle();
            
            private Idle() {
                super();
            }
        }
        
        public static final class Loading extends com.raltalor.purple.android.kiosk.purple.search.KioskSearchFragmentViewModel.SearchState {
            @org.jetbrains.annotations.NotNull()
            public static final com.raltalor.purple.android.kiosk.purple.search.KioskSearchFragmentViewModel.SearchState.Loading INSTANCE = new Loading();
            
            private Loading() {
                super();
            }
        }
        
        public static final class Offline extends com.raltalor.purple.android.kiosk.purple.search.KioskSearchFragmentViewModel.SearchState {
            @org.jetbrains.annotations.NotNull()
            public static final com.raltalor.purple.android.kiosk.purple.search.KioskSearchFragmentViewModel.SearchState.Offline INSTANCE = new Offline();
            
            private Offline() {
                super();
            }
        }
        
        /**
         * Result state; two instances are equal when the phrases are equal and the lists are equal
         * element by element.
         */
        public static final class Loaded extends com.raltalor.purple.android.kiosk.purple.search.KioskSearchFragmentViewModel.SearchState {
            @org.jetbrains.annotations.NotNull()
            private final java.lang.String searchPhrase;
            @org.jetbrains.annotations.NotNull()
            private final java.util.List<com.raltalor.purple.android.kiosk.purple.model.network.Identifiable> searchResults;
            
            @org.jetbrains.annotations.NotNull()
            public final java.util.List<com.raltalor.purple.android.kiosk.purple.model.network.Identifiable> getSearchResults() {
                return searchResults;
            }
            
            @SuppressWarnings("unchecked")
            public Loaded(@org.jetbrains.annotations.NotNull()
            java.lang.String searchPhrase, @org.jetbrains.annotations.NotNull()
            java.util.List<? extends com.raltalor.purple.android.kiosk.purple.model.network.Identifiable> searchResults) {
                super();
                this.searchPhrase = searchPhrase;
                // The unchecked cast only widens the element type for reading; the given list is
                // stored as is, so later changes to it show through.
                this.searchResults = (java.util.List<com.raltalor.purple.android.kiosk.purple.model.network.Identifiable>) searchResults;
            }
            
            @java.lang.Override()
            public int hashCode() {
                java.lang.String phrase = searchPhrase;
                // Example: a phrase hash h and a list hash l give h * 31 + l, with a null field
                // counting as 0.
                int result = (phrase != null ? phrase.hashCode() : 0) * 31;
                java.util.List<com.raltalor.purple.android.kiosk.purple.model.network.Identifiable> results = searchResults;
                return result + (results != null ? results.hashCode() : 0);
            }
            
            @java.lang.Override()
            public boolean equals(@org.jetbrains.annotations.Nullable()
            java.lang.Object other) {
                // Identity returns true at once; otherwise it is equal only to another Loaded with
                // equal phrase and results.
                if (this != other) {
                    if (other instanceof Loaded) {
                        Loaded loaded = (Loaded) other;
                        if (Intrinsics.areEqual((Object) searchPhrase, (Object) loaded.searchPhrase)
                                && Intrinsics.areEqual(searchResults, loaded.searchResults)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }
            
            @java.lang.Override()
            @org.jetbrains.annotations.NotNull()
            public java.lang.String toString() {
                return "Loaded(searchPhrase=" + searchPhrase + ", searchResults=" + searchResults + ")";
            }
        }
        
        public static final class Error extends com.raltalor.purple.android.kiosk.purple.search.KioskSearchFragmentViewModel.SearchState {
            @org.jetbrains.annotations.NotNull()
            private final java.lang.Throwable exception;
            
            public Error(@org.jetbrains.annotations.NotNull()
            java.lang.Throwable exception) {
                super();
                this.exception = exception;
            }
            
            @java.lang.Override()
            public int hashCode() {
                java.lang.Throwable throwable = exception;
                return throwable != null ? throwable.hashCode() : 0;
            }
            
            @java.lang.Override()
            public boolean equals(@org.jetbrains.annotations.Nullable()
            java.lang.Object other) {
                if (this != other) {
                    if (other instanceof Error) {
                        Error error = (Error) other;
                        // Throwable does not override equals, so two Error states are equal only
                        // when they hold the same throwable instance.
                        if (Intrinsics.areEqual(exception, error.exception)) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }
            
            @java.lang.Override()
            @org.jetbrains.annotations.NotNull()
            public java.lang.String toString() {
                return "Error(exception=" + exception + ")";
            }
        }
    }
    
    /**
     * Companion object whose KLogging base supplies the logger used in performSearch.
     */
    public static final class Companion extends KLogging {
        
        private Companion() {
            super();
        }
    }
}
