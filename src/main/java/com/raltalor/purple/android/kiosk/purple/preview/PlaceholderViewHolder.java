/*
 * Holder for the header row at position 0. It carries no data, so binding does nothing.
 */
package com.raltalor.purple.android.kiosk.purple.preview;

import android.view.View;

class PlaceholderViewHolder extends PreviewViewHolder<Void> {

    PlaceholderViewHolder(final View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final Void item) {
        // do nothing
    }

}
