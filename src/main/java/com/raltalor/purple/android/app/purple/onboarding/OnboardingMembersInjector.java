package com.raltalor.purple.android.app.purple.onboarding;

import com.raltalor.purple.android.app.ActionUrlManager;
import com.raltalor.purple.android.app.actionurl.ActionUrlManager2;
import com.raltalor.purple.android.app.purple.ViewModelFactory;
import com.raltalor.purple.android.app.tracking.TrackingManager;
import com.raltalor.purple.android.kiosk.KioskContext;

public final class OnboardingMembersInjector  {
    /**
     * The providers are accepted but not kept; injection happens only through the static methods
     * below.
     */
    public OnboardingMembersInjector(f.a.a_2<d.a.a.a_2> activityLifecycleHookProvider, f.a.a_2<TrackingManager> trackingManagerProvider, f.a.a_2<ViewModelFactory> viewModelFactoryProvider, f.a.a_2<KioskContext> kioskServiceProvider, f.a.a_2<com.raltalor.purple.android.app.ActionUrlManager> actionUrlManagerProvider, f.a.a_2<com.raltalor.purple.android.app.actionurl.ActionUrlManager2> urlManagerProvider) {

    }

    /**
     * Writes the field directly; the caller must run it before the fragment uses kioskContext.
     */
    public static void injectKioskService(SettingsFragments instance, KioskContext kioskService) {
        instance.kioskContext = kioskService;
    }

    public static void injectActionUrlManager(SettingsFragments instance, ActionUrlManager actionUrlManager) {
        instance.actionUrlManager = actionUrlManager;
    }

    /**
     * The fragment keeps two managers, the older ActionUrlManager and ActionUrlManager2, and each
     * is set separately.
     */
    public static void injectUrlManager(SettingsFragments instance, ActionUrlManager2 urlManager) {
        instance.urlManager = urlManager;
    }
}
