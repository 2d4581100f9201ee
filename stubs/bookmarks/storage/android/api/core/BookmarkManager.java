// Stand-in for the storytelling engine's script engine (an unnamed obfuscated library): its interface, called members only.
package bookmarks.storage.android.api.core;

import vendor.bridge.web.script.api.BookmarkListener;

/**
 * The engine that runs the content's script. {@link #init()} makes it ready and
 * {@link #release()} releases it; listeners hear of both.
 */
public interface BookmarkManager {

    void addListener(BookmarkListener listener);

    void removeListener(BookmarkListener listener);

    void init();

    /** The script that is run before the content's own script. */
    void setGlobalJavascript(String javascript);

    void release();
}
