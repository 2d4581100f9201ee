/*
 * Static helpers for Android color ints: parsing color strings in rgb, rgba and several hex forms,
 * replacing alpha or scaling the channels, and tinting drawables from color resources. parseColor
 * tries its regular expressions in a fixed order and hands any hex match to parseHexMatch, which
 * picks the parser for that length. Strings that match none of them go to Color.parseColor. The
 * tint helpers each wrap the drawable with DrawableCompat and tint the wrapper. The class keeps no
 * state beyond its compiled patterns and a logger, and it cannot be instantiated.
 */
package com.raltalor.purple.android.color;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class contains some <code>Color</code> utility functions.
 */
public class ColorUtils {

    private static final Logger LOG = LoggerFactory.getLogger(ColorUtils.class);

    private ColorUtils() {}

    /**
     * Each group allows one to three digits, so values such as 256 to 999 still match. This
     * pattern takes no alpha, and Color.rgb gives the result full opacity.
     */
    private static final Pattern RGB_PATTERN = Pattern.compile("^rgb\\(\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*\\)$");

    /**
     * Alpha is an integer from 0 to 255, not a fraction, so "rgba(255, 0, 0, 0.5)" does not match.
     * It falls through to Color.parseColor, which rejects it, and the result is 0.
     */
    private static final Pattern RGBA_PATTERN = Pattern.compile("^rgba\\(\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*\\)$");

    /**
     * This acts only as a gate. The actual split into channels is done by the HEX8, HEX6, HEX4 and
     * HEX3 patterns below.
     */
    private static final Pattern HEX_PATTERN = Pattern.compile("^#([A-Fa-f0-9]{8}|[A-Fa-f0-9]{6}|[A-Fa-f0-9]{4}|[A-Fa-f0-9]{3})$");

    /**
     * Three two-digit groups for red, green and blue; alpha is always full.
     */
    private static final Pattern HEX6_PATTERN = Pattern.compile("^#([A-Fa-f0-9]{2})([A-Fa-f0-9]{2})([A-Fa-f0-9]{2})$");

    /**
     * Three single digits, which parseShortHexMatch doubles.
     */
    private static final Pattern HEX3_PATTERN = Pattern.compile("^#([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])$");

    /**
     * The channel order is RRGGBBAA, with alpha in the fourth group. This is not the AARRGGBB
     * layout that Color.parseColor uses, so "#FFFFAA33" has alpha 0x33.
     */
    private static final Pattern HEX8_PATTERN = Pattern.compile("^#([A-Fa-f0-9]{2})([A-Fa-f0-9]{2})([A-Fa-f0-9]{2})([A-Fa-f0-9]{2})$");

    /**
     * The channel order is RGBA, with alpha last, and each digit is doubled. For example, "#FF0F"
     * gives alpha 0xFF, red 0xFF, green 0xFF and blue 0x00.
     */
    private static final Pattern HEX4_PATTERN = Pattern.compile("^#([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])([A-Fa-f0-9])$");

    /**
     * This function parses the given color string. It will return <b>0</b> in case the given string
     * could not be parsed as color. This method will handle the following formats:
     * <ul>
     * <li>RGB: {@code rgb(255, 200, 150)}</li>
     * <li>RGBA: {@code rgba(255, 200, 150, 255)}</li>
     * <li>Hex6: {@code #FFAA33}</li>
     * <li>Hex8: {@code #FFFFAA33}</li>
     * <li>Hex3: {@code #FAB}</li>
     * <li>Hex4: {@code #FF0F}</li>
     * <li>everything accepted by {@link Color#parseColor(String)}</li>
     * </ul>
     *
     * @param color the color which should be parsed
     * @return the parsed color or <b>0</b> if the given string could not be parsed
     */
    public static int parseColor(String color) {
        // TextUtils.isEmpty is true for both null and "", so either one returns 0 before any
        // pattern is tried.
        if (TextUtils.isEmpty(color)) {
            LOG.warn("parseColor with null value");
            return 0;
        }

        // All seven matchers are built up front because the hex branch hands the four
        // length-specific ones to parseHexMatch, which then runs matches() on each in turn.
        Matcher rgbMatcher = RGB_PATTERN.matcher(color);
        Matcher rgbaMatcher = RGBA_PATTERN.matcher(color);
        Matcher hexMatcher = HEX_PATTERN.matcher(color);
        Matcher hex8Matcher = HEX8_PATTERN.matcher(color);
        Matcher hex6Matcher = HEX6_PATTERN.matcher(color);
        Matcher hex4Matcher = HEX4_PATTERN.matcher(color);
        Matcher hex3Matcher = HEX3_PATTERN.matcher(color);

        // The rgb and rgba patterns cannot both match, since one needs "rgb(" and the other
        // "rgba(". Matching is case-sensitive, so "RGB(1, 2, 3)" skips both and ends as 0 from the
        // platform parser.
        if (rgbMatcher.matches()) {
            return parseRgbMatch(rgbMatcher);
        } else if (rgbaMatcher.matches()) {
            return parseRgbaMatch(rgbaMatcher);
        } else if (hexMatcher.matches()) {
            // Every string that passes the hex gate has exactly 3, 4, 6 or 8 digits, so exactly
            // one matcher in parseHexMatch succeeds, and hex input never reaches Color.parseColor.
            // For example, "#FFAA33" goes to the six-digit parser and gives red 255, green 170 and
            // blue 51.
            return parseHexMatch(
                    hex8Matcher,
                    hex6Matcher,
                    hex4Matcher,
                    hex3Matcher
            );
        } else {
            // Anything that fits neither the rgb nor the hex patterns falls through to the
            // platform parser, and a failure there yields 0. Because 0 is also transparent black,
            // callers cannot tell "#00000000" apart from bad input.
            try {
                // What reaches this call is mostly color names such as "red". A "#" string that
                // gets here has a wrong digit count or non-hex digits, which the platform parser
                // also rejects, so it ends as 0.
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                LOG.warn("Could not parse color: {}", color, e.getMessage());
                return 0;
            }
        }
    }

    /**
     * This function will add the given alpha value to the provided color. If the alpha is greater
     * than {@code 1.0} it will set the maximal alpha (255). If it's less than {@code 0} it will set
     * the minimal alpha (0).
     *
     * @param color the color which should be modified with alpha
     * @param alpha the alpha to add on the color
     * @return the color with alpha
     */
    public static int withAlpha(int color, float alpha) {
        // The original alpha of color is discarded. Only the RGB channels are kept, and they are
        // combined with the new alpha.
        final int red = Color.red(color);
        final int green = Color.green(color);
        final int blue = Color.blue(color);

        // The fraction is scaled to 0..255 and truncated, so 0.5 becomes 127. Values above 1.0 are
        // capped at 255, and the max on the next line raises negative values to 0.
        alpha = Math.min(255, (int) (alpha * 255));
        alpha = Math.max(alpha, 0);

        // For example, color 0x80FF0000 with alpha 0.25 gives (int) 63.75 = 63, so the result is
        // 0x3FFF0000.
        return Color.argb((int) alpha, red, green, blue);
    }

    private static int parseRgbMatch(MatchResult rgbMatch) {
        // The regex allows only one to three digits, so valueOf never sees a sign, a blank or a
        // number large enough to overflow.
        int red = Integer.valueOf(rgbMatch.group(1));
        int green = Integer.valueOf(rgbMatch.group(2));
        int blue = Integer.valueOf(rgbMatch.group(3));
        return Color.rgb(red, green, blue);
    }

    private static int parseRgbaMatch(MatchResult rgbaMatch) {
        int red = Integer.valueOf(rgbaMatch.group(1));
        int green = Integer.valueOf(rgbaMatch.group(2));
        int blue = Integer.valueOf(rgbaMatch.group(3));
        // Alpha comes from the fourth group and goes to Color.argb as its first argument.
        int alpha = Integer.valueOf(rgbaMatch.group(4));
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * This function parses the matched hex string.
     */
    private static int parseHexMatch(Matcher hex8Match, Matcher hex6Match,
                                     Matcher hex4Match, Matcher hex3Match) {
        // Stays 0 only if none of the four matchers fits, which cannot happen after the gate in
        // parseColor. The lengths are fixed, so the order of the checks does not change the
        // outcome.
        int color = 0;
        if (hex8Match.matches()) {
            color = parseHexArgbMatch(hex8Match);
        } else if (hex6Match.matches()) {
            color = parseHexRgbMatch(hex6Match);
        } else if (hex4Match.matches()) {
            color = parseShortHexArgbMatch(hex4Match);
        } else if (hex3Match.matches()) {
            color = parseShortHexMatch(hex3Match);
        }
        return color;
    }

    private static int parseHexRgbMatch(MatchResult hexMatch) {
        // Each two-digit group is read in base 16, so "AA" is 170, and Color.rgb sets alpha to
        // 255.
        int red = Integer.parseInt(hexMatch.group(1), 16);
        int green = Integer.parseInt(hexMatch.group(2), 16);
        int blue = Integer.parseInt(hexMatch.group(3), 16);
        return Color.rgb(red, green, blue);
    }

    /**
     * Group 4 holds alpha because HEX8_PATTERN captures the digits as RRGGBBAA.
     */
    private static int parseHexArgbMatch(MatchResult hexMatch) {
        // For "#11223344" this reads red 0x11, green 0x22, blue 0x33 and alpha 0x44, and builds
        // argb(68, 17, 34, 51).
        int alpha = Integer.parseInt(hexMatch.group(4), 16);
        int red = Integer.parseInt(hexMatch.group(1), 16);
        int green = Integer.parseInt(hexMatch.group(2), 16);
        int blue = Integer.parseInt(hexMatch.group(3), 16);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Each single digit is doubled before parsing, so "#FAB" becomes FF, AA, BB, which is the same
     * color as "#FFAABB".
     */
    private static int parseShortHexMatch(MatchResult hexMatch) {
        String red = hexMatch.group(1);
        String green = hexMatch.group(2);
        String blue = hexMatch.group(3);
        // String.format repeats the digit, so "F" becomes "FF" (255) and "A" becomes "AA" (170);
        // the result is fully opaque.
        return Color.rgb(
                Integer.parseInt(String.format("%s%s", red, red), 16),
                Integer.parseInt(String.format("%s%s", green, green), 16),
                Integer.parseInt(String.format("%s%s", blue, blue), 16)
        );
    }

    private static int parseShortHexArgbMatch(MatchResult hexMatch) {
        String alpha = hexMatch.group(4);
        String red = hexMatch.group(1);
        String green = hexMatch.group(2);
        String blue = hexMatch.group(3);
        // The same doubling as above, with alpha taken from the last digit: "#1234" gives red
        // 0x11, green 0x22, blue 0x33 and alpha 0x44.
        return Color.argb(
                Integer.parseInt(String.format("%s%s", alpha, alpha), 16),
                Integer.parseInt(String.format("%s%s", red, red), 16),
                Integer.parseInt(String.format("%s%s", green, green), 16),
                Integer.parseInt(String.format("%s%s", blue, blue), 16)
        );
    }

    /**
     * Ensure that the given {@link Drawable} can be tinted and sets the tinting from the given
     * {@link ColorRes} ID.
     *
     * @param context a context instance necessary to obtain the color
     * @param drawable the {@link Drawable} which should be tinted
     * @param colorId a {@link ColorRes} ID of the color used for tinting
     * @return the tinted {@link Drawable}
     */
    public static Drawable tintDrawableWithStateList(Context context, Drawable drawable, @ColorRes int colorId) {
        // The tint is applied to the wrapper and not to the argument. Callers must use the
        // returned Drawable for the tint to show.
        final Drawable wrapDrawable = DrawableCompat.wrap(drawable);
        // Uses the whole ColorStateList, so the tint can follow the drawable's state, such as
        // pressed or disabled. tintDrawable applies a single color instead.
        DrawableCompat.setTintList(wrapDrawable, ContextCompat.getColorStateList(context, colorId));
        return wrapDrawable;
    }

    /**
     * Ensure that the given {@link Drawable} can be tinted and sets the tinting from the given
     * {@link ColorRes} ID.
     *
     * @param context a context instance necessary to obtain the color
     * @param drawable the {@link Drawable} which should be tinted
     * @param colorId a {@link ColorRes} ID of the color used for tinting
     * @return the tinted {@link Drawable}
     */
    public static Drawable tintDrawable(Context context, Drawable drawable, @ColorRes int colorId) {
        final Drawable wrapDrawable = DrawableCompat.wrap(drawable);
        // ContextCompat.getColor resolves the resource to one color int that is used for every
        // state.
        DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(context, colorId));
        return wrapDrawable;
    }

    /**
     * Ensure that the given {@link Drawable} can be tinted and sets the tinting from the given
     * {@link ColorRes} ID with the given {@link android.graphics.PorterDuff.Mode}.
     *
     * @param context a context instance necessary to obtain the color
     * @param drawable the {@link Drawable} which should be tinted
     * @param colorId a {@link ColorRes} ID of the color used for tinting
     * @param tintMode a {@link android.graphics.PorterDuff.Mode} to apply the tint with
     * @return the tinted {@link Drawable}
     */
    public static Drawable tintDrawableWithMode(Context context, Drawable drawable, @ColorRes int colorId,
                                             PorterDuff.Mode tintMode) {
        final Drawable wrapDrawable = DrawableCompat.wrap(drawable);
        // The mode is set before the tint. Both calls go to the same wrapper, which is the object
        // that is returned.
        DrawableCompat.setTintMode(wrapDrawable, tintMode);
        // The color comes from the resource as in tintDrawable, and the mode decides how that
        // color is combined with the drawable's pixels.
        DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(context, colorId));
        return wrapDrawable;
    }

    /**
     * Scales the given {@link ColorInt} by the given brightness factor. Each channel is clamped to
     * the range 0 to 255, the alpha stays unchanged.
     *
     * @param color the {@link ColorInt} which should be scaled
     * @param factor the factor which scales the given {@link ColorInt}
     * @return the scaled {@link ColorInt}
     */
    public static int scaleBrightness(@ColorInt int color, float factor) {
        // Alpha is read but never scaled. The three color channels are multiplied and truncated,
        // then clamped to 0..255. For example, red 200 with factor 1.5 gives 300, which is clamped
        // to 255.
        final int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // Truncation comes before clamping, so red 100 with factor 0.5 gives 50. A negative factor
        // makes every channel negative, which is then raised to 0, so a factor of 0 or less gives
        // black with the original alpha.
        red = Math.min(255, (int) (red * factor));
        red = Math.max(red, 0);

        green = Math.min(255, (int) (green * factor));
        green = Math.max(green, 0);

        blue = Math.min(255, (int) (blue * factor));
        blue = Math.max(blue, 0);

        // The alpha read at the start goes back unchanged, so 0x80FFFFFF scaled by 0.5 becomes
        // 0x807F7F7F.
        return Color.argb(alpha, red, green, blue);
    }

}
