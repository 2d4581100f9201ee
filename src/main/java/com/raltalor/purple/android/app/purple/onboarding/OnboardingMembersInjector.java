/*
 * Writes dependencies straight into fields of a SettingsFragments instance through independent
 * static setters. The constructor takes six providers but keeps none of them, so only the static
 * methods have any effect. Each setter assigns a single field, so a caller must call every one it
 * needs before the fragment reads those fields.
 */
package com.raltalor.purple.android.app.purple.onboarding;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager;
import com.raltalor.purple.android.app.purple.ViewModelFactory;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.kiosk.KioskContext;

public final class OnboardingMembersInjector  {
    public OnboardingMembersInjector(javax.inject.Provider<de.psdev.asyncotto.EventBus> activityLifecycleHookProvider, javax.inject.Provider<TrackingManager> trackingManagerProvider, javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider, javax.inject.Provider<KioskContext> kioskServiceProvider, javax.inject.Provider<com.raltalor.purple.android.app.ActionUrlManager> actionUrlManagerProvider, javax.inject.Provider<com.raltalor.purple.android.app.actionurl.ActionUrlParameterManager> urlManagerProvider) {

    }

    /**
     * Plain field assignment; a null argument is stored as is.
     */
    public static void injectKioskService(SettingsFragments instance, KioskContext kioskService) {
        instance.kioskContext = kioskService;
    }

    /**
     * Sets only the ActionUrlManager field; the parameter manager needs its own call to
     * injectUrlManager.
     */
    public static void injectActionUrlManager(SettingsFragments instance, ActionUrlManager actionUrlManager) {
        instance.actionUrlManager = actionUrlManager;
    }

    /**
     * The fragment keeps two managers, the older ActionUrlManager and ActionUrlParameterManager, and each
     * is set separately.
     */
    public static void injectUrlManager(SettingsFragments instance, ActionUrlParameterManager urlManager) {
        instance.urlManager = urlManager;
    }
}
