/*
 * Holds the layout id the engine inflates as one compile-time constant, copied into callers when
 * they are compiled.
 */
package com.raltalor.purple.storytellingengine.android;

/**
 * Layout resource ids of the engine, pinned in res/values/public.xml.
 */
public final class Layouts {
    /** res/layout/fragment_storytelling.xml: the engine fragment with its loading indicator. */
    public static final int fragment_storytelling = 2131558512;

    private Layouts() {
    }
}
