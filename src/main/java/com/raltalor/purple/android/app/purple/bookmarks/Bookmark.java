/*
 * Holds one bookmarked page as a mutable bean that is stored as a table row, passed between
 * Android components as a Parcelable and exposed through the PageEntry interface. writeToParcel
 * writes the fields in one fixed order, and the Parcel constructor reads them back in that same
 * order, so a new field has to be added to both at the same position. The PageEntry methods use
 * their own names but read and write the same fields as the plain getters and setters, so several
 * setters overwrite one another.
 */
package com.raltalor.purple.android.app.purple.bookmarks;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltalor.purple.android.app.pages.PageEntry;

/**
 * A bookmarked page: one row of the {@code bookmarks} table.
 */
public class Bookmark implements PageEntry {

    /**
     * Boxed, so it is null in a bookmark made with the default constructor; the table declares id
     * as an AUTOINCREMENT primary key.
     */
    private Long id;
    private String contentId;
    private String contentName;
    private String section;
    private String title;
    private int page;
    private String pageLabel;
    private String note;
    private String thumbnailPath;
    private String presenter;
    /**
     * getState and setState hand out and keep this same array reference without copying, so
     * changing the array a caller holds changes this bookmark.
     */
    private byte[] state;
    /**
     * Boxed, so a bookmark built through the full constructor or read from a parcel can carry a
     * null creation time.
     */
    private Long created;
    private boolean legacy;
    private String pageId;
    private String pageAlias;
    private boolean sharingEnabled;
    private String sharingText;
    private String sharingUrl;

    /**
     * A new bookmark, created now.
     */
    public Bookmark() {
        // Milliseconds from the system clock; every other field keeps its Java default of null, 0
        // or false.
        this.created = System.currentTimeMillis();
    }

    /**
     * The argument order is the parcel read order, because the Parcel constructor passes its reads
     * to this constructor by position.
     */
    public Bookmark(Long id, String contentId, String contentName, String section, String title, int page,
                    String pageLabel, String note, String thumbnailPath, String presenter, byte[] state, Long created,
                    boolean legacy, String pageId, String pageAlias, boolean sharingEnabled, String sharingText,
                    String sharingUrl) {
        this.id = id;
        this.contentId = contentId;
        this.contentName = contentName;
        this.section = section;
        this.title = title;
        this.page = page;
        this.pageLabel = pageLabel;
        this.note = note;
        this.thumbnailPath = thumbnailPath;
        this.presenter = presenter;
        this.state = state;
        this.created = created;
        this.legacy = legacy;
        this.pageId = pageId;
        this.pageAlias = pageAlias;
        this.sharingEnabled = sharingEnabled;
        this.sharingText = sharingText;
        this.sharingUrl = sharingUrl;
    }

    protected Bookmark(Parcel in) {
        // Each read must match the type and position of the write in writeToParcel: readValue for
        // the nullable Longs, createByteArray for state, and readInt compared with 0 for the
        // booleans. For example, a bookmark written with legacy true holds 1 in the thirteenth
        // slot, which reads back as 1 != 0, that is true.
        this((Long) in.readValue(Long.class.getClassLoader()), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.createByteArray(), (Long) in.readValue(Long.class.getClassLoader()), in.readInt() != 0,
                in.readString(), in.readString(), in.readInt() != 0, in.readString(), in.readString());
    }

    /**
     * Parcel readers rebuild bookmarks through this: createFromParcel delegates to the protected
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<Bookmark> CREATOR = new Creator<Bookmark>() {
        @Override
        public Bookmark createFromParcel(Parcel in) {
            return new Bookmark(in);
        }

        @Override
        public Bookmark[] newArray(int size) {
            return new Bookmark[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue rather than writeLong, so a null id, and likewise a null created, survives
        // the round trip as null.
        dest.writeValue(id);
        dest.writeString(contentId);
        dest.writeString(contentName);
        dest.writeString(section);
        dest.writeString(title);
        dest.writeInt(page);
        dest.writeString(pageLabel);
        dest.writeString(note);
        dest.writeString(thumbnailPath);
        dest.writeString(presenter);
        dest.writeByteArray(state);
        dest.writeValue(created);
        // Booleans travel as 1 or 0 because they are written with writeInt.
        dest.writeInt(legacy ? 1 : 0);
        dest.writeString(pageId);
        dest.writeString(pageAlias);
        dest.writeInt(sharingEnabled ? 1 : 0);
        dest.writeString(sharingText);
        dest.writeString(sharingUrl);
    }

    @Override
    public int describeContents() {
        // Nothing here writes file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public Long getId() {
        return id;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    @Override
    public String getSection() {
        return section;
    }

    @Override
    public void setSection(String section) {
        this.section = section;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public int getPage() {
        return page;
    }

    @Override
    public String getPageLabel() {
        return pageLabel;
    }

    @Override
    public void setPageLabel(String pageLabel) {
        this.pageLabel = pageLabel;
    }

    public String getNote() {
        return note;
    }

    @Override
    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getPresenter() {
        return presenter;
    }

    @Override
    public byte[] getState() {
        return state;
    }

    @Override
    public void setState(byte[] state) {
        this.state = state;
    }

    public Long getCreated() {
        return created;
    }

    public boolean isLegacy() {
        return legacy;
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public String getPageAlias() {
        return pageAlias;
    }

    @Override
    public void setPageAlias(String pageAlias) {
        this.pageAlias = pageAlias;
    }

    public boolean isSharingEnabled() {
        return sharingEnabled;
    }

    public String getSharingText() {
        return sharingText;
    }

    public String getSharingUrl() {
        return sharingUrl;
    }

    // PageEntry names for the bookmark's columns

    /**
     * The id of the bookmarked content.
     */
    @Override
    public String getLocalPath() {
        return contentId;
    }

    /**
     * Sets the id of the bookmarked content.
     */
    @Override
    public void setPageFileName(String pageFileName) {
        // Shares contentId with setContentId and setCatalogId, and whichever runs last wins:
        // setCatalogId("a") then setPageFileName("b") leaves both getContentId() and
        // getLocalPath() returning "b".
        this.contentId = pageFileName;
    }

    /**
     * The name of the bookmarked content.
     */
    @Override
    public String getStoragePath() {
        return contentName;
    }

    /**
     * Sets the name of the bookmarked content.
     */
    @Override
    public void setLanguage(String language) {
        // Shares contentName with setContentName and setKioskId; both getStoragePath and
        // getContentName read it.
        this.contentName = language;
    }

    /**
     * The presenter that shows the bookmarked content.
     */
    @Override
    public String getContentPath() {
        return presenter;
    }

    /**
     * Sets the presenter that shows the bookmarked content.
     */
    @Override
    public void setPageSlug(String pageSlug) {
        // presenter is read by getPresenter, getContentPath and getOptions, so this one write
        // changes all three.
        this.presenter = pageSlug;
    }

    /**
     * Writes the same field getPage reads; no other setter touches page.
     */
    @Override
    public void setPageIndex(int pageIndex) {
        this.page = pageIndex;
    }

    /**
     * Sets the text shared with the page.
     */
    @Override
    public void setPageHash(String pageHash) {
        // Writes the same field as setShareText, which getSharingText reads.
        this.sharingText = pageHash;
    }

    /**
     * Sets whether the page may be shared.
     */
    @Override
    public void setDownloaded(boolean downloaded) {
        // Writes the same field as setShareable; isDownloaded and isSharingEnabled both read it.
        this.sharingEnabled = downloaded;
    }

    /**
     * Whether the page may be shared.
     */
    @Override
    public boolean isDownloaded() {
        return sharingEnabled;
    }

    /**
     * The url shared with the page.
     */
    @Override
    public String getPageUrl() {
        return sharingUrl;
    }

    @Override
    public void setPageUrl(String pageUrl) {
        // Writes the same field as setShareUrl; getPageUrl and getSharingUrl both read it.
        this.sharingUrl = pageUrl;
    }

    /**
     * When the bookmark was created.
     */
    @Override
    public Long getTimestamp() {
        return created;
    }

    @Override
    public String getOptions() {
        return presenter;
    }

    /**
     * The id of the issue the page belongs to.
     */
    @Override
    public void setCatalogId(String catalogId) {
        this.contentId = catalogId;
    }

    /**
     * The name of the issue the page belongs to.
     */
    @Override
    public void setKioskId(String kioskId) {
        this.contentName = kioskId;
    }

    /**
     * The line shown above the title in the bookmark list.
     */
    @Override
    public void setSubtitle(String subtitle) {
        // Writes section, the same field getSection returns and setSection writes.
        this.section = subtitle;
    }

    @Override
    public void setShareable(boolean shareable) {
        this.sharingEnabled = shareable;
    }

    @Override
    public void setShareText(String shareText) {
        this.sharingText = shareText;
    }

    @Override
    public void setShareUrl(String shareUrl) {
        this.sharingUrl = shareUrl;
    }
}
