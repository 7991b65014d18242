/*
 * Converts a config colour string to a packed ARGB int; "#RRGGBB" gets full alpha, so "#FF0000"
 * gives 0xFFFF0000.
 */
package unnamed;

import android.graphics.Color;

/**
 * Colours of the app's config: "#RRGGBB", "#AARRGGBB" or a colour name, as Color.parseColor reads
 * them; anything else throws IllegalArgumentException.
 */
public class ColorParser {
    public static int parse(String color) {
        return Color.parseColor(color);
    }
}
