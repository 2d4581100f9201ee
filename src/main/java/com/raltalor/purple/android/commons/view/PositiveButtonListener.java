/*
 * A stateless shared click listener that only dismisses the dialog, without the cancel callback
 * that the negative button triggers.
 */
package com.raltalor.purple.android.commons.view;

import android.content.DialogInterface;

final class PositiveButtonListener implements DialogInterface.OnClickListener {

    public static final PositiveButtonListener INSTANCE = new PositiveButtonListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
