/*
 * Holds one page offered for sharing: its id, optional alias, label, index, optional sharing
 * properties and thumbnail URL, plus a mutable selected flag. The view holder reads the label and
 * thumbnail and flips the flag on each tap. Equality and hash cover every field, including
 * selected, so toggling a page changes both.
 */
package com.raltalor.purple.android.presenter.storytelling.sharing;

import com.raltalor.purple.android.commons.bundle.SharingProperties;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SharePage {

    private final String pageId;

    private final String pageAlias;

    private final String pageLabel;

    /**
     * pageIndex has no getter here; it only takes part in equals, hashCode and toString.
     */
    private final int pageIndex;

    private final SharingProperties sharingProperties;

    private final String thumbnailUrl;

    private boolean selected;

    public SharePage(String pageId, String pageAlias, String pageLabel, int pageIndex, SharingProperties sharingProperties, String thumbnailUrl, boolean selected) {
        // Only pageId and pageLabel must be non-null; alias, sharing properties and thumbnail URL
        // may be null.
        Intrinsics.checkParameterIsNotNull(pageId, "pageId");
        Intrinsics.checkParameterIsNotNull(pageLabel, "pageLabel");
        this.pageId = pageId;
        this.pageAlias = pageAlias;
        this.pageLabel = pageLabel;
        this.pageIndex = pageIndex;
        this.sharingProperties = sharingProperties;
        this.thumbnailUrl = thumbnailUrl;
        this.selected = selected;
    }

    // Default-argument constructor: bit 64 of the mask selects the default for "selected"
    public SharePage(String pageId, String pageAlias, String pageLabel, int pageIndex, SharingProperties sharingProperties, String thumbnailUrl, boolean selected, int mask, DefaultConstructorMarker marker) {
        // For example, a mask of 64 forces selected to false whatever value is passed, while any
        // mask without that bit keeps the passed value. Other bits are ignored here, so the
        // remaining arguments are always used as given.
        this(pageId, pageAlias, pageLabel, pageIndex, sharingProperties, thumbnailUrl, (mask & 64) != 0 ? false : selected);
    }

    public final String getPageId() {
        return this.pageId;
    }

    public final String getPageAlias() {
        return this.pageAlias;
    }

    public final String getPageLabel() {
        return this.pageLabel;
    }

    public final SharingProperties getSharingProperties() {
        return this.sharingProperties;
    }

    public final String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean z) {
        this.selected = z;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is equal to itself without comparing fields; otherwise all seven
        // fields must match.
        if (this != o) {
            return (o instanceof SharePage) && Intrinsics.areEqual(this.pageId, ((SharePage) o).pageId) && Intrinsics.areEqual(this.pageAlias, ((SharePage) o).pageAlias) && Intrinsics.areEqual(this.pageLabel, ((SharePage) o).pageLabel) && this.pageIndex == ((SharePage) o).pageIndex && Intrinsics.areEqual(this.sharingProperties, ((SharePage) o).sharingProperties) && Intrinsics.areEqual(this.thumbnailUrl, ((SharePage) o).thumbnailUrl) && this.selected == ((SharePage) o).selected;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field's hash is added and then multiplied by 31, in declaration order, with null
        // counting as 0; pageIndex enters as its int value.
        int hashCode = (((((((((this.pageId == null ? 0 : this.pageId.hashCode()) * 31) + (this.pageAlias == null ? 0 : this.pageAlias.hashCode())) * 31) + (this.pageLabel == null ? 0 : this.pageLabel.hashCode())) * 31) + this.pageIndex) * 31) + (this.sharingProperties == null ? 0 : this.sharingProperties.hashCode())) * 31;
        String str = this.thumbnailUrl;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        boolean z = this.selected;
        // The flag contributes 1 when true and 0 when false as the last term.
        if (z) {
            z = true;
        }
        return hashCode2 + (z ? 1 : 0);
    }

    @Override
    public String toString() {
        return "MultiSharePage(pageId=" + this.pageId + ", pageAlias=" + this.pageAlias + ", pageLabel=" + this.pageLabel + ", pageIndex=" + this.pageIndex + ", sharingProperties=" + this.sharingProperties + ", thumbnailUrl=" + this.thumbnailUrl + ", selected=" + this.selected + ")";
    }
}
