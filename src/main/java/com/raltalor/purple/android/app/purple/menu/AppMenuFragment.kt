/*
 * Shows the app menu in a RecyclerView and keeps it in step with a view model's state. From
 * onCreate, each state update refills the adapter and picks the highlighted entry. After the view
 * is created, taps from the adapter go to a search fragment, to action URL handling or to the
 * settings screen, and the menu is then closed through the hosting AppMenuActivity. The injected
 * fields must be set before the lazy adapter is first used.
 */
package com.raltalor.purple.android.app.purple.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import mu.KLogging
import com.raltalor.purple.android.app.ActionBarConfig
import com.raltalor.purple.android.app.ActionUrlManager
import com.raltalor.purple.android.app.AppActivityView
import com.raltalor.purple.android.app.AppMenuActivity
import com.raltalor.purple.android.app.purple.PurpleActivityComponent
import com.raltalor.purple.android.app.purple.PurpleAppBaseFragment
import com.raltalor.purple.android.app.purple.R
import com.raltalor.purple.android.app.purple.menu.MenuAdapter.MenuAction
import com.raltalor.purple.android.app.purple.settings.SettingsActivity
import com.raltalor.purple.android.app.purple.status.ResourceManager
import com.raltalor.purple.android.commons.ext.observeWith
import com.raltalor.purple.android.di.fragmentutil.ActivityResolver
import com.raltalor.purple.android.kiosk.purple.search.KioskSearchFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import java.util.Collections

class AppMenuFragment :
    PurpleAppBaseFragment() {

    // #region *****  Properties / Fields  *****

    lateinit var appResourcesManager: ResourceManager

    /**
     * Set by component.inject; its boolean result decides whether a tapped entry also closes the
     * menu.
     */
    lateinit var actionUrlManager: ActionUrlManager

    /**
     * Lazy so that the context and the injected appResourcesManager exist at first use; reading it
     * earlier throws, from context!! or from the unset lateinit field.
     */
    private val menuAdapter by lazy {
        MenuAdapter(context!!, appResourcesManager)
    }

    /**
     * Holds only the adapter-action subscription made in onViewCreated. It is cleared rather than
     * disposed so the same container can accept a new subscription when the view is recreated.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Scoped to this fragment through viewModelFactory. It is first created in onCreate.
     */
    private val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(AppMenuFragmentViewModel::class.java) }

    // #endregion

    // #region *****  Lifecycle  *****

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null states are skipped, so the adapter keeps its previous data and selection.
        viewModel.viewState.observeWith(this, onNext = {
            if (it == null) return@observeWith
            menuAdapter.setData(it.appMenu, it.searchEnabled, it.hasSettings, it.currentIssueState.isVisible)

            val entries = menuAdapter.getData()
            val selected = if (it.currentIssueState.isActive) {
                // When the current issue is active, a ShowCurrentIssueMenuItem wins. Otherwise any
                // entry named "pkapp:action/presentCurrentIssue" is used, and with neither present
                // the selection becomes null.
                entries.firstOrNull { x -> x is ShowCurrentIssueMenuItem } ?: entries.firstOrNull { x ->
                    x.name == "pkapp:action/presentCurrentIssue"
                }
            } else {
                // Matches the active entry's targetUrl against entry names, so an entry named "x"
                // is selected only when targetUrl is "x"; no active entry clears the selection.
                if (it.activeMenuEntry.isPresent) {
                    val name = it.activeMenuEntry.get().targetUrl
                    entries.firstOrNull { x -> x.name == name }
                } else null
            }
            if (selected != null) {
                menuAdapter.setSelectedItem(selected)
            } else {
                menuAdapter.clearSelected()
            }
        })
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_app_menu, container, false)
    }

    /**
     * Stops action handling before the view goes away, since the subscriber posts delayed work on
     * that view.
     */
    override fun onDestroyView() {
        subscriptions.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = context
        // The layout must contain recycler_appmenu, or the !! throws.
        with(view.findViewById<RecyclerView>(R.id.recycler_appmenu)!!) {
            adapter = menuAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        // Actions are handled on the main thread because they touch views and start fragments or
        // activities.
        subscriptions += menuAdapter.menuActions()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { menuAction ->
                when (menuAction) {
                    is MenuAction.Search -> {
                        (activity as? AppActivityView)?.let {
                            // Runs only when the host implements AppActivityView; otherwise the
                            // search is ignored and the menu stays open.
                            it.showFragment(KioskSearchFragment.newInstance(menuAction.phrase))
                            hideAppMenu()
                        }
                    }
                    is MenuAction.Select -> {
                        when (val menuItem = menuAction.appMenuItem) {
                            is ShowCurrentIssueMenuItem -> {
                                val e = menuItem.appMenuEntry
                                // The menu closes, after 150 ms, only when the URL was handled; an
                                // unhandled URL leaves it open.
                                if (actionUrlManager.handleActionUrl(e.targetUrl)) {
                                    // Hide the menu after a short delay.
                                    view.postDelayed({ hideAppMenu() }, 150)
                                }
                            }
                            is DynamicMenuItem -> {
                                val e = menuItem.appMenuEntry
                                val label = e.label
                                // The entry's label goes along with the URL as a one-entry map
                                // under the key "label".
                                val data = Collections.singletonMap("label", label)
                                if (actionUrlManager.handleActionUrl(e.targetUrl, data)) {
                                    view.postDelayed({ hideAppMenu() }, 150)
                                }
                            }
                            is SettingsMenuItem -> {
                                // The menu closes at once, and the settings screen starts only if
                                // the fragment still has an activity.
                                hideAppMenu()
                                activity?.let {
                                    ActivityResolver.start(it, SettingsActivity.createIntent(it))
                                }
                            }
                        }
                    }
                }
            }
    }

    // #endregion

    // #region *****  Overrides / Implementation  *****

    override fun performInjection(component: PurpleActivityComponent) {
        component.inject(this)
    }

    override fun getConfig(): ActionBarConfig? = null

    override fun onSaveViewState(outState: Bundle?) {}

    override fun onRemoveViewReferences() {}

    // #endregion

    // #region *****  Private API  *****

    private fun hideAppMenu() {
        // Has no effect when the host is not an AppMenuActivity.
        if (activity is AppMenuActivity) {
            (activity as AppMenuActivity).closeAppMenu()
        }
    }

    // #endregion

    // #region *****  Static Initializer/Factory  *****

    companion object : KLogging()

    // #endregion
}
