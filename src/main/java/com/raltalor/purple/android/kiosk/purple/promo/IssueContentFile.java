/*
 * Supplies the content file for one issue by asking the kiosk ContentManager for the file that
 * matches a stored content id and version. All three values are fixed at construction, and the
 * parent receives null.
 */
package com.raltalor.purple.android.kiosk.purple.promo;

import com.raltalor.purple.android.kiosk.ContentManager;
import com.raltalor.purple.storytellingengine.android.content.ContentFileProvider;

import java.io.File;

public final class IssueContentFile extends ContentFileProvider {
    private final ContentManager issueContentManager;
    private final String contentId;
    private final int version;

    public IssueContentFile(ContentManager issueContentManager, String contentId, int version) {
        super(null);
        this.issueContentManager = issueContentManager;
        this.contentId = contentId;
        this.version = version;
    }

    @Override
    public File getFile() {
        // The file is looked up on each call, and nothing is cached here.
        return this.issueContentManager.getContentFile(this.contentId, this.version);
    }
}
