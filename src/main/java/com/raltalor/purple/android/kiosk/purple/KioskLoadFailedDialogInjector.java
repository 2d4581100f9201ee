/*
 * Sets the retryController field of a KioskLoadFailedDialogFragment to the given IssueRepository
 * through a static method, so the field must stay package-visible, and a null argument leaves it
 * null.
 */
package com.raltalor.purple.android.kiosk.purple;

import javax.inject.Provider;

public final class KioskLoadFailedDialogInjector {
    public KioskLoadFailedDialogInjector(Provider<IssueRepository> issueRepositoryProvider) {
    }

    public static void injectRetryController(KioskLoadFailedDialogFragment kioskLoadFailedDialogFragment, IssueRepository issueRepository) {
        kioskLoadFailedDialogFragment.retryController = issueRepository;
    }
}
