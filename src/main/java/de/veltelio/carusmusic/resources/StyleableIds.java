/*
 * Groups the attribute ids read by four custom views into the arrays a styled-attributes lookup
 * takes, each array paired with index constants into it.
 */
package de.veltelio.carusmusic.resources;

/**
 * Styleable attribute sets (R.styleable): each array holds the attribute ids in ascending order,
 * each index constant the position of one attribute in its array. The attribute ids are pinned
 * in res/values/public.xml.
 */
public final class StyleableIds {

    private StyleableIds() {
        // holder of constants
    }

    public static final int[] ActiveButton = { 2130771974 };
    public static final int ActiveButton_srcHighlighted = 0;
    /**
     * Because the array is sorted, iconHighlighted at index 0 is 2130771972 and iconNormal at 1 is
     * 2130771973.
     */
    public static final int[] ActiveCompoundDrawableButton = { 2130771972, 2130771973 };
    public static final int ActiveCompoundDrawableButton_iconHighlighted = 0;
    public static final int ActiveCompoundDrawableButton_iconNormal = 1;
    public static final int[] AspectRatioLayout = { 2130771968, 2130771969 };
    public static final int AspectRatioLayout_aspectRatioX = 0;
    /**
     * Index 1 selects 2130771969, the second id; an added attribute with a lower id would shift
     * both indices, so array and indices must change together.
     */
    public static final int AspectRatioLayout_aspectRatioY = 1;
    public static final int[] DynamicImageView = { 2130771975 };
    public static final int DynamicImageView_wrap = 0;
}
