/*
 * Assigns dependencies to the package-private fields of KioskPurchaseIssueFragment. The
 * constructor accepts five providers but stores none of them. The work is done by the three static
 * methods, each of which writes one field directly, so this class must stay in the fragment's
 * package.
 */
package com.raltalor.purple.android.kiosk.purple.subscription2;

import androidx.lifecycle.ViewModelProvider;

import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.database.KioskDataSource;
import com.raltalor.purple.android.kiosk.purple.IssueRepository;

import javax.inject.Provider;

public final class PurchaseIssueFragmentInjector {

    /**
     * The providers are accepted but not kept, so an instance of this class holds no state.
     */
    public PurchaseIssueFragmentInjector(Provider<de.psdev.asyncotto.EventBus> animatorProvider, Provider<ViewModelProvider.Factory> loginModelProvider, Provider<IssueRepository> issueRepositoryProvider, Provider<KioskDataSource> purchaseManagerProvider, Provider<KioskContext> kioskManagerProvider) {

    }

    /**
     * Overwrites any earlier value. The fragment reads this field in onStart and updateIssue, so
     * it must be set before those run.
     */
    public static void injectIssueStore(KioskPurchaseIssueFragment instance, IssueRepository issueRepository) {
        instance.issueStore = issueRepository;
    }

    public static void injectPurchaseManager(KioskPurchaseIssueFragment instance, KioskDataSource purchaseManager) {
        instance.purchaseManager = purchaseManager;
    }

    public static void injectKioskManager(KioskPurchaseIssueFragment instance, KioskContext kioskManager) {
        instance.kioskManager = kioskManager;
    }

}
