/*
 * Mutable value holder for a widget's texts, icon URL, enabled flag, size, spacing, gravity and
 * transform values (rotation, alpha, scale), kept in private fields with getters and setters.
 * equals and hashCode both cover the same fifteen fields, so two styles given the same values
 * compare equal. Because every field is mutable, a setter call may change an instance's hash. A
 * new instance starts with zero numbers, false for enabled and null strings, so alpha and both
 * scales begin at 0 rather than 1.
 */
package com.raltalor.purple.storytellingengine.android.widget.style;

import com.raltalor.purple.storytellingengine.android.ElementBase;

/**
 * <h3>WidgetStyle</h3>
 * This class has all the properties that declare the position, alpha, size and rotation of a
 * widget.
 */
 public class WidgetStyle extends ElementBase {

    private int offset;

    private int padding;

    private int gravity;

    private String iconUrl;

    private boolean enabled;

    private int width;

    private int height;

    private String title;

    private String subtitle;

    private String description;

    private int minWidth;

    private float rotation;

    /**
     * Stays 0 in a new instance until setAlpha is called.
     */
    private float alpha;

    /**
     * Defaults to 0, not 1, until setScaleX is called; scaleY behaves the same.
     */
    private float scaleX;

    private float scaleY;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getWidth() {
        return width;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Uses an exact class match rather than instanceof, so a subclass instance never equals a
        // plain WidgetStyle. ElementBase.equals is not consulted.
        if (o == null || WidgetStyle.class != o.getClass())
            return false;

        WidgetStyle that = (WidgetStyle) o;

        if (minWidth != that.minWidth)
            return false;
        if (width != that.width)
            return false;
        if (height != that.height)
            return false;
        if (padding != that.padding)
            return false;
        if (gravity != that.gravity)
            return false;
        if (offset != that.offset)
            return false;
        if (enabled != that.enabled)
            return false;
        // Float.compare treats NaN as equal to NaN and +0.0f as different from -0.0f, unlike the
        // == operator.
        if (Float.compare(that.rotation, rotation) != 0)
            return false;
        if (Float.compare(that.alpha, alpha) != 0)
            return false;
        if (Float.compare(that.scaleX, scaleX) != 0)
            return false;
        if (Float.compare(that.scaleY, scaleY) != 0)
            return false;
        // Null-safe string comparison: two null titles match, while a null and a non-null title do
        // not.
        if (title != null ? !title.equals(that.title) : that.title != null)
            return false;
        if (subtitle != null ? !subtitle.equals(that.subtitle) : that.subtitle != null)
            return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        // iconUrl is checked last, its result is returned directly, and the same null rule
        // applies.
        if (iconUrl != null) {
            return iconUrl.equals(that.iconUrl);
        }
        return that.iconUrl == null;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMinWidth() {
        return minWidth;
    }

    @Override
    public int hashCode() {
        // Runs a 31-multiplier chain over exactly the fields equals checks, so equal styles get
        // equal hashes; int overflow simply wraps.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + minWidth;
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + padding;
        result = 31 * result + gravity;
        result = 31 * result + offset;
        result = 31 * result + (enabled ? 1 : 0);
        result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
        // The != test treats -0.0f as zero, so both signed zeros contribute 0 even though equals
        // tells them apart; this only makes their hashes collide. NaN passes the test and
        // contributes its floatToIntBits value.
        result = 31 * result + (rotation != +0.0f ? Float.floatToIntBits(rotation) : 0);
        result = 31 * result + (alpha != +0.0f ? Float.floatToIntBits(alpha) : 0);
        result = 31 * result + (scaleX != +0.0f ? Float.floatToIntBits(scaleX) : 0);
        result = 31 * result + (scaleY != +0.0f ? Float.floatToIntBits(scaleY) : 0);
        return result;
    }

    public int getGravity() {
        return gravity;
    }

    public int getOffset() {
        return offset;
    }

    public int getPadding() {
        return padding;
    }

    public int getHeight() {
        return height;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public float getRotation() {
        return rotation;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }
}
