/*
 * Finds oversized bitmaps reported by the AJX3 bitmap checker and logs them. When the bitmap
 * config is enabled, registerBitmapCheck installs a callback. Lottie entries are always reported
 * with the size they already carry. Other bitmaps are reported only if they pass a byte threshold
 * or, with no threshold, a shortest-side rule. reportLargeBitmap builds the JSON entry, including
 * the screen string from getDisplaySize, and sends it to LogService.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.widget.property.BitmapCheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 大图上报工具类
 */
public class LargeBitmapReporter {

    /**
     * A non-empty lottieContent switches the entry to the lottie log type and image type and adds
     * the content. Otherwise it is logged as a plain image.
     */
    public static void reportLargeBitmap(Context context, String jsPath, String path, float size, String lottieContent) {
        try {
            String logType = "largeBitmap";
            String imgType = "image";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("jsPath", jsPath);
            jsonObject.put("path", path);
            jsonObject.put("size", size);
            if (!TextUtils.isEmpty(lottieContent)) {
                jsonObject.put("content", lottieContent);
                logType = "lottieLargeBitmap";
                imgType = "lottie";
            }
            jsonObject.put("imgType", imgType);
            jsonObject.put("display", getDisplaySize(context));
            ServiceLocator.getService(LogService.class).logInfo(logType, "large_bitmap_monitor", jsonObject.toString());
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
    }

    public static void registerBitmapCheck(Context context) {
        AppConfigService config = ServiceLocator.getService(AppConfigService.class);
        // When disabled, no callback is registered, so nothing is reported from the checker.
        if (!config.getConfig().bitmapConfig.isEnabled()) {
            return;
        }
        BitmapCheckUtil.register(bitmapCheck -> {
            // Lottie entries skip the size checks and pass largeImgSizes through unchanged.
            if (!TextUtils.isEmpty(bitmapCheck.lottieType) && TextUtils.equals(bitmapCheck.lottieType, "1")) {
                reportLargeBitmap(context, bitmapCheck.jsPath, bitmapCheck.url, bitmapCheck.largeImgSizes, bitmapCheck.content);
            } else {
                float[] size = bitmapCheck.size;
                // A missing size array, or one with fewer than two values, produces no report.
                if (size == null || size.length < 2) {
                    return;
                }
                float bitmapWidth = size[0];
                float bitmapHigh = size[1];

                // Read again on every callback. Zero or a negative value selects the fallback rule
                // below.
                int threshold = ServiceLocator.getService(AppConfigService.class).getConfig().bitmapConfig.sizeThreshold;
                if (threshold <= 0) {
                    threshold = 0;
                }
                // Width × height × 4: for example, 1000 × 800 gives 3,200,000.
                float bitmapSize = bitmapWidth * bitmapHigh * 4;
                boolean isLargeBitmap;
                if (threshold > 0) {
                    // With a threshold of 3,000,000, that 3,200,000 counts as large.
                    isLargeBitmap = bitmapSize >= threshold;
                } else {
                    float min = Math.min(bitmapWidth, bitmapHigh);
                    // 1080 × 1920 counts as large, while 1000 × 4000 does not, because its shorter
                    // side is under 1080.
                    isLargeBitmap = min >= 1080;
                }

                if (isLargeBitmap) {
                    // An empty content string makes the entry a plain image. The estimated byte
                    // size is logged instead of the dimensions.
                    reportLargeBitmap(context, bitmapCheck.jsPath, bitmapCheck.url, bitmapSize, "");
                }
            }
        });
    }

    /**
     * Joins element 1, "*" and element 0. For example, {1080, 2340} becomes "2340*1080".
     */
    public static String getDisplaySize(Context context) {
        int[] screenSize = ScreenSize.getScreenSize(context);
        return screenSize[1] + "*" + screenSize[0];
    }

}
