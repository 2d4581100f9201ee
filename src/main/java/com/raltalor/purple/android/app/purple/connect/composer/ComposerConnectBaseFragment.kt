package com.raltalor.purple.android.app.purple.connect.composer

import com.raltalor.purple.android.app.purple.ComposerConnectActivityComponent
import com.raltalor.purple.android.app.purple.PurpleActivityComponent
import com.raltalor.purple.android.app.purple.PurpleAppBaseFragment

/**
 * Abstract base class for Fragments hosted by a [ComposerConnectActivity] that get their injects
 * from the activity's component.
 */
abstract class ComposerConnectBaseFragment :
    PurpleAppBaseFragment() {

    // #region *****  Overrides / Implementation  *****

    final override fun performInjection(component: PurpleActivityComponent) {
        // The host context is cast to ComposerConnectActivity, so attaching this fragment to any
        // other activity throws a ClassCastException; the passed component is not used.
        bindPresenter((context as ComposerConnectActivity).composerConnectActivityComponent)
    }

    abstract fun bindPresenter(component: ComposerConnectActivityComponent)

    // #endregion
}
