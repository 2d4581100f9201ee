/*
 * Gson model of one issue page received from the network, identified by its issue and its index.
 * After parsing, setIssue links the page to its issue. getId, equals and hashCode then use that
 * issue's id, so a page used before it is linked behaves as a page with no issue.
 */
package com.raltalor.purple.android.kiosk.purple.model.network;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class Page implements Identifiable {

    /**
     * Each SerializedName names the JSON key explicitly, so renaming a field does not change which
     * key it reads.
     */
    @SerializedName("excerpt")
    private String excerpt;
    @SerializedName("pageIndex")
    private int pageIndex;
    @SerializedName("pageLabel")
    private String pageLabel;
    /**
     * pageNumber has no getter here, but it still takes part in equals and hashCode.
     */
    @SerializedName("pageNumber")
    private int pageNumber;
    @SerializedName("pageTitle")
    private String pageTitle;

    /**
     * This is transient, so Gson neither reads nor writes it; the owning issue must be set with
     * setIssue after parsing.
     */
    private transient Issue issue;

    public String getExcerpt() {
        return excerpt;
    }

    public Issue getIssue() {
        return issue;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getPageLabel() {
        return pageLabel;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes keeps equality symmetric, so a subclass instance is never equal
        // to a Page.
        if (o == null || Page.class != o.getClass()) {
            return false;
        }
        final Page page2 = (Page) o;
        // Equality includes the owning issue's ID rather than the issue itself, because the issue's
        // own equality includes its page list.
        return pageIndex == page2.pageIndex
                && pageNumber == page2.pageNumber
                && (pageLabel != null ? pageLabel.equals(page2.pageLabel) : page2.pageLabel == null)
                && (pageTitle != null ? pageTitle.equals(page2.pageTitle) : page2.pageTitle == null)
                && (excerpt != null ? excerpt.equals(page2.excerpt) : page2.excerpt == null)
                && (issue != null
                        ? page2.issue != null && (issue.getId() != null
                                ? issue.getId().equals(page2.issue.getId())
                                : page2.issue.getId() == null)
                        : page2.issue == null);
    }

    /**
     * The ID is the issue ID plus the page index. For example, issue "A1" and index 3 give "A1_3",
     * and a page with no issue gives "unknown_3". The English locale keeps the digits ASCII
     * whatever the device locale is.
     */
    @Override
    public String getId() {
        final String issueId;
        if (issue != null) {
            // An issue whose id is null yields "null_3" for index 3, because %s prints null as the
            // word null.
            issueId = issue.getId();
        } else {
            issueId = "unknown";
        }
        return String.format(Locale.ENGLISH, "%s_%d", issueId, pageIndex);
    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals, using the issue's id and 0 for a missing issue or id,
        // so equal pages always hash alike.
        int result = pageIndex;
        result = 31 * result + pageNumber;
        result = 31 * result + (pageLabel != null ? pageLabel.hashCode() : 0);
        result = 31 * result + (pageTitle != null ? pageTitle.hashCode() : 0);
        result = 31 * result + (excerpt != null ? excerpt.hashCode() : 0);
        result = 31 * result + (issue != null && issue.getId() != null ? issue.getId().hashCode() : 0);
        return result;
    }

    /**
     * Setting the issue changes getId, equals and hashCode, so pages should be linked before they
     * go into hash-based sets or maps.
     */
    public void setIssue(final Issue issue) {
        this.issue = issue;
    }
}
