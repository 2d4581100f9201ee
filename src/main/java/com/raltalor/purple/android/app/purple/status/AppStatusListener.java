/*
 * Callback that AppStatusManager invokes with each status result that getStatus emits.
 */
package com.raltalor.purple.android.app.purple.status;

public interface AppStatusListener {

    void onAppStatusChanged(AppStatusResult result);

}
