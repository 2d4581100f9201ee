/*
 * Shared stateless click listener that only dismisses the dialog it is attached to; the one
 * INSTANCE serves every button that uses it.
 */
package com.raltalor.purple.android.kiosk.purple;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    DismissClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
