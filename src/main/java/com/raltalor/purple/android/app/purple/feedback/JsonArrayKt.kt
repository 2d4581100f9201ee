/*
 * Lazily yields each array element as a String when iterated; any non-String element fails the
 * cast.
 */
package com.raltalor.purple.android.app.purple.feedback

import org.json.JSONArray

fun JSONArray.asSequence(): Sequence<String> {
    return sequence {
        val jsonArray = this@asSequence
        for (i in 0 until jsonArray.length()) {
            yield(jsonArray.get(i) as String)
        }
    }
}
