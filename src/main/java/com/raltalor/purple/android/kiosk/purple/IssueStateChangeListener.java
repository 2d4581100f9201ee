/*
 * Watches issue state changes. Only when an issue becomes UNAVAILABLE does it log the content id
 * and push RefreshIssueListEvent into the emitter from refreshIssueListEvents, so the filtered
 * list is rebuilt; other states emit nothing.
 */
package com.raltalor.purple.android.kiosk.purple;

import com.raltalor.purple.android.kiosk.IssueState;
import com.raltalor.purple.android.kiosk.IssueStateListener;

import io.reactivex.FlowableEmitter;

final class IssueStateChangeListener implements IssueStateListener {
    final FlowableEmitter emitter;

    @Override
    public final void onIssueStateChanged(String contentId, IssueState newState) {
        if (newState == IssueState.UNAVAILABLE) {
            KioskFragmentViewModel.companion.getLogger().debug(new IssueRemovedMessage(contentId));
            this.emitter.onNext(KioskFragmentViewModel.RefreshIssueListEvent.INSTANCE);
        }
    }

    IssueStateChangeListener(FlowableEmitter emitter) {
        this.emitter = emitter;
    }
}
