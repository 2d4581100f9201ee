/*
 * Static setter that writes the ContentManager into DownloadProgressDialogFragment's
 * package-visible field. The fragment calls through that field from onActivityCreated and onStart
 * onwards, so the setter must run before those.
 */
package com.raltalor.purple.android.app.purple.connect;

import com.raltalor.purple.android.content.ContentManager;

import javax.inject.Provider;

public final class DownloadDialogMembersInjector {
    public DownloadDialogMembersInjector(Provider<ContentManager> provider) {
    }

    public static void injectContentManager(DownloadProgressDialogFragment downloadProgressDialogFragment, ContentManager contentManager) {
        downloadProgressDialogFragment.contentManager = contentManager;
    }
}
