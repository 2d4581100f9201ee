/*
 * Assigns an IssueRepository to the kioskRefresher field of a KioskNotFoundDialogFragment; the
 * constructor keeps none of its provider, so only the static method does any work.
 */
package com.raltalor.purple.android.kiosk.purple;

import javax.inject.Provider;

public final class ContentMembersInjector {

    public static void injectKioskRefresher(KioskNotFoundDialogFragment kioskNotFoundDialogFragment, IssueRepository issueRepository) {
        kioskNotFoundDialogFragment.kioskRefresher = issueRepository;
    }

    public ContentMembersInjector(Provider<IssueRepository> provider) {
    }
}
