/*
 * Parcelable record of one page. It reads back ids, title, section, state bytes, paths, URL and
 * timestamp, and sets page details, the download flag and sharing fields.
 */
package com.raltalor.purple.android.app.pages;

import android.os.Parcelable;

/**
 * Extends Parcelable, so implementers must also supply the Android parceling methods and a static
 * CREATOR field.
 */
public interface PageEntry extends Parcelable {

    /**
     * Boxed Long, so both the id and the timestamp may be null.
     */
    Long getId();

    String getPageId();

    String getPageAlias();

    /**
     * Returns the stored state as raw bytes, the value written through setState.
     */
    byte[] getState();

    String getSection();

    String getTitle();

    void setPageId(String pageId);

    void setPageAlias(String pageAlias);

    void setPageHash(String pageHash);

    void setDownloaded(boolean downloaded);

    boolean isDownloaded();

    String getPageLabel();

    void setPageLabel(String pageLabel);

    void setTitle(String title);

    void setPageIndex(int pageIndex);

    String getLocalPath();

    String getStoragePath();

    void setPageSlug(String pageSlug);

    void setPageFileName(String pageFileName);

    void setLanguage(String language);

    void setSection(String section);

    void setPageUrl(String pageUrl);

    void setState(byte[] state);

    String getPageUrl();

    String getThumbnailPath();

    String getContentPath();

    Long getTimestamp();

    /**
     * The content (issue) id of the page.
     */
    String getContentId();

    /**
     * The presenter the page is opened with; null for the default one.
     */
    String getOptions();

    void setCatalogId(String catalogId);

    void setKioskId(String kioskId);

    void setSubtitle(String subtitle);

    void setShareable(boolean shareable);

    void setShareText(String shareText);

    void setShareUrl(String shareUrl);
}
