/*
 * Writes dependencies straight into the package-visible fields of IssuePreviewFragment, with one
 * static overload for each dependency type. The compiler picks the overload from the declared type
 * of the value. The two ContentManager types live in different packages, so they fill different
 * fields, contentManager and appContentManager. Each method only assigns its field and does no
 * checks, so passing null clears that dependency.
 */
package com.raltalor.purple.android.kiosk.purple.preview;

import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.SubscriptionService;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;
import com.raltalor.purple.android.kiosk.purple.KioskConfig;

import javax.inject.Provider;

public final class PreviewMembersInjector {

    public PreviewMembersInjector(Provider<de.psdev.asyncotto.EventBus> p1, Provider<ViewModelProvider.Factory> p2, Provider<ContentManager> p3, Provider<SubscriptionService> p4, Provider<KioskContext> p5, Provider<com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor> p6, Provider<com.raltalor.purple.android.content.ContentManager> p7, Provider<IssueRepository> p8, Provider<KioskConfig> p9) {
    }

    public static void inject(IssuePreviewFragment instance, ContentManager value) {
        instance.contentManager = value;
    }

    public static void inject(IssuePreviewFragment instance, SubscriptionService value) {
        instance.subscriptionService = value;
    }

    public static void inject(IssuePreviewFragment instance, KioskContext value) {
        instance.kioskContext = value;
    }

    public static void inject(IssuePreviewFragment instance, com.raltalor.purple.android.commons.connectivity.ConnectivityMonitor value) {
        instance.connectivityMonitor = value;
    }

    /**
     * Takes the ContentManager from the content package, not the kiosk one, and fills
     * appContentManager.
     */
    public static void inject(IssuePreviewFragment instance, com.raltalor.purple.android.content.ContentManager value) {
        instance.appContentManager = value;
    }

    public static void inject(IssuePreviewFragment instance, IssueRepository value) {
        instance.issueRepository = value;
    }

    public static void inject(IssuePreviewFragment instance, KioskConfig value) {
        instance.kioskConfig = value;
    }
}
