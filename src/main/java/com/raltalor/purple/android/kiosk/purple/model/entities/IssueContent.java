/*
 * Abstract base for a piece of downloadable content, with its url, version and length. Three
 * indexed id columns link it to an issue, a preview issue or a promo content. Subclasses load from
 * a ContentValues through the protected constructor and write back through putValues. Both pass
 * through ValuesBase first and use the same keys as the Room column names, so a row that is read
 * and rewritten keeps its values. Subclasses must supply getKey and may override the empty bind
 * hooks.
 */
package com.raltalor.purple.android.kiosk.purple.model.entities;

import android.content.ContentValues;

import androidx.room.ColumnInfo;

import com.raltalor.purple.android.kiosk.purple.model.ContentValuesReader;

public abstract class IssueContent extends ValuesBase {
    /**
     * Defaults to 0 both here and when the key is absent from a ContentValues. getVersion unboxes
     * it, so it must stay non-null.
     */
    @ColumnInfo(name = "version", typeAffinity = ColumnInfo.INTEGER)
    protected Integer version = 0;
    @ColumnInfo(name = "url", typeAffinity = ColumnInfo.TEXT)
    protected String url;
    /**
     * Same rule as version: it defaults to 0 and must stay non-null because getContentLength
     * unboxes it to a long.
     */
    @ColumnInfo(name = "content_length", typeAffinity = ColumnInfo.INTEGER)
    protected Long contentLength = 0l;
    /**
     * The three owner ids (issue, preview issue, promo content) are separate indexed columns, so
     * content can be looked up by any owner, and each may be null.
     */
    @ColumnInfo(index = true, name = "issue_id", typeAffinity = ColumnInfo.TEXT)
    protected String issueId;
    @ColumnInfo(index = true, name = "preview_issue_id", typeAffinity = ColumnInfo.TEXT)
    protected String previewIssueId;
    @ColumnInfo(index = true, name = "promo_content_id", typeAffinity = ColumnInfo.TEXT)
    protected String promoContentId;

    protected IssueContent() {

    }

    /**
     * A missing "url" or id key leaves that field null, because ContentValues.getAsString returns
     * null for an absent key. Version and length fall back to 0 instead.
     */
    protected IssueContent(ContentValues values) {
        super(values);
        this.version = ContentValuesReader.getIntOrDefault(values, "version", 0);
        this.url = values.getAsString("url");
        this.contentLength = ContentValuesReader.getLongOrDefault(values, "content_length", 0l);
        this.issueId = values.getAsString("issue_id");
        this.previewIssueId = values.getAsString("preview_issue_id");
        this.promoContentId = values.getAsString("promo_content_id");
    }

    /**
     * Calls super first so the base keys are written, then adds the six columns declared here
     * under the same names the constructor reads.
     */
    @Override
    public void putValues(ContentValues values) {
        super.putValues(values);
        values.put("version", this.version);
        values.put("url", this.url);
        values.put("content_length", this.contentLength);
        values.put("issue_id", this.issueId);
        values.put("preview_issue_id", this.previewIssueId);
        values.put("promo_content_id", this.promoContentId);
    }

    public long getContentLength() {
        return contentLength;
    }

    public abstract String getKey();

    /**
     * Empty by default; a subclass overrides this and bindPreviewIssue to take what it needs from
     * its owning issue or preview.
     */
    public void bindIssue(Issue issue) {
    }

    public void bindPreviewIssue(PreviewIssue previewIssue) {
    }

    public void setPromoContentId(String promoContentId) {
        this.promoContentId = promoContentId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Uses getClass, so two different subclasses never compare equal even with identical fields.
     * Only the six fields declared here are compared, not those of ValuesBase.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        IssueContent that = (IssueContent) o;

        if (version != null ? !version.equals(that.version) : that.version != null) {
            return false;
        }
        if (url != null ? !url.equals(that.url) : that.url != null) {
            return false;
        }
        if (contentLength != null ? !contentLength.equals(that.contentLength) : that.contentLength != null) {
            return false;
        }
        if (issueId != null ? !issueId.equals(that.issueId) : that.issueId != null) {
            return false;
        }
        if (previewIssueId != null ? !previewIssueId.equals(that.previewIssueId) : that.previewIssueId != null) {
            return false;
        }
        return promoContentId != null ? promoContentId.equals(that.promoContentId) : that.promoContentId == null;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Combines the same six fields as equals with the usual 31 multiplier, a null counting as 0,
     * so equal objects always hash alike.
     */
    @Override
    public int hashCode() {
        int result = version != null ? version.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (contentLength != null ? contentLength.hashCode() : 0);
        result = 31 * result + (issueId != null ? issueId.hashCode() : 0);
        result = 31 * result + (previewIssueId != null ? previewIssueId.hashCode() : 0);
        result = 31 * result + (promoContentId != null ? promoContentId.hashCode() : 0);
        return result;
    }

    public void setPreviewIssueId(String previewIssueId) {
        this.previewIssueId = previewIssueId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }
}
