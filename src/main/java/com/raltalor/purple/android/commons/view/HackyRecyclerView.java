/*
 * A RecyclerView whose layout pass catches NullPointerException from the base class. The exception
 * is recorded in the app's WarningLog and logged instead of being propagated. Other exception
 * types still propagate.
 */
package com.raltalor.purple.android.commons.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.raltalor.purple.android.app.WarningLog;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HackyRecyclerView extends RecyclerView {

    private static final Logger LOG = LoggerFactory.getLogger(HackyRecyclerView.class);

    public HackyRecyclerView(final Context context) {
        super(context);
    }

    public HackyRecyclerView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public HackyRecyclerView(final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        try {
            // No retry is made; after a caught exception the pass simply ends.
            super.onLayout(changed, l, t, r, b);
        } catch (final NullPointerException e) {
            // Locale.ENGLISH keeps the warning text the same whatever the device locale.
            WarningLog.INSTANCE.addWarning(String.format(Locale.ENGLISH, "NPE in HackyRecyclerView#onLayout caught: %s", e.getMessage()));
            // The exception is passed as an extra trailing argument, so SLF4J logs its stack trace
            // as well as the message.
            LOG.warn("Caught NPE in onLayout: {}", e.getMessage(), e);
        }
    }

}
