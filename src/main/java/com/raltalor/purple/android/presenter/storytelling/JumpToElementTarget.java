/*
 * Immutable pairing of a target element's text with its JumpToElementAlignment. Instances come
 * only from create, which returns null instead of a target with empty text.
 */
package com.raltalor.purple.android.presenter.storytelling;

import android.text.TextUtils;

import com.raltalor.purple.storytellingengine.android.widget.stage.JumpToElementAlignment;

public class JumpToElementTarget {

    private final String text;

    private final JumpToElementAlignment alignment;

    private JumpToElementTarget(final String text, final JumpToElementAlignment alignment) {
        this.text = text;
        this.alignment = alignment;
    }

    public static JumpToElementTarget create(final String text, final JumpToElementAlignment alignment) {
        // TextUtils.isEmpty is true for both null and "", so callers must handle a null result.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return new JumpToElementTarget(text, alignment);
    }

    public String getTarget() {
        return text;
    }

    public JumpToElementAlignment getAlignment() {
        return alignment;
    }

}
