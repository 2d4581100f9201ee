/*
 * Data for one scene element: its kind, which the controller uses to pick the view, plus the
 * source url and the text settings it applies. Most text settings are null until the content sets
 * them, so stylesheet rules can fill the gaps.
 */
package com.raltalor.purple.storytellingengine.android.widget;

/**
 * A visible element inside a scene: a box that holds other elements, a text, an image or an
 * embedded web page. Elements created by custom widget handlers are shown as boxes.
 */
public class ElementWidget extends StorytellingWidget {

    public enum Kind {
        BOX,
        TEXT,
        IMAGE,
        WEB
    }

    /**
     * Fixed at construction; ElementController switches on it to choose a TextView, ImageView,
     * WebView or box layout.
     */
    private final Kind kind;
    private String text;
    /**
     * Used only by image and web elements; empty or null means nothing is loaded.
     */
    private String source;
    /**
     * Null means unset, so a stylesheet "color" rule may supply it.
     */
    private String textColor;
    /**
     * Always has a value, 16 stage units by default, so absence is detected from the raw
     * "font-size" attribute instead.
     */
    private float textSize = 16.0f;
    /**
     * Null or unknown values align text to the start; "center", "right" and "end" are recognised.
     */
    private String textAlign;
    private String fontFamily;
    private boolean bold;
    private boolean italic;
    /**
     * "fill" crops, "stretch" distorts, and any other value, null included, fits the whole image.
     */
    private String scaleType;

    public ElementWidget(Kind kind) {
        this.kind = kind;
    }

    public Kind getKind() {
        return kind;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The url of the image or web page, relative to the content root or absolute.
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * The font size in stage units.
     */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(String textAlign) {
        this.textAlign = textAlign;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public String getScaleType() {
        return scaleType;
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }
}
