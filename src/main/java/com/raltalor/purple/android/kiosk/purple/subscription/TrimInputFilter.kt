/*
 * Strips leading and trailing whitespace from each inserted chunk, so a typed space is dropped and
 * pasting " ab " inserts "ab".
 */
package com.raltalor.purple.android.kiosk.purple.subscription

import android.text.InputFilter
import android.text.Spanned

internal class TrimInputFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val input = source.subSequence(start, end).toString()
        val trimmed = input.trim()
        // null keeps the original input unchanged
        return if (trimmed == input) null else trimmed
    }
}
