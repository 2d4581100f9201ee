/*
 * Static setters write the injected repository and kiosk context straight into the fragment's
 * package-private fields; the constructor takes both providers but stores neither.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.KioskContext;

import javax.inject.Provider;

public final class DeleteIssueDialogFragment_MembersInjector {

    public DeleteIssueDialogFragment_MembersInjector(final Provider<IssueRepository> issueRepositoryProvider,
                                                     final Provider<KioskContext> kioskManagerProvider) {
    }

    public static void setIssueRepository(final DeleteIssueDialogFragment instance, final IssueRepository issueRepository) {
        instance.issueRepository = issueRepository;
    }

    public static void setKioskManager(final DeleteIssueDialogFragment instance, final KioskContext kioskManager) {
        instance.kioskManager = kioskManager;
    }
}
