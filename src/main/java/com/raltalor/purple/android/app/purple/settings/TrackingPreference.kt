/*
 * A switch preference that reads and writes through the injected SettingsDataStore and is visible
 * only when a tracking or crash-reporting backend is available. Its init block first injects its
 * dependencies from the hosting PurpleBaseActivity, so it works only inside such an activity.
 */
package com.raltalor.purple.android.app.purple.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.R
import androidx.preference.SwitchPreferenceCompat
import com.google.common.base.Preconditions
import com.raltalor.purple.android.app.purple.FeatureFlags
import com.raltalor.purple.android.app.purple.PurpleBaseActivity
import com.raltalor.purple.android.app.tracking.TrackingManager
import com.raltalor.purple.android.ext.ContextUtils
import javax.inject.Inject

/**
 * JvmOverloads generates the overloaded constructors that preference inflation from XML calls.
 */
internal class TrackingPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                  defStyleAttr: Int = R.attr.switchPreferenceCompatStyle,
                                  defStyleRes: Int = 0) : SwitchPreferenceCompat(context, attrs, defStyleAttr, defStyleRes) {

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var settingsManagerDataStore: SettingsDataStore

    init {
        // Must run first, because both lateinit fields are read below and would throw if they were
        // not yet injected.
        registerWithActivity(context)
        preferenceDataStore = settingsManagerDataStore
        val resources = context.resources
        val hasCrashlytics = resources.getBoolean(FeatureFlags.reporting_crashlytics_enabled)
        val hasHockey = resources.getBoolean(FeatureFlags.reporting_hockey_enabled)
        // Hidden only when the manager is uninitialized and both flags are false; any one of the
        // three being true shows it.
        isVisible = trackingManager.isInitialized || hasCrashlytics || hasHockey
    }

    private fun registerWithActivity(context: Context) {
        val activity = ContextUtils.getActivityContext(context)
        // Throws IllegalStateException when the context does not resolve to a PurpleBaseActivity.
        Preconditions.checkState(activity is PurpleBaseActivity, "Cannot use outside of PurpleBaseActivity", *emptyArray<Any>())
        (activity as PurpleBaseActivity).injector.inject(this)
    }
}
