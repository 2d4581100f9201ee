/*
 * Maps an issue XML element onto AbstractIssueDto. It adds optional attributes for the issue id,
 * alias and external issue id, flags for paid, locked and forced page sharing, a nested preview
 * element read as PreviewIssueDto, and a wrapped list of properties. Non-strict parsing skips
 * anything not mapped here. Missing attributes leave the flags false and the strings null.
 * Equality and hashing build on the base class and cover every added field except the external
 * issue id.
 */
package com.raltalor.purple.android.kiosk.purple.model.network;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "issue", strict = false)
public class IssueDto extends AbstractIssueDto {

    public static final String PROPERTY = "property";

    public static final String PROPERTIES = "properties";

    public static final String ISSUE_ID = "issueId";

    public static final String ALIAS = "alias";

    public static final String PAID = "paid";

    public static final String LOCKED = "locked";

    public static final String PREVIEW = "preview";

    public static final String FORCE_CONTENT_PAGE_SHARE_ENABLED = "forceContentPageShareEnabled";

    public static final String EXTERNAL_ISSUE_ID = "externalIssueId";

    @Attribute(name = ISSUE_ID, required = false)
    private String mIssueId;

    @Attribute(name = ALIAS, required = false)
    private String mAlias;

    /**
     * Backs the isPaidContent override, so code working through AbstractIssueDto sees this
     * attribute.
     */
    @Attribute(name = PAID, required = false)
    private boolean mPaidContent;

    @Attribute(name = LOCKED, required = false)
    private boolean mLockedContent;

    @Attribute(name = FORCE_CONTENT_PAGE_SHARE_ENABLED, required = false)
    private boolean mForceContentPageShareEnabled;

    @Attribute(name = EXTERNAL_ISSUE_ID, required = false)
    private String mExternalIssueId;

    /**
     * A nested preview element, parsed with PreviewIssueDto's own mapping; null when the issue has
     * none.
     */
    @Element(name = PREVIEW, required = false)
    protected PreviewIssueDto mPreviewIssue;

    /**
     * A wrapped list: the XML has a properties element holding one property element per entry, so
     * two property children give a list of two. Starts as an empty list.
     */
    @ElementList(name = PROPERTIES, entry = PROPERTY, required = false)
    private List<PropertyDto> mProperties = new ArrayList<>();

    @Override
    public boolean isPaidContent() {
        return mPaidContent;
    }

    public void setPaidContent(boolean paidContent) {
        this.mPaidContent = paidContent;
    }

    public String getAlias() {
        return mAlias;
    }

    public void setAlias(String alias) {
        this.mAlias = alias;
    }

    public String getIssueId() {
        return mIssueId;
    }

    public void setIssueId(String issueId) {
        this.mIssueId = issueId;
    }

    @Override
    public boolean isLockedContent() {
        return mLockedContent;
    }

    public void setLockedContent(boolean mLockedContent) {
        this.mLockedContent = mLockedContent;
    }

    public PreviewIssueDto getPreviewIssue() {
        return mPreviewIssue;
    }

    public void setPreviewIssue(PreviewIssueDto mPreviewIssue) {
        this.mPreviewIssue = mPreviewIssue;
    }

    public boolean isForceContentPageShareEnabled() {
        return mForceContentPageShareEnabled;
    }

    public void setForceContentPageShareEnabled(boolean mForceContentPageShareEnabled) {
        this.mForceContentPageShareEnabled = mForceContentPageShareEnabled;
    }

    public String getExternalIssueId() {
        return mExternalIssueId;
    }

    public void setExternalIssueId(String mExternalIssueId) {
        this.mExternalIssueId = mExternalIssueId;
    }

    /**
     * Returns the live list, so changes made by the caller change this object.
     */
    public List<PropertyDto> getProperties() {
        return mProperties;
    }

    /**
     * Replaces the list outright. A null list is accepted, and equals and hashCode handle it.
     */
    public void setProperties(List<PropertyDto> properties) {
        this.mProperties = properties;
    }

    /**
     * Runs the base class comparison first, then the flags, ids, alias, preview and properties.
     * The external issue id is not part of it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        IssueDto issueDto = (IssueDto) o;

        if (mPaidContent != issueDto.mPaidContent) return false;
        if (mLockedContent != issueDto.mLockedContent) return false;
        if (mIssueId != null ? !mIssueId.equals(issueDto.mIssueId) : issueDto.mIssueId != null)
            return false;
        if (mAlias != null ? !mAlias.equals(issueDto.mAlias) : issueDto.mAlias != null)
            return false;
        if (mPreviewIssue != null ? !mPreviewIssue.equals(issueDto.mPreviewIssue) : issueDto.mPreviewIssue != null)
            return false;
        if (mForceContentPageShareEnabled != issueDto.mForceContentPageShareEnabled) return false;
        return mProperties != null ? mProperties.equals(issueDto.mProperties) : issueDto.mProperties == null;

    }

    /**
     * Folds in the same fields as equals, with each boolean counted as 1 or 0.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (mIssueId != null ? mIssueId.hashCode() : 0);
        result = 31 * result + (mAlias != null ? mAlias.hashCode() : 0);
        result = 31 * result + (mPaidContent ? 1 : 0);
        result = 31 * result + (mLockedContent ? 1 : 0);
        result = 31 * result + (mPreviewIssue != null ? mPreviewIssue.hashCode() : 0);
        result = 31 * result + (mForceContentPageShareEnabled ? 1 : 0);
        result = 31 * result + (mProperties != null ? mProperties.hashCode() : 0);
        return result;
    }
}
