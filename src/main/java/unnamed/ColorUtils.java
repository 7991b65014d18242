package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

public class ColorUtils {

    /**
     * 将指定的String类型颜色值（可能无效）转换为一个颜色值。
     * 如果无法转换，则将其转换为第二个可能为无效的颜色字符串（用作备选）。
     * @param origin    原始的色值
     * @param def       转换失败后，替代的色值
     * @return          解析的色值
     */
    public static int parseColorOrDefault(@NotNull String origin, @NotNull String def) {
        int color;
        try {
            color = Color.parseColor(origin);
        } catch (Exception e) {
            // def is parsed without a guard, so an invalid fallback throws to the caller.
            color = Color.parseColor(def);
        }
        return color;
    }


    /**
     * 将 RGBA 颜色转换为 ARGB
     * @param color RGBA 颜色
     * @return ARGB 颜色
     */
    public static String normalizeArgbColor(String color) {
        // Only 9-character "#RRGGBBAA" strings are reordered, e.g. "#11223344" gives "#44112233";
        // any other length is returned unchanged.
        if(!TextUtils.isEmpty(color) && color.length() == 9) {
            // 将末尾的透明度移到最前
            String bg = color.substring(1, 7);
            String fg = color.substring(7);
            color = "#" + fg + bg;
        }
        return color;
    }
}
