/*
 * Interface through which an action can start an activity and get the context it needs.
 */
package com.raltalor.purple.android.kiosk.purple.action;

import android.content.Context;
import android.content.Intent;

public interface IntentLauncher {

    void startActivity(final Intent intent);

    Context getContext();
}
