/*
 * Applies string attributes from the AJX layer to a shared OcrScanConfig and to the scan view. The
 * constructor keeps the screen on for the hosting activity, and updateAttribute parses each known
 * key into config fields. Only isLandscape and frameRect also update the view at once. hiddenMask
 * is passed on to the base class as well, and unknown keys go only to the base class.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.ocr.Ajx3OcrScanView;

public class OcrScanViewProperty extends BaseProperty<Ajx3OcrScanView> implements ViewTreeObserver.OnGlobalLayoutListener {
    public OcrScanConfig scanConfig;
    public Ajx3OcrScanView scanView;
    public Context activityContext;
    public OcrScanViewProperty(Ajx3OcrScanView view, OcrScanConfig config, IAjxContext context) {
        super(view, context);
        scanView = view;
        // The native context must be an Activity; anything else fails the cast before the
        // keep-screen-on flag is set.
        Activity activity = (Activity)context.getNativeContext();
        activityContext = activity;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        scanConfig = config;
    }

    @Override
    public void updateAttribute(String attr, Object value) {
        switch (attr) {
            case "isLandscape":// 是否强制横屏
                // Boolean.parseBoolean treats any text other than "true", in any case, as false.
                scanConfig.isLandscape = Boolean.parseBoolean((String) value);
                scanView.setLandscape(scanConfig.isLandscape);
                break;
            case "closeClip":// 关闭裁切
                // Only a value parsing to the integer 1 enables the flag; "0" or "2" disables it,
                // and non-numeric text throws NumberFormatException.
                scanConfig.closeClip = Integer.parseInt((String) value) == 1;
                break;
            case "clipPadding"://裁切范围
                String clipPadding = (String) value;
                if (!TextUtils.isEmpty(clipPadding)) {
                    String[] strings = clipPadding.split(";");
                    // Fewer than four semicolon-separated parts leave the clip values unchanged,
                    // and extra parts are ignored. For "8;16;8;16", left, top, right and bottom
                    // each become standardUnitToPixel of those numbers.
                    if (strings.length > 3) {
                        scanConfig.clipLeft = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(strings[0]));
                        scanConfig.clipTop = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(strings[1]));
                        scanConfig.clipRight = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(strings[2]));
                        scanConfig.clipBottom = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(strings[3]));
                    }
                }
                break;
            case "hiddenMask":
                scanConfig.hiddenMask= Integer.parseInt((String) value) == 1;
                super.updateAttribute(attr, value);
                break;
            case "frameRect":
                String frameRectStr = (String) value;
                // An empty or null rect resets all four edges to zero; a non-empty one needs four
                // parts, or the indexing throws.
                if (TextUtils.isEmpty(frameRectStr)) {
                    scanConfig.frameLeft = 0;
                    scanConfig.frameTop = 0;
                    scanConfig.frameRight = 0;
                    scanConfig.frameBottom = 0;
                } else {
                    String[] strings = frameRectStr.split(";");
                    scanConfig.frameLeft = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(strings[0]));
                    scanConfig.frameTop = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(strings[1]));
                    scanConfig.frameRight = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(strings[2]));
                    scanConfig.frameBottom = DimensionUtils.standardUnitToPixel((float) Double.parseDouble(strings[3]));
                }
                // The mask is rebuilt after either branch, so it matches the new frame.
                scanView.setMaskView();
                break;
            case "autoScan":
                scanConfig.autoScan = Boolean.parseBoolean((String) value);
                break;
            case "type":
                scanConfig.type = Integer.parseInt((String) value);
                break;
            case "count":
                scanConfig.count = Integer.parseInt((String) value);
                break;
            case "id":
                scanConfig.id = (String) value;
                break;
            default:
                super.updateAttribute(attr, value);
                break;
        }
    }

    @Override
    public void onGlobalLayout() {

    }
}
