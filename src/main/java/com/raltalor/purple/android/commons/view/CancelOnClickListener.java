/*
 * Shared, stateless dialog button listener that cancels its dialog rather than dismissing it, so
 * any cancel listener on that dialog is notified.
 */
package com.raltalor.purple.android.commons.view;

import android.content.DialogInterface;

final class CancelOnClickListener implements DialogInterface.OnClickListener {
    public static final CancelOnClickListener INSTANCE = new CancelOnClickListener();
    
    private CancelOnClickListener() {
        super();
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
