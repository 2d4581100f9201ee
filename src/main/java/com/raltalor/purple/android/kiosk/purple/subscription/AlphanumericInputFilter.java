/*
 * Strips every character that is not a letter or digit from text typed or pasted into an EditText.
 * The result is returned as the replacement, or null when nothing was removed.
 */
package com.raltalor.purple.android.kiosk.purple.subscription;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public final class AlphanumericInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int spanStart, int spanEnd) {
        SpannableStringBuilder processed = new SpannableStringBuilder();
        for (int i = start; i < end; i++) {
            char c = charSequence.charAt(i);
            // Character.isLetterOrDigit also accepts non-Latin letters and digits, so for example
            // "a-1 é" keeps "a1é".
            if (Character.isLetterOrDigit(c)) {
                processed.append(c);
            }
        }
        // null keeps the input unchanged when nothing had to be removed
        return processed.toString().equals(charSequence.subSequence(start, end).toString()) ?
                null :
                processed;
    }
}
