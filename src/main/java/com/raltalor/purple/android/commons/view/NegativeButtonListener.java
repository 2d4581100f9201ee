/*
 * A stateless shared click listener that cancels the dialog, so any cancel listener runs before
 * the dialog is dismissed.
 */
package com.raltalor.purple.android.commons.view;

import android.content.DialogInterface;

final class NegativeButtonListener implements DialogInterface.OnClickListener {

    public static final NegativeButtonListener INSTANCE = new NegativeButtonListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
