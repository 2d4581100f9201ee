package com.raltalor.purple.android.kiosk.purple.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.raltalor.purple.android.app.errors.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents a channel configuration, which controls different aspects of a channel, e.g. whether entries
 * are placed in multiple columns, the size of the teasers, the thumbnail kinds, the gradients and the use of fonts.
 */
public class ChannelConfig implements Parcelable {

    private static final Logger LOGGER = LoggerFactory.getLogger(ChannelConfig.class);

    /**
     * Recreates instances through the Parcel constructor so the config can be stored in a Bundle.
     */
    public static final Creator<ChannelConfig> CREATOR = new Creator<ChannelConfig>() {
        @Override
        public ChannelConfig createFromParcel(final Parcel in) {
            return new ChannelConfig(in);
        }

        @Override
        public ChannelConfig[] newArray(final int size) {
            return new ChannelConfig[size];
        }
    };

    // settings read from the channel configuration JSON; the defaults apply where the JSON has no value
    public boolean multiColumn = false;

    public int teaserWidth = 256;
    public int teaserHeight = 144;

    public boolean pageArrowsEnabled = false;
    public boolean pageIndicatorsEnabled = true;
    public String pageIndicatorAlignment = "center";

    // Space between grid columns; the configuration file has no value for it, so it stays 0.
    public int spacingDp = 0;

    public float topTeaserFactorY = 1.5f;
    public int topTeaserSpanX = 2;
    public int topTeaserSpanY = 2;
    public String topTeaserThumbnailKind = "phone_portrait_top";

    public float topGradientHeight = 0.6f;
    public float topGradientAlphaStart = 1f;
    public float topGradientAlphaEnd = 0f;

    public String topTitleFont = "Roboto-Bold";
    public int topTitleFontSize = 28;
    public int topTitleMaxLines = 3;

    public String topHeadlineFont = "Roboto-Regular";
    public int topHeadlineFontSize = 23;
    public int topHeadlineMaxLines = 1;

    public String teaserThumbnailKind = "phone_portrait_normal";

    public float teaserGradientHeight = 0.6f;
    public float teaserGradientAlphaStart = 1f;
    public float teaserGradientAlphaEnd = 0f;

    public String teaserTitleFont = "Roboto-Bold";
    public int teaserTitleFontSize = 17;
    public int teaserTitleMaxLines = 3;

    public String teaserHeadlineFont = "Roboto-Regular";
    public int teaserHeadlineFontSize = 14;
    public int teaserHeadlineMaxLines = 1;

    protected ChannelConfig() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field must change both methods, or every later value is read from the wrong position.
     * Booleans travel as one byte, where any nonzero value means true.
     */
    protected ChannelConfig(final Parcel in) {
        multiColumn = in.readByte() != 0;
        teaserWidth = in.readInt();
        teaserHeight = in.readInt();
        pageArrowsEnabled = in.readByte() != 0;
        pageIndicatorsEnabled = in.readByte() != 0;
        pageIndicatorAlignment = in.readString();
        topTeaserFactorY = in.readFloat();
        topTeaserSpanX = in.readInt();
        topTeaserSpanY = in.readInt();
        topTeaserThumbnailKind = in.readString();
        topGradientHeight = in.readFloat();
        topGradientAlphaStart = in.readFloat();
        topGradientAlphaEnd = in.readFloat();
        topTitleFont = in.readString();
        topTitleFontSize = in.readInt();
        topTitleMaxLines = in.readInt();
        topHeadlineFont = in.readString();
        topHeadlineFontSize = in.readInt();
        topHeadlineMaxLines = in.readInt();
        teaserThumbnailKind = in.readString();
        teaserGradientHeight = in.readFloat();
        teaserGradientAlphaStart = in.readFloat();
        teaserGradientAlphaEnd = in.readFloat();
        teaserTitleFont = in.readString();
        teaserTitleFontSize = in.readInt();
        teaserTitleMaxLines = in.readInt();
        teaserHeadlineFont = in.readString();
        teaserHeadlineFontSize = in.readInt();
        teaserHeadlineMaxLines = in.readInt();
    }

    /**
     * Parses the JSON config and returns the configurations for both orientations.
     *
     * @param json JSON string representing the configs for all device types and orientations.
     * @param isTablet whether the tablet or the phone section of the JSON is used.
     * @param errorReporter receives an error if the JSON cannot be parsed.
     * @return a configuration for landscape and portrait variants with values extracted from json, using the defaults
     * of the device type where values are missing.
     */
    public static OrientationChannelConfig parse(final String json, final boolean isTablet, ErrorReporter errorReporter) {
        // Starts from the device and orientation defaults, so any value the JSON omits keeps its
        // default.
        final ChannelConfig portrait = new ChannelConfig(isTablet, false);
        final ChannelConfig landscape = new ChannelConfig(isTablet, true);
        try {
            // The root must be a JSON object, otherwise a JSONException is thrown. A missing or
            // non-object "tablet"/"phone" section yields null, and both configs stay at their
            // defaults.
            final JSONObject channelJSON = new JSONObject(json).optJSONObject(isTablet ? "tablet" : "phone");

            if (channelJSON != null) {
                final JSONObject portraitJSON = channelJSON.optJSONObject("portrait");
                // Each orientation is applied independently, so a missing section leaves only that
                // orientation at its defaults.
                if (portraitJSON != null) {
                    portrait.applyJson(portraitJSON);
                }
                final JSONObject landscapeJSON = channelJSON.optJSONObject("landscape");
                if (landscapeJSON != null) {
                    landscape.applyJson(landscapeJSON);
                }
            }
        } catch (JSONException e) {
            LOGGER.warn("Error reading the channel configuration, using default values.", e);
            errorReporter.reportError(new ErrorReporter.Error("channel_configs.json", e));
        }
        // Never null: a pair is returned even when parsing failed.
        return new OrientationChannelConfig(portrait, landscape);
    }

    /**
     * Provides a pair of channel configurations with default values set.
     *
     * @return a pair of configs for landscape/portrait modes.
     */
    public static OrientationChannelConfig defaults(boolean isTablet) {
        final ChannelConfig portrait = new ChannelConfig(isTablet, false);
        final ChannelConfig landscape = new ChannelConfig(isTablet, true);
        return new OrientationChannelConfig(portrait, landscape);
    }

    @Override
    public int describeContents() {
        // Only plain values are written, with no file descriptors, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This order must match the Parcel constructor field for field.
        dest.writeByte((byte) (multiColumn ? 1 : 0));
        dest.writeInt(teaserWidth);
        dest.writeInt(teaserHeight);
        dest.writeByte((byte) (pageArrowsEnabled ? 1 : 0));
        dest.writeByte((byte) (pageIndicatorsEnabled ? 1 : 0));
        dest.writeString(pageIndicatorAlignment);
        dest.writeFloat(topTeaserFactorY);
        dest.writeInt(topTeaserSpanX);
        dest.writeInt(topTeaserSpanY);
        dest.writeString(topTeaserThumbnailKind);
        dest.writeFloat(topGradientHeight);
        dest.writeFloat(topGradientAlphaStart);
        dest.writeFloat(topGradientAlphaEnd);
        dest.writeString(topTitleFont);
        dest.writeInt(topTitleFontSize);
        dest.writeInt(topTitleMaxLines);
        dest.writeString(topHeadlineFont);
        dest.writeInt(topHeadlineFontSize);
        dest.writeInt(topHeadlineMaxLines);
        dest.writeString(teaserThumbnailKind);
        dest.writeFloat(teaserGradientHeight);
        dest.writeFloat(teaserGradientAlphaStart);
        dest.writeFloat(teaserGradientAlphaEnd);
        dest.writeString(teaserTitleFont);
        dest.writeInt(teaserTitleFontSize);
        dest.writeInt(teaserTitleMaxLines);
        dest.writeString(teaserHeadlineFont);
        dest.writeInt(teaserHeadlineFontSize);
        dest.writeInt(teaserHeadlineMaxLines);
    }

    /**
     * Sets the root values defined inside JSON file to this instance.
     * <p>
     * NOTE: any attribute that is missing or has the wrong type retains its current value
     *
     * @param json JSON object configuring a single channel/orientation combo.
     */
    private void applyJson(final JSONObject json) {

        // Each lookup falls back to the field's current value, so the JSON is layered on top of
        // the device defaults. optInt truncates fractional numbers, for example 17.9 becomes 17.
        multiColumn = json.optBoolean("multiColumn", multiColumn);
        teaserWidth = json.optInt("teaserWidth", teaserWidth);
        teaserHeight = json.optInt("teaserHeight", teaserHeight);
        pageArrowsEnabled = json.optBoolean("pageArrowsEnabled", pageArrowsEnabled);
        pageIndicatorsEnabled = json.optBoolean("pageIndicatorsEnabled", pageIndicatorsEnabled);
        pageIndicatorAlignment = json.optString("pageIndicatorAlignment", pageIndicatorAlignment);

        // Nesting is "types" → "topTeaser"/"teaser" → "gradient"/"title"/"headline". A missing or
        // non-object level leaves every field beneath it unchanged.
        JSONObject types, topTeaser, topGradient, topTitle, topHeadline, teaser, teaserGradient, teaserTitle, teaserHeadline;

        types = json.optJSONObject("types");
        if (types != null) {
            topTeaser = types.optJSONObject("topTeaser");
            if (topTeaser != null) {
                // optDouble yields a double, which is narrowed to the float field.
                topTeaserFactorY = (float) topTeaser.optDouble("factorY", topTeaserFactorY);
                topTeaserSpanX = topTeaser.optInt("spanX", topTeaserSpanX);
                topTeaserSpanY = topTeaser.optInt("spanY", topTeaserSpanY);
                topTeaserThumbnailKind = topTeaser.optString("thumbnailKind", topTeaserThumbnailKind);

                topGradient = topTeaser.optJSONObject("gradient");
                if (topGradient != null) {
                    topGradientHeight = (float) topGradient.optDouble("height", topGradientHeight);
                    topGradientAlphaStart = (float) topGradient.optDouble("alphaStart", topGradientAlphaStart);
                    topGradientAlphaEnd = (float) topGradient.optDouble("alphaEnd", topGradientAlphaEnd);
                }
                topTitle = topTeaser.optJSONObject("title");
                if (topTitle != null) {
                    topTitleFont = topTitle.optString("font", topTitleFont);
                    topTitleFontSize = topTitle.optInt("fontSize", topTitleFontSize);
                    topTitleMaxLines = topTitle.optInt("maxLines", topTitleMaxLines);
                }
                topHeadline = topTeaser.optJSONObject("headline");
                if (topHeadline != null) {
                    topHeadlineFont = topHeadline.optString("font", topHeadlineFont);
                    topHeadlineFontSize = topHeadline.optInt("fontSize", topHeadlineFontSize);
                    topHeadlineMaxLines = topHeadline.optInt("maxLines", topHeadlineMaxLines);
                }
            }
            // Factor and span keys are read only for the top teaser; the regular teaser section
            // has no such keys.
            teaser = types.optJSONObject("teaser");
            if (teaser != null) {
                teaserThumbnailKind = teaser.optString("thumbnailKind", teaserThumbnailKind);

                teaserGradient = teaser.optJSONObject("gradient");
                if (teaserGradient != null) {
                    teaserGradientHeight = (float) teaserGradient.optDouble("height", teaserGradientHeight);
                    teaserGradientAlphaStart = (float) teaserGradient.optDouble("alphaStart", teaserGradientAlphaStart);
                    teaserGradientAlphaEnd = (float) teaserGradient.optDouble("alphaEnd", teaserGradientAlphaEnd);
                }
                teaserTitle = teaser.optJSONObject("title");
                if (teaserTitle != null) {
                    teaserTitleFont = teaserTitle.optString("font", teaserTitleFont);
                    teaserTitleFontSize = teaserTitle.optInt("fontSize", teaserTitleFontSize);
                    teaserTitleMaxLines = teaserTitle.optInt("maxLines", teaserTitleMaxLines);
                }
                teaserHeadline = teaser.optJSONObject("headline");
                if (teaserHeadline != null) {
                    teaserHeadlineFont = teaserHeadline.optString("font", teaserHeadlineFont);
                    teaserHeadlineFontSize = teaserHeadline.optInt("fontSize", teaserHeadlineFontSize);
                    teaserHeadlineMaxLines = teaserHeadline.optInt("maxLines", teaserHeadlineMaxLines);
                }
            }
        }

    }

    /**
     * Creates a channel layout configuration with the defaults for the given device type and orientation.
     *
     * @param isTablet {@code true} for tablet defaults, {@code false} for phone defaults
     * @param isLandscape {@code true} for landscape defaults, {@code false} for portrait defaults
     */
    public ChannelConfig(final boolean isTablet, final boolean isLandscape) {

        // Field initializers apply first and this constructor overrides only some of them. Tablets
        // keep the initializer topTeaserFactorY of 1.5, and phone portrait keeps the 2 x 2 spans.
        // Example: tablet landscape gives multiColumn true, arrows on, indicators off and
        // "tablet_landscape_*" thumbnails.
        if (isTablet) {

            // tablet only values
            multiColumn = true;
            topTeaserSpanX = 2;
            topTeaserSpanY = 2;

            // the thumbnail kinds depend on the orientation
            if (isLandscape) {
                teaserThumbnailKind = "tablet_landscape_normal";
                topTeaserThumbnailKind = "tablet_landscape_top";
            } else {
                teaserThumbnailKind = "tablet_portrait_normal";
                topTeaserThumbnailKind = "tablet_portrait_top";
            }

        } else {

            // phone values
            if (isLandscape) {

                multiColumn = true;
                topTeaserSpanX = 2;
                topTeaserSpanY = 2;

                teaserThumbnailKind = "phone_landscape_normal";
                topTeaserThumbnailKind = "phone_landscape_top";

            } else {

                multiColumn = false;
                topTeaserFactorY = 1.5f;

                teaserThumbnailKind = "phone_portrait_normal";
                topTeaserThumbnailKind = "phone_portrait_top";
            }
        }

        // Arrows and indicators are opposites by default: tablets show arrows and hide indicators,
        // phones do the reverse, in both orientations. The JSON may still override either one.
        pageArrowsEnabled = isTablet;
        pageIndicatorsEnabled = !isTablet;
    }


}
