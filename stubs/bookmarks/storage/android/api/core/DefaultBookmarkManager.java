// Stand-in for the storytelling engine's script engine (an unnamed obfuscated library): its default implementation.
package bookmarks.storage.android.api.core;

import vendor.bridge.web.script.api.BookmarkListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the global script and the ready state. init() makes the engine ready and tells the
 * listeners; release() ends it and tells them; init() may start it again.
 */
public class DefaultBookmarkManager implements BookmarkManager {

    private final CopyOnWriteArrayList<BookmarkListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean ready;
    private volatile String globalJavascript = "";

    @Override
    public void addListener(BookmarkListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(BookmarkListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void init() {
        if (!ready) {
            ready = true;
            for (BookmarkListener listener : listeners) {
                listener.onReady(this);
            }
        }
    }

    @Override
    public void setGlobalJavascript(String javascript) {
        this.globalJavascript = javascript;
    }

    /** The script run before the content's own. */
    public String getGlobalJavascript() {
        return globalJavascript;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public void release() {
        if (ready) {
            ready = false;
            for (BookmarkListener listener : listeners) {
                listener.onReleased(this);
            }
        }
    }
}
