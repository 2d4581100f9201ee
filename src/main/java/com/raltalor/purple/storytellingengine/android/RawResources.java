/*
 * Holds three int ids. Two of them are assigned in the static block, so callers read those from
 * this class when the program runs instead of inlining them.
 */
package com.raltalor.purple.storytellingengine.android;

public final class RawResources {
    public static final int event_listener;
    public static final int event_listener_interceptor;
    public static final int licenses_storytelling_engine = 2131755044;

    static {
        event_listener = 2131755023;
        event_listener_interceptor = 2131755024;
    }

    private RawResources() {
    }
}
