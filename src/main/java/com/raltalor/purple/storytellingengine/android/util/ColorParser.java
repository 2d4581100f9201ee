/*
 * Turns a color string from content into an Android color int. The input is trimmed and lowercased
 * first. It then goes down one of three paths: short hex is expanded, rgb()/rgba() is parsed by
 * hand, and everything else goes to Color.parseColor. Any runtime failure on the way gives
 * transparent.
 */
package com.raltalor.purple.storytellingengine.android.util;

import android.graphics.Color;

import java.util.Locale;

/**
 * Parses the colors used in content: "#rgb", "#rrggbb", "#aarrggbb", "rgb(r, g, b)",
 * "rgba(r, g, b, a)" with a from 0 to 1, and the color names Android knows. Unreadable values give
 * transparent.
 */
public final class ColorParser {

    private ColorParser() {
    }

    public static int parseColor(String value) {
        return parse(value);
    }

    public static int parse(String value) {
        if (value == null) {
            return Color.TRANSPARENT;
        }
        final String color = value.trim().toLowerCase(Locale.ENGLISH);
        try {
            // A three-digit hex color is widened by doubling each digit, so "#f80" becomes
            // "#ff8800", which Color.parseColor accepts.
            if (color.startsWith("#") && color.length() == 4) {
                final char r = color.charAt(1);
                final char g = color.charAt(2);
                final char b = color.charAt(3);
                return Color.parseColor(new String(new char[]{'#', r, r, g, g, b, b}));
            }
            if (color.startsWith("rgb")) {
                // A missing parenthesis or fewer than three numbers throws inside the try and
                // gives transparent.
                final int open = color.indexOf('(');
                final int close = color.indexOf(')');
                final String[] parts = color.substring(open + 1, close).split(",");
                final int red = Integer.parseInt(parts[0].trim());
                final int green = Integer.parseInt(parts[1].trim());
                final int blue = Integer.parseInt(parts[2].trim());
                // The alpha fraction is scaled to 0..255 and rounded, so "0.5" gives round(127.5)
                // = 128; without a fourth part the color is opaque.
                final int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, red, green, blue);
            }
            // Names and six- or eight-digit hex end here; an unknown value makes Color.parseColor
            // throw, and that is caught below.
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }
}
