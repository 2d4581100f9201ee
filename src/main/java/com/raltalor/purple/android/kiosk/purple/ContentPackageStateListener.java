/*
 * Turns content package state changes into list refreshes. When a package reaches
 * DOWNLOAD_COMPLETE, it logs a debug message and pushes RefreshIssueListEvent into the emitter it
 * was built with, which is supplied by KioskFragmentViewModel.refreshIssueListEvents.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.content.ContentManagerListenerAdapter;
import com.raltalor.purple.android.content.ContentPackage;
import com.raltalor.purple.android.content.ContentPackageState;

import io.reactivex.FlowableEmitter;

public final class ContentPackageStateListener extends ContentManagerListenerAdapter {
    final FlowableEmitter emitter;

    ContentPackageStateListener(FlowableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onContentPackageStateChanged(ContentPackage contentPackage, ContentPackageState oldState, ContentPackageState newState, Object extra) {
        // Every other new state, whatever the old state was, emits nothing.
        if (newState == ContentPackageState.DOWNLOAD_COMPLETE) {
            KioskFragmentViewModel.companion.getLogger().debug(DownloadCompleteMessage.INSTANCE);
            this.emitter.onNext(KioskFragmentViewModel.RefreshIssueListEvent.INSTANCE);
        }
    }
}
