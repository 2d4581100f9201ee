// Stand-in for the storytelling engine's script engine (an unnamed obfuscated library): its listener.
package vendor.bridge.web.script.api;

import bookmarks.storage.android.api.core.BookmarkManager;

public interface BookmarkListener {

    void onReady(BookmarkManager engine);

    void onReleased(BookmarkManager engine);
}
