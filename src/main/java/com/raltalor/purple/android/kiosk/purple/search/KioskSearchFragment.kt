/*
 * Shows the results of a kiosk search for one phrase in a list and lets the user open the issue or
 * page behind each hit. The screen follows a view model's search state: an Idle state starts the
 * search, and later states switch between a spinner, a retry panel and the list. During injection
 * the parent fragment sets the search scope. A LoadingView parent limits the search to its own
 * issue, and a KioskComponent parent passes on its search context. Clicks on hits arrive through
 * the adapter's stream. Hits in issues that are not yet current open a dialog, and its OK result
 * comes back through onDialogResult, which then downloads or opens the issue.
 */
package com.raltalor.purple.android.kiosk.purple.search

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltalor.purple.android.app.ActionBarConfig
import com.raltalor.purple.android.app.menu.AppMenuView
import com.raltalor.purple.android.app.purple.KioskComponent
import com.raltalor.purple.android.app.purple.LoadingView
import com.raltalor.purple.android.app.purple.R
import com.raltalor.purple.android.app.purple.kiosk.PurpleApp
import com.raltalor.purple.android.app.purple.purchase.PurchaseChecker
import com.raltalor.purple.android.di.DialogResultListener as OnDialogFragmentListener
import com.raltalor.purple.android.commons.ext.observeWith
import com.raltalor.purple.android.kiosk.ContentManager
import com.raltalor.purple.android.kiosk.IssueState
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.kiosk.SubscriptionService
import com.raltalor.purple.android.kiosk.purple.IssueUtils
import com.raltalor.purple.android.kiosk.purple.KioskConfig
import com.raltalor.purple.android.kiosk.purple.KioskFragmentFactory
import com.raltalor.purple.android.kiosk.purple.KioskFragmentsModule
import com.raltalor.purple.android.kiosk.purple.KioskSearchFragmentComponent
import com.raltalor.purple.android.kiosk.purple.KioskViewComponent
import com.raltalor.purple.android.kiosk.purple.FragmentComponent
import com.raltalor.purple.android.kiosk.purple.PaidIssueDialogFragment
import com.raltalor.purple.android.kiosk.purple.PurpleKioskBaseFragment
import com.raltalor.purple.android.kiosk.purple.PurpleKioskContextActivityComponent
import com.raltalor.purple.android.kiosk.purple.IssueRepository
import com.raltalor.purple.android.kiosk.purple.tracking.events.issue.IssueSelectedEvent
import com.raltalor.purple.android.kiosk.purple.model.entities.Catalog
import com.raltalor.purple.android.kiosk.purple.model.network.Identifiable
import com.raltalor.purple.android.kiosk.purple.model.network.Page
import com.raltalor.purple.android.kiosk.purple.search.KioskSearchFragmentViewModel.SearchState
import mu.KLogging
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class KioskSearchFragment : PurpleKioskBaseFragment(), OnDialogFragmentListener, View.OnClickListener, KioskComponent {
    lateinit var kioskManager: IssueRepository

    lateinit var issueContentManager: ContentManager

    lateinit var kioskContext: KioskContext

    lateinit var kioskPurchasesManager: SubscriptionService

    lateinit var kioskFragmentFactory: KioskFragmentFactory

    lateinit var appMenuManager: AppMenuView

    lateinit var kioskConfigurationManager: KioskConfig

    private lateinit var searchFragmentComponent: KioskSearchFragmentComponent

    // The kiosk component this screen was injected from; the issue cards of its results inject
    // themselves from it.
    private lateinit var kioskComponent: FragmentComponent

    /**
     * The id comes from newInstance as a random UUID and is the view model key. Arguments survive
     * recreation, so a recreated fragment reuses the same key. Making the fragment without
     * newInstance fails on the two non-null assertions.
     */
    private val searchId: String by lazy {
        arguments!!.getString("ARG_ID")!!
    }

    private val searchPhrase: String by lazy {
        arguments!!.getString("ARG_SEARCH_PHRASE")!!
    }

    /**
     * Created on first use in onCreate, and it needs context, so it must not be touched before the
     * fragment is attached.
     */
    private val searchResultAdapter: SearchResultAdapter by lazy {
        SearchResultAdapter(context!!, appMenuManager, this)
    }

    /**
     * It is keyed by searchId in this fragment's own store, so after recreation the same view
     * model and its last state come back, and the search is not run again.
     */
    private val searchViewModel: KioskSearchFragmentViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(searchId, KioskSearchFragmentViewModel::class.java)
    }

    /**
     * Returns the context chosen in performInjection, or null when the parent supplied none.
     */
    override fun getKiosk(): SearchContext? = searchFragmentComponent.searchContext

    override fun getDataComponent(): FragmentComponent = kioskComponent

    /**
     * A retry only re-runs the search; the state observer in onViewCreated redraws the screen for
     * each new state.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.btn_retry) {
            searchViewModel.performSearch()
        }
    }

    override fun getConfig(): ActionBarConfig? {
        // The phrase appears in the title only after results have loaded and only if it is not
        // empty. While loading, or after an error, the generic title is used.
        val title = if (searchViewModel.searchState.value is SearchState.Loaded && !TextUtils.isEmpty(searchPhrase)) {
            getString(R.string.search_results_for_android, searchPhrase)
        } else {
            getString(R.string.search_for)
        }
        return ActionBarConfig(true, false, false, title, false, false, true, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turning clicks into LiveData means they are handled only while this fragment's lifecycle
        // is active. LATEST keeps just the newest click if clicks come faster than they are taken.
        observeWith(
            LiveDataReactiveStreams.fromPublisher(searchResultAdapter.pageResultClicks().toFlowable(BackpressureStrategy.LATEST)),
            this
        ) { pageResult ->
            if (pageResult != null) {
                onPageResultItemClicked(pageResult)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_kiosk_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_search_results)!!
        val context = recyclerView.context
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        recyclerView.adapter = searchResultAdapter

        requireView().findViewById<Button>(R.id.btn_retry)!!.setOnClickListener(this)

        // The empty view starts hidden; only a Loaded state with no results shows it.
        requireView().findViewById<TextView>(R.id.txt_empty_search_result_view)!!.visibility = View.GONE

        // On first observation an Idle state starts the search. A recreated view gets the current
        // state again and redraws it without searching again.
        observeWith(searchViewModel.searchState, this) { state: SearchState? ->
            when (state) {
                SearchState.Idle.INSTANCE -> searchViewModel.performSearch()
                SearchState.Loading.INSTANCE -> showLoading()
                is SearchState.Error -> showError(false)
                is SearchState.Loaded -> showSearchResults(state.searchResults)
                SearchState.Offline.INSTANCE -> showError(true)
            }
        }
    }

    /**
     * Only an OK result from SearchIssueDialogFragment is handled; results from any other dialog,
     * such as the paid issue dialog, are ignored.
     */
    override fun onDialogResult(fragment: DialogFragment, resultCode: Int) {
        if (fragment is SearchIssueDialogFragment && resultCode == Activity.RESULT_OK) {
            val issueId = fragment.getIssueId()

            // The catalog is read on the io scheduler and handled on the main thread, where the
            // clicked issue is looked up again by the id the dialog returns.
            kioskManager.kioskSingle
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Catalog> { catalog ->
                    val issue = IssueUtils.findItemByIdentifier(catalog, issueId)
                    // A purchased issue is downloaded in place. Otherwise the issue screen opens
                    // so the user can buy or view it.
                    if (kioskPurchasesManager.isIssuePurchased(issue)) {
                        issueContentManager.downloadIssueContent(issue).subscribe()
                    } else {
                        val issueFragment = kioskFragmentFactory.createIssueFragment(issue!!.issuePath, false)
                        kioskContext.openFragment(issueFragment)
                    }
                }, DialogDismissErrorHandler(fragment, resultCode))
        }
    }

    /**
     * If the application's kiosk module is a KioskViewComponent, the component is built from its
     * builder, wired to this fragment's activity and fragment manager. In every other case the
     * base class builds it. The activity assertion needs the fragment to be attached.
     */
    override fun createKioskContextActivityComponent(
        parentFragment: Fragment?,
        context: Context
    ): PurpleKioskContextActivityComponent {
        if (context.applicationContext is PurpleApp) {
            val kioskModule = (context.applicationContext as PurpleApp).kioskModule
            if (kioskModule is KioskViewComponent) {
                val builder = kioskModule.stateHolder.activityComponentBuilder

                builder.activity(getActivity()!!)
                builder.kioskFragmentsModule(KioskFragmentsModule(getActivity(), getFragmentManager()))

                return builder.build()
            }
        }
        return super.createKioskContextActivityComponent(parentFragment, context)
    }

    /**
     * The parent fragment sets the search scope. A LoadingView showing issue "A" gives
     * SearchContext(null, ["A"]), and a LoadingView with no issue id gives null. LoadingView is
     * checked first, so a parent that is also a KioskComponent still takes that branch. Any other
     * parent leaves the context null.
     */
    override fun performInjection(component: PurpleKioskContextActivityComponent) {
        kioskComponent = component as FragmentComponent
        val builder = component.searchFragmentComponentBuilder()
        val parentFragment = parentFragment
        var context: SearchContext? = null
        if (parentFragment is LoadingView) {
            context = (parentFragment as LoadingView).getIssueId()?.let { SearchContext(null, listOf(it)) }
        } else if (parentFragment is KioskComponent) {
            context = (parentFragment as KioskComponent).kiosk
        }

        // The builder's setIssueId receives the search phrase.
        builder.setIssueId(searchPhrase)
        builder.setSearchContext(context)

        searchFragmentComponent = builder.build()
        // The component has to be stored before inject, because getKiosk reads it.
        searchFragmentComponent.inject(this)
    }

    /**
     * The issue state decides the outcome. A current issue or a channel article opens, unless it
     * is paid and not purchased, in which case the paid dialog is shown. An issue still
     * downloading, queued or post-processing ignores the click. Any other issue offers
     * SearchIssueDialogFragment.
     */
    private fun onPageResultItemClicked(pageResult: Page) {
        val clickedIssue = pageResult.issue.publication

        val hasIssuePaidContent = clickedIssue.isPaid
        val hasIssuePurchased = kioskPurchasesManager.isIssuePurchased(clickedIssue)
        val issueState = issueContentManager.getIssueState(clickedIssue)
        // The IssueState values are compared by reference with ===.
        val isIssueCurrent = issueState === IssueState.CURRENT
        val isIssueDownloading =
            issueState === IssueState.DOWNLOADING || issueState === IssueState.DOWNLOAD_QUEUED || issueState === IssueState.POST_PROCESSING
        val isChannelArticle = IssueUtils.isChannelIssue(clickedIssue)

        if (isIssueCurrent || isChannelArticle) {
            if (hasIssuePaidContent && !hasIssuePurchased) {
                PaidIssueDialogFragment.newInstance(
                    clickedIssue, false, PurchaseChecker.isPurchaseOptionsAvailable(clickedIssue, kioskConfigurationManager)
                )
                    .show(childFragmentManager, PaidIssueDialogFragment.TAG)
            } else {
                // if the parent already shows the issue of the search hit, let it display the page;
                // otherwise open the issue at the page of the search hit
                val selectedPageIndex = pageResult.pageIndex
                val parentFragment = parentFragment
                // If the parent already shows the hit's issue, it only jumps to the page. No new
                // page opens and no IssueSelectedEvent is sent.
                if (parentFragment is LoadingView) {
                    val modelItemId = pageResult.issue.issueId
                    if (modelItemId == (parentFragment as LoadingView).getIssueId()) {
                        (parentFragment as LoadingView).goToPage(selectedPageIndex)
                        return
                    }
                }

                // Channel articles get a bundle without a page index. Regular issues open at the
                // hit's page, so a hit with pageIndex 4 opens at page 4.
                val issueBundle = if (isChannelArticle) {
                    IssueUtils.createChannelIssueBundle(clickedIssue, null, hasIssuePurchased)
                } else {
                    IssueUtils.createIssueBundle(clickedIssue, selectedPageIndex, hasIssuePurchased)
                }

                val contentMetaData = IssueUtils.createIssueInfoBundle(clickedIssue)
                issueBundle.putBundle("EXTRA_CONTENT_METADATA", contentMetaData)

                kioskContext.openPage(
                    clickedIssue.issuePath, clickedIssue.version, clickedIssue.displayName, issueBundle
                )

                // The selection event is sent only after the page has opened, and only if a kiosk
                // event listener is set.
                kioskContext.kioskEventListener?.onActionEvent(IssueSelectedEvent(clickedIssue))
            }
        } else if (!isIssueDownloading) {
            SearchIssueDialogFragment.newInstance(clickedIssue, hasIssuePurchased)
                .show(childFragmentManager, SearchIssueDialogFragment.TAG)
        }
    }

    /**
     * Offline and unknown errors differ only in their message. The result list and the empty view
     * stay as they were.
     */
    private fun showError(isOffline: Boolean) {
        if (isOffline) {
            (requireView().findViewById<View>(R.id.txt_error_message) as TextView).setText(R.string.kiosk_search_error_offline)
        } else {
            (requireView().findViewById<View>(R.id.txt_error_message) as TextView).setText(R.string.search_error_unknown)
        }
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progress_search)!!
        progressBar.visibility = View.GONE

        val errorView = requireView().findViewById<LinearLayout>(R.id.container_retry)!!
        errorView.visibility = View.VISIBLE
    }

    /**
     * This only swaps the retry panel for the spinner; it leaves the list and the empty view
     * unchanged.
     */
    private fun showLoading() {
        val errorView = requireView().findViewById<LinearLayout>(R.id.container_retry)!!
        errorView.visibility = View.GONE

        val progressBar = requireView().findViewById<ProgressBar>(R.id.progress_search)!!
        progressBar.visibility = View.VISIBLE
    }

    private fun showSearchResults(searchResults: List<Identifiable>) {
        // The message repeats the text that getConfig uses as the title once results are loaded.
        showMessage(getString(R.string.search_results_for_android, searchPhrase))
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progress_search)!!
        progressBar.visibility = View.GONE
        // An empty list shows the empty view, and any other list hides it.
        if (searchResults.isEmpty()) {
            val emptyView = requireView().findViewById<TextView>(R.id.txt_empty_search_result_view)!!
            emptyView.visibility = View.VISIBLE
        } else {
            val emptyView = requireView().findViewById<TextView>(R.id.txt_empty_search_result_view)!!
            emptyView.visibility = View.GONE
        }

        // The list is passed on even when it is empty, so hits from an earlier search are
        // replaced.
        searchResultAdapter.setData(searchResults)
    }

    override fun onSaveViewState(outState: Bundle) {
        // nothing to do
    }

    override fun onRemoveViewReferences() {
        // nothing to release
    }

    /**
     * Handles errors from the catalog load in onDialogResult by logging the dialog and its result
     * code. It does not retry or update the screen.
     */
    private class DialogDismissErrorHandler internal constructor(
        private val fragment: DialogFragment,
        private val resultCode: Int
    ) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            KioskSearchFragment.logger.warn("Could not handle dialog fragment {} dismiss with code {}", fragment, resultCode, e)
        }
    }

    /**
     * The logger is shared by all instances. newInstance gives each fragment a fresh UUID, so
     * every search screen has its own view model key.
     */
    companion object : KLogging() {
        fun newInstance(searchPhrase: String): KioskSearchFragment {
            val fragment = KioskSearchFragment()

            val args = Bundle()
            args.putString("ARG_ID", UUID.randomUUID().toString())
            args.putString("ARG_SEARCH_PHRASE", searchPhrase)
            fragment.arguments = args

            return fragment
        }
    }
}
