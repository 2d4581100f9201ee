/*
 * Exposes the kiosk screen as LiveData built from RxJava streams: the filter tabs with the
 * selected one, the issues of the selected filter, a loading flag and the promo content.
 * Publications come from the repository's catalog, narrowed by IssueUtils.filterByChannel, and
 * feed both the tabs and the issue lists. The selected filter lives in a BehaviorProcessor that is
 * seeded from the persistent store at construction and updated by selectFilter, which also writes
 * the choice back. Billing and content listener callbacks become debounced refresh events that
 * re-run the issue query.
 */
package com.raltalor.purple.android.kiosk.purple;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;
import androidx.lifecycle.ViewModel;

import com.raltalor.purple.android.persistence.PersistentDataStore;
import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.IssueState;
import com.raltalor.purple.android.kiosk.IssueStateListener;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.KioskBillingListener;
import com.raltalor.purple.android.kiosk.purple.model.entities.Issue;
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog;
import com.raltalor.purple.android.kiosk.purple.model.entities.PromoContent;
import com.raltalor.purple.android.kiosk.purple.model.entities.Publication;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Function;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.reactivestreams.Publisher;

/**
 * KioskFragmentViewModel provides information about the current kiosk state and available issues.
 */
public final class KioskFragmentViewModel extends ViewModel {

    /**
     * Logger holder; the listener and message classes in this package log through
     * companion.getLogger().
     */
    public static final Companion companion = new Companion(null);

    private final IssueRepository purpleKioskManager;

    private final ContentManager issueContentManager;

    private final SubscriptionService kioskPurchasesManager;

    private final KioskConfig kioskConfigurationManager;

    private final PersistentDataStore persistentDataService;

    /**
     * Replays the latest selection to each new subscriber. It stays empty until
     * loadFilterSelection emits, so streams combined with it wait for that first value.
     */
    private final BehaviorProcessor<IssueFilter> filterSelectionProcessor;

    /**
     * Built once in the constructor, so every observer of getIssueFilterStatus shares this one
     * stream.
     */
    private final LiveData<IssueFilterStatus> issueFilterStatus;

    private final CompositeDisposable subscriptions;

    public KioskFragmentViewModel(IssueRepository purpleKioskManager, ContentManager issueContentManager,
            SubscriptionService kioskPurchasesManager, KioskConfig kioskConfigurationManager,
            PersistentDataStore persistentDataService) {
        this.purpleKioskManager = purpleKioskManager;
        this.issueContentManager = issueContentManager;
        this.kioskPurchasesManager = kioskPurchasesManager;
        this.kioskConfigurationManager = kioskConfigurationManager;
        this.persistentDataService = persistentDataService;
        BehaviorProcessor<IssueFilter> processor = BehaviorProcessor.create();
        this.filterSelectionProcessor = processor;
        this.subscriptions = new CompositeDisposable();
        // The processor must be assigned before this call, because the stored selection is pushed
        // into it. The load runs on the io scheduler and delivers on the main thread, so the
        // selection arrives asynchronously.
        loadFilterSelection();
        // combineLatest emits only after both a filter list and a selection exist, and again
        // whenever either changes. FilterStatusCombiner swaps the selection for the entry with the
        // same id in the list, or for AllIssues if no entry matches.
        Flowable combine = Flowable.combineLatest(issueFilters(), this.filterSelectionProcessor, new FilterStatusCombiner());
        LiveData<IssueFilterStatus> filterStatus = LiveDataReactiveStreams.fromPublisher(combine);
        this.issueFilterStatus = filterStatus;
    }

    /**
     * Maps each catalog to its publications, then uses switchMap to replace the filterByChannel
     * result whenever a new catalog arrives, so the filtering of an older catalog is dropped. Each
     * call builds a new chain over a fresh getKiosk call.
     */
    private final Flowable<List<Publication>> publications() {
        Flowable publicationsFlowable = currentKiosk().map(PublicationsMapper.INSTANCE).switchMap(new Function() {
            public final Flowable apply(List it) {
                return IssueUtils.filterByChannel(it, false, KioskFragmentViewModel.this.kioskPurchasesManager)
                        .toFlowable(BackpressureStrategy.LATEST);
            }

            @Override
            public Object apply(Object obj) {
                return apply((List) obj);
            }
        });
        return publicationsFlowable;
    }

    private final Flowable<RefreshIssueListEvent> refreshIssueListEvents() {
        // Each subscriber gets its own three listeners, which all feed one emitter, and cancelling
        // removes all three. LATEST keeps only the newest pending event. The 500 ms debounce on
        // the io scheduler collapses bursts: three downloads finishing 100 ms apart yield one
        // event 500 ms after the last. Subscribing on the main thread adds and removes the
        // listeners there, and events are delivered on the main thread.
        Flowable events = Flowable.create(new FlowableOnSubscribe() {
            @Override
            public final void subscribe(FlowableEmitter emitter) {
                KioskBillingListener purchasesListener = new PurchasesListener(emitter);
                IssueStateListener issueStateListener = new IssueStateChangeListener(emitter);
                ContentPackageStateListener contentPackageStateListener = new ContentPackageStateListener(emitter);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public final void cancel() {
                        kioskPurchasesManager.removeBillingListener(purchasesListener);
                        issueContentManager.removeIssueStateListener(issueStateListener);
                        issueContentManager.removeContentListener(contentPackageStateListener);
                    }
                });
                kioskPurchasesManager.addBillingListener(purchasesListener);
                issueContentManager.addIssueStateListener(issueStateListener);
                issueContentManager.addContentListener(contentPackageStateListener);
            }
        }, BackpressureStrategy.LATEST).debounce(500L, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
        return events;
    }

    @Override
    protected void onCleared() {
        // Disposes whatever was added to subscriptions once the ViewModel is destroyed.
        this.subscriptions.clear();
        super.onCleared();
    }

    /**
     * Builds the tab list from each publication list: AllIssues first, then MyIssues, then one
     * PublicationIssues per publication in list order. Each is included only if its config switch
     * is on, and the switches are read again on every emission. With all three switches off the
     * list is empty. Like publications(), each call creates a new chain.
     */
    private final Flowable<List<IssueFilter>> issueFilters() {
        Flowable filters = publications().map(new Function() {
            public final List<IssueFilter> apply(List<Publication> list) {
                ArrayList<IssueFilter> arrayList = new ArrayList<>();
                if (KioskFragmentViewModel.this.kioskConfigurationManager.isAllIssuesTabEnabled()) {
                    arrayList.add(IssueFilter.AllIssues.INSTANCE);
                }
                if (KioskFragmentViewModel.this.kioskConfigurationManager.isMyIssuesTabEnabled()) {
                    arrayList.add(IssueFilter.MyIssues.INSTANCE);
                }
                if (KioskFragmentViewModel.this.kioskConfigurationManager.isPublicationTabsEnabled()) {
                    for (Publication publication : list) {
                        String publicationId = publication.getId();
                        arrayList.add(new IssueFilter.PublicationIssues(publicationId, publication));
                    }
                }
                return CollectionsKt.toList(arrayList);
            }

            @Override
            public Object apply(Object obj) {
                return apply((List<Publication>) obj);
            }
        });
        return filters;
    }

    /**
     * Adapts the repository's catalog source to a Flowable; when downstream is slow, only the
     * newest catalog is kept.
     */
    private final Flowable<Catalog> currentKiosk() {
        return this.purpleKioskManager.getKiosk().toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * Restores the last selected filter, falling back to the first enabled filter.
     */
    private final void loadFilterSelection() {
        Flowable selection = Flowable.defer(new Callable() {
            @Override
            public final Flowable<String> call() {
                // Reading inside defer postpones the store access to subscription time, which
                // subscribeOn moves onto the io scheduler; a missing key reads as AllIssues.
                return Flowable.just(persistentDataService.getString("KioskLastSelectedFilter", "AllIssues"));
            }
        }).switchMap(new Function() {
            // A stored mode is honoured only if its tab is still enabled. Otherwise the fallback
            // order is AllIssues, then the first publication, then MyIssues, and with every tab
            // disabled the stream signals IllegalStateException. Example: stored MyIssues with
            // MyIssues and AllIssues off but publication tabs on gives a PublicationIssues filter
            // for the first publication.
            public final Publisher apply(String filterMode) {
                Flowable result;
                if (Intrinsics.areEqual(filterMode, "AllIssues") && KioskFragmentViewModel.this.kioskConfigurationManager.isAllIssuesTabEnabled()) {
                    result = Flowable.just(IssueFilter.AllIssues.INSTANCE);
                } else if (Intrinsics.areEqual(filterMode, "MyIssues") && KioskFragmentViewModel.this.kioskConfigurationManager.isMyIssuesTabEnabled()) {
                    result = Flowable.just(IssueFilter.MyIssues.INSTANCE);
                } else if (Intrinsics.areEqual(filterMode, "PublicationIssues") && KioskFragmentViewModel.this.kioskConfigurationManager.isPublicationTabsEnabled()) {
                    String publicationId = KioskFragmentViewModel.this.persistentDataService.getString("KioskLastSelectedPublication", null);
                    // A PublicationIssues mode with no stored id resolves to AllIssues without
                    // checking whether that tab is enabled.
                    if (publicationId == null) {
                        return Flowable.just(IssueFilter.AllIssues.INSTANCE);
                    }
                    // take(1) resolves the id against the first publication list only;
                    // PublicationByIdMapper yields AllIssues if the id is no longer present.
                    return KioskFragmentViewModel.this.publications().take(1L).map(new PublicationByIdMapper(publicationId));
                } else if (KioskFragmentViewModel.this.kioskConfigurationManager.isAllIssuesTabEnabled()) {
                    result = Flowable.just(IssueFilter.AllIssues.INSTANCE);
                } else if (KioskFragmentViewModel.this.kioskConfigurationManager.isPublicationTabsEnabled()) {
                    result = KioskFragmentViewModel.this.publications().take(1L).map(FirstPublicationMapper.INSTANCE);
                } else if (KioskFragmentViewModel.this.kioskConfigurationManager.isMyIssuesTabEnabled()) {
                    result = Flowable.just(IssueFilter.MyIssues.INSTANCE);
                } else {
                    throw new IllegalStateException("No kiosk filter enabled");
                }
                return result;
            }

            @Override
            public Object apply(Object obj) {
                return apply((String) obj);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Every branch above yields at most one filter, so this forwards a single initial
        // selection into the processor.
        SubjectOnNextFunction onNext = new SubjectOnNextFunction(this.filterSelectionProcessor);
        selection.subscribe(new FunctionConsumer(onNext));
    }

    /**
     * A filter equal to the processor's current value is ignored, so repeated taps neither rewrite
     * the store nor re-emit. Otherwise the mode is persisted before the filter is pushed. A
     * publication's id is stored with it, and the id is removed for the other modes, so a later
     * loadFilterSelection restores the same choice.
     */
    public final void selectFilter(IssueFilter issueFilter) {
        if (!Intrinsics.areEqual(issueFilter, this.filterSelectionProcessor.getValue())) {
            if (Intrinsics.areEqual(issueFilter, IssueFilter.AllIssues.INSTANCE)) {
                this.persistentDataService.putString("KioskLastSelectedFilter", "AllIssues");
                this.persistentDataService.remove("KioskLastSelectedPublication");
            } else if (Intrinsics.areEqual(issueFilter, IssueFilter.MyIssues.INSTANCE)) {
                this.persistentDataService.putString("KioskLastSelectedFilter", "MyIssues");
                this.persistentDataService.remove("KioskLastSelectedPublication");
            } else if (issueFilter instanceof IssueFilter.PublicationIssues) {
                this.persistentDataService.putString("KioskLastSelectedFilter", "PublicationIssues");
                this.persistentDataService.putString("KioskLastSelectedPublication", ((IssueFilter.PublicationIssues) issueFilter).getPublicationId());
            }
            this.filterSelectionProcessor.onNext(issueFilter);
        }
    }

    public final LiveData<IssueFilterStatus> getIssueFilterStatus() {
        return this.issueFilterStatus;
    }

    /**
     * Each call creates a new LiveData. While it is observed, a KioskLoadingListener is registered
     * with the repository; cancelling removes it. The stream emits true when loading finishes and
     * false on error or reset, and nothing before the first such event.
     */
    public final LiveData<Boolean> kioskLoadingState() {
        Flowable loadingState = Observable.create(new ObservableOnSubscribe() {
            @Override
            public final void subscribe(ObservableEmitter emitter) {
                final KioskManager.KioskEventListener kioskLoadingListener = new KioskLoadingListener(emitter);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public final void cancel() {
                        purpleKioskManager.removeListener(kioskLoadingListener);
                    }
                });
                purpleKioskManager.addListener(kioskLoadingListener);
            }
        }).toFlowable(BackpressureStrategy.LATEST);
        return LiveDataReactiveStreams.fromPublisher(loadingState);
    }

    public final LiveData<PromoStatus> promoStatus() {
        // Emits one PromoStatus per catalog, always marked visible, carrying that catalog's promo
        // content.
        Flowable promo = currentKiosk().map(PromoStatusMapper.INSTANCE);
        return LiveDataReactiveStreams.fromPublisher(promo);
    }

    public final void selectPublicationFilter(String publicationId) {
        // blockingFirst subscribes to a new issueFilters chain and waits on the calling thread for
        // its first tab list, so this call stalls until the repository has produced a catalog.
        List<IssueFilter> issueFilters = issueFilters().blockingFirst();
        Iterator iterator = ((Iterable) issueFilters).iterator();
        Object found;
        while (true) {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            Object next = iterator.next();
            IssueFilter issueFilter = (IssueFilter) next;
            if (issueFilter instanceof IssueFilter.PublicationIssues
                    && Intrinsics.areEqual(((IssueFilter.PublicationIssues) issueFilter).getPublicationId(), publicationId)) {
                found = next;
                break;
            }
        }
        IssueFilter matchingFilter = (IssueFilter) found;
        // Only publications offered as tabs can be selected. If publication tabs are disabled or
        // the id is unknown, the selection is left unchanged and PublicationNotFoundMessage is
        // handed to companion.getLogger().warn.
        if (matchingFilter != null) {
            selectFilter(matchingFilter);
        } else {
            companion.getLogger().warn(new PublicationNotFoundMessage(publicationId));
        }
    }

    public final LiveData<FilteredIssues> filteredIssues() {
        // One synthetic RefreshIssueListEvent goes first, so a list is produced without waiting;
        // concatWith subscribes to the debounced listener events once that single item completes.
        // Each event switches to a fresh publications-by-filter combination and drops the previous
        // one, so a refresh re-reads the catalog and re-evaluates issue states.
        Flowable flatMap = Flowable.just(RefreshIssueListEvent.INSTANCE).concatWith(refreshIssueListEvents()).switchMap(new Function() {
            public final Flowable apply(RefreshIssueListEvent refreshIssueListEvent) {
                Flowable publicationsFlowable = KioskFragmentViewModel.this.publications().observeOn(AndroidSchedulers.mainThread());
                Flowable filterFlowable = KioskFragmentViewModel.this.filterSelectionProcessor.observeOn(AndroidSchedulers.mainThread());
                // Recomputes the issue list whenever either the publications or the selected
                // filter change; the result is then sorted with IssueComparator.
                Flowable combine = Flowable.combineLatest(publicationsFlowable, filterFlowable, new BiFunction() {
                    @Override
                    public final Object apply(Object publicationsValue, Object filterValue) {
                        IssueFilter issueFilter = (IssueFilter) filterValue;
                        List list = (List) publicationsValue;
                        Collection collection;
                        // AllIssues gathers issues through IssueUtils.collectIssues over every
                        // channel-filtered publication.
                        if (Intrinsics.areEqual(issueFilter, IssueFilter.AllIssues.INSTANCE)) {
                            collection = IssueUtils.collectIssues(list, false);
                        } else if (Intrinsics.areEqual(issueFilter, IssueFilter.MyIssues.INSTANCE)) {
                            // MyIssues skips channel publications and keeps an issue if any one of
                            // three tests passes: its state is not UNAVAILABLE, it is paid and
                            // purchased, or it is downloadable and unlocked.
                            Collection<Publication> nonChannelPublications = new ArrayList<>();
                            for (Object next : list) {
                                if (!IssueUtils.isChannelPublication((Publication) next)) {
                                    nonChannelPublications.add((Publication) next);
                                }
                            }
                            Collection<Issue> publicationIssues = new ArrayList<>();
                            for (Publication publication : nonChannelPublications) {
                                publicationIssues.addAll(publication.getIssues());
                            }
                            Collection<Issue> availableIssues = new ArrayList<>();
                            for (Issue issue : publicationIssues) {
                                boolean included = true;
                                boolean available = issueContentManager.getIssueState(issue) != IssueState.UNAVAILABLE;
                                boolean subscribed = issue.isPaid() && kioskPurchasesManager.isIssuePurchased(issue);
                                boolean free = issue.isDownloadable() && kioskPurchasesManager.isIssueUnlocked(issue);
                                // Example: an unavailable, unpaid issue that is downloadable but
                                // not unlocked fails all three tests and is dropped; once
                                // unlocked, the same issue is kept.
                                if (!subscribed && !available && !free) {
                                    included = false;
                                }
                                if (included) {
                                    availableIssues.add(issue);
                                }
                            }
                            collection = availableIssues;
                        } else if (issueFilter instanceof IssueFilter.PublicationIssues) {
                            // The publication is looked up by id in the current list. If it has
                            // gone, or its issue list is null, the filter shows an empty list
                            // instead of failing.
                            Iterator it = list.iterator();
                            Object found;
                            while (true) {
                                if (!it.hasNext()) {
                                    found = null;
                                    break;
                                }
                                Object next = it.next();
                                if (Intrinsics.areEqual(((Publication) next).getId(), ((IssueFilter.PublicationIssues) issueFilter).getPublicationId())) {
                                    found = next;
                                    break;
                                }
                            }
                            Publication publication = (Publication) found;
                            List issues;
                            collection = (publication == null || (issues = publication.getIssues()) == null) ? CollectionsKt.emptyList() : issues;
                        } else {
                            // Reached only for an IssueFilter that is none of the three handled
                            // kinds.
                            throw new NoWhenBranchMatchedException();
                        }
                        Comparator comparator = IssueComparator.INSTANCE;
                        List sortedIssues = CollectionsKt.sortedWith((Iterable) collection, comparator);
                        return new FilteredIssues(issueFilter, sortedIssues);
                    }
                });
                // distinctUntilChanged uses FilteredIssues.equals, so a refresh that gives the
                // same filter and issue list does not notify observers again.
                return combine.distinctUntilChanged();
            }

            @Override
            public Object apply(Object obj) {
                return apply((RefreshIssueListEvent) obj);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
        // LiveDataReactiveStreams subscribes while the LiveData has active observers and cancels
        // when they go, and cancelling also unregisters the refresh listeners.
        return LiveDataReactiveStreams.fromPublisher(flatMap);
    }

    /**
     * Pairs a filter with its sorted issues; equals and hashCode compare both parts, which the
     * distinctUntilChanged step in filteredIssues depends on.
     */
    public static final class FilteredIssues {
        private final IssueFilter filter;
        private final List<Issue> issues;

        public FilteredIssues(IssueFilter issueFilter, List<? extends Issue> list) {
            this.filter = issueFilter;
            this.issues = (List<Issue>) list;
        }

        public final IssueFilter getFilter() {
            return this.filter;
        }

        public final List<Issue> getIssues() {
            return this.issues;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof FilteredIssues) {
                    FilteredIssues filteredIssues = (FilteredIssues) obj;
                    if (Intrinsics.areEqual(this.filter, filteredIssues.filter) && Intrinsics.areEqual(this.issues, filteredIssues.issues)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            IssueFilter issueFilter = this.filter;
            int issuesHash = 0;
            // Combined as filterHash * 31 + issuesHash, with 0 for a null part; for example,
            // hashes 2 and 5 give 67.
            int hashCode = (issueFilter != null ? issueFilter.hashCode() : 0) * 31;
            List<Issue> list = this.issues;
            if (list != null) {
                issuesHash = list.hashCode();
            }
            return hashCode + issuesHash;
        }

        public String toString() {
            return "FilteredIssues(filter=" + this.filter + ", issues=" + this.issues + ")";
        }
    }

    /**
     * Holds a catalog's promo content and a visibility flag, compared field by field.
     */
    public static final class PromoStatus {
        private final PromoContent promoContent;
        private final boolean visible;

        public PromoStatus(PromoContent promoContent, boolean visible) {
            this.promoContent = promoContent;
            this.visible = visible;
        }

        public final PromoContent getPromoContent() {
            return this.promoContent;
        }

        public final boolean getVisible() {
            return this.visible;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof PromoStatus) {
                    PromoStatus promoStatus = (PromoStatus) obj;
                    if (Intrinsics.areEqual(this.promoContent, promoStatus.promoContent)) {
                        if (this.visible == promoStatus.visible) {
                            return true;
                        }
                        return false;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            PromoContent content = this.promoContent;
            // visible adds 1 when true, so a content hash of 3 gives 94 when visible and 93 when
            // hidden.
            int hashCode = (content != null ? content.hashCode() : 0) * 31;
            return hashCode + (this.visible ? 1 : 0);
        }

        public String toString() {
            return "PromoStatus(promoContent=" + this.promoContent + ", visible=" + this.visible + ")";
        }
    }

    /**
     * Emitted to the filter tabs: the enabled filters and the selected one, compared by both
     * parts.
     */
    public static final class IssueFilterStatus {
        private final List<IssueFilter> filters;
        private final IssueFilter selectedFilter;

        public IssueFilterStatus(List<? extends IssueFilter> list, IssueFilter issueFilter) {
            this.filters = (List<IssueFilter>) list;
            this.selectedFilter = issueFilter;
        }

        public final List<IssueFilter> getFilters() {
            return this.filters;
        }

        public final IssueFilter getSelectedFilter() {
            return this.selectedFilter;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof IssueFilterStatus) {
                    IssueFilterStatus issueFilterStatus = (IssueFilterStatus) obj;
                    if (Intrinsics.areEqual(this.filters, issueFilterStatus.filters) && Intrinsics.areEqual(this.selectedFilter, issueFilterStatus.selectedFilter)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            List<IssueFilter> list = this.filters;
            int selectedHash = 0;
            // Uses the same 31-based combination as FilteredIssues, with 0 for a null part.
            int hashCode = (list != null ? list.hashCode() : 0) * 31;
            IssueFilter issueFilter = this.selectedFilter;
            if (issueFilter != null) {
                selectedHash = issueFilter.hashCode();
            }
            return hashCode + selectedHash;
        }

        public String toString() {
            return "IssueFilterStatus(filters=" + this.filters + ", selectedFilter=" + this.selectedFilter + ")";
        }
    }

    /**
     * Carries no data; only its arrival matters, so every listener and the initial emission in
     * filteredIssues push this one shared instance.
     */
    public static final class RefreshIssueListEvent {
        public static final RefreshIssueListEvent INSTANCE = new RefreshIssueListEvent();

        private RefreshIssueListEvent() {
        }
    }

    /**
     * Extends kotlin-logging's KLogging to supply the logger; the public overload ignores its
     * marker argument and delegates to the private constructor.
     */
    public static final class Companion extends mu.KLogging {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
