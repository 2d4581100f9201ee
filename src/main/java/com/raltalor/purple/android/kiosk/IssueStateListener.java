/*
 * Callback that is handed an issue ID together with that issue's new IssueState.
 */
package com.raltalor.purple.android.kiosk;

public interface IssueStateListener {

    void onIssueStateChanged(String id, IssueState state);

}
