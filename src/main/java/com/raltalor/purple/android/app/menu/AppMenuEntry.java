package com.raltalor.purple.android.app.menu;

import java.util.Objects;

/**
 * A app menu entry for navigation inside the app.
 */
public final class AppMenuEntry {
    /**
     * Fields are mutable and take part in equals and hashCode, so changing an entry kept in a hash
     * set or map key breaks lookups.
     */
    private String label;
    private String iconUrl;
    private String activeIconUrl;
    private String targetUrl;
    private String access;

    /**
     * @param label          the label to be displayed for this entry
     * @param iconUrl        the url to the icon for this entry
     * @param activeIconUrl  the url to the icon for this entry in selected state
     * @param targetUrl      the url of the target for this entry
     * @param access         the full access string for this target (optional)
     */
    public AppMenuEntry(String label, String iconUrl, String activeIconUrl, String targetUrl, String access) {
        this.label = label;
        this.iconUrl = iconUrl;
        this.activeIconUrl = activeIconUrl;
        this.targetUrl = targetUrl;
        this.access = access;
    }

    public AppMenuEntry() {
        // Every text field defaults to an empty string, but access defaults to null, since access
        // is optional.
        this("", "", "", "", null);
    }

    public final String getAccess() {
        return access;
    }

    public final String getActiveIconUrl() {
        return activeIconUrl;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final String getLabel() {
        return label;
    }

    public final String getTargetUrl() {
        return targetUrl;
    }

    public final void setAccess(String access) {
        this.access = access;
    }

    public final void setActiveIconUrl(String activeIconUrl) {
        this.activeIconUrl = activeIconUrl;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppMenuEntry)) {
            return false;
        }
        AppMenuEntry other = (AppMenuEntry) o;
        // All five fields must match, including access, so two entries with the same target but
        // different access are not equal.
        return Objects.equals(label, other.label) && Objects.equals(iconUrl, other.iconUrl)
                && Objects.equals(activeIconUrl, other.activeIconUrl) && Objects.equals(targetUrl, other.targetUrl)
                && Objects.equals(access, other.access);
    }

    @Override
    public int hashCode() {
        // Null fields hash to 0 and each step multiplies by 31, consistent with the null-tolerant
        // comparisons in equals().
        int result = label != null ? label.hashCode() : 0;
        result = result * 31 + (iconUrl != null ? iconUrl.hashCode() : 0);
        result = result * 31 + (activeIconUrl != null ? activeIconUrl.hashCode() : 0);
        result = result * 31 + (targetUrl != null ? targetUrl.hashCode() : 0);
        return result * 31 + (access != null ? access.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AppMenuEntry(label=" + label + ", iconUrl=" + iconUrl + ", activeIconUrl=" + activeIconUrl
                + ", targetUrl=" + targetUrl + ", access=" + access + ")";
    }
}
