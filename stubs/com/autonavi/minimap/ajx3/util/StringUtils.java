// Stand-in for the AJX3 engine's string helpers (com.autonavi.minimap.ajx3, not available here):
// parses attribute values as pages send them (strings).
package com.autonavi.minimap.ajx3.util;

import android.content.Context;
import android.graphics.Color;

public final class StringUtils {
    private StringUtils() {
    }

    /** "true" (any case) or "1" is true; anything else, null included, is false. */
    public static boolean parseBoolean(String value) {
        if (value == null) {
            return false;
        }
        String v = value.trim();
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    /** An integer (a decimal is cut); defValue if it doesn't parse. */
    public static int parseInt(String value, int defValue) {
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    public static float parseFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    /** A colour as "#rrggbb", "#aarrggbb" or a colour name; 0 (transparent) if it doesn't parse. */
    public static int parseColor(String value) {
        try {
            return Color.parseColor(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A colour as parseColor reads it; defValue if it is empty or doesn't parse. */
    public static int parseColor(String value, int defValue) {
        try {
            return Color.parseColor(value.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    /** A length in standard units (optionally ending in "px"), in pixels; defValue if it doesn't parse. */
    public static int parseStandUnit2Px(Context context, String value, int defValue) {
        if (value == null) {
            return defValue;
        }
        String v = value.trim();
        if (v.endsWith("px")) {
            v = v.substring(0, v.length() - 2).trim();
        }
        try {
            return DimensionUtils.standardUnitToPixel(Float.parseFloat(v));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
