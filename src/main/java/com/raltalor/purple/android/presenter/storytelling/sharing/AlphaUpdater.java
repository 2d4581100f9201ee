/*
 * RxJava consumer that sets the opacity of the share button inside the given view from each
 * emitted Boolean. The dialog fragment subscribes it to its adapter's selection updates.
 */
package com.raltalor.purple.android.presenter.storytelling.sharing;

import android.view.View;
import android.widget.TextView;

import de.veltelio.carusmusic.resources.ViewIds;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

final class AlphaUpdater<T> implements Consumer<Boolean> {
    final View $view;

    AlphaUpdater(View view) {
        this.$view = view;
    }

    @Override
    public final void accept(Boolean bool) {
        TextView textView = (TextView) this.$view.findViewById(ViewIds.btn_share);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.btn_share");
        Intrinsics.checkExpressionValueIsNotNull(bool, "it");
        // True gives full opacity and false gives 0.6. The button only looks dimmed; its click
        // listener stays attached.
        textView.setAlpha(bool.booleanValue() ? 1.0f : 0.6f);
    }
}
