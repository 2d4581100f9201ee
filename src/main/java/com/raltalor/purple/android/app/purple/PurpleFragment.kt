/*
 * Base dialog fragment that injects dependencies from the hosting activity's component before the
 * superclass attach runs, leaving subclasses to implement injectComponent, and clears an optional
 * view cache when its view is destroyed.
 */
package com.raltalor.purple.android.app.purple

import android.content.Context
import com.raltalor.purple.android.di.BaseDialogFragment

abstract class PurpleFragment : BaseDialogFragment() {

    private var viewCache: HashMap<Any, Any>? = null

    private fun injectFromContext(context: Context) {
        // The cast throws ClassCastException if the hosting context does not implement
        // HasPurpleActivityComponent.
        val activityComponent: ActivityComponent = (context as HasPurpleActivityComponent).purpleActivityComponent
        injectComponent(activityComponent)
    }

    override fun onAttach(context: Context) {
        injectFromContext(context)
        super.onAttach(context)
    }

    protected abstract fun injectComponent(component: ActivityComponent)

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
