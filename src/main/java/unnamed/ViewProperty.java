/*
 * Turns attribute updates from an AJX page into calls on the scan view; attributes it does not
 * know fall through to the base property handling.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.Ajx3MultiQrScan;

/**
 * The multi-QR scan view's property: maps the page's attributes onto the view's scan calls.
 */
public class ViewProperty extends BaseProperty<Ajx3MultiQrScan> {
    public ViewProperty(Ajx3MultiQrScan view, IAjxContext context) {
        super(view, context);
    }

    @Override
    public void updateAttribute(String attr, Object value) {
        switch (attr) {
            case "flashLight": // "true" turns the torch on, anything else off
                mView.flashLightAction(Boolean.parseBoolean(String.valueOf(value)));
                break;
            // restartScan and stopScan act only when the value reads as true; false or any other
            // value does nothing, rather than the opposite action.
            case "restartScan":
                if (Boolean.parseBoolean(String.valueOf(value))) {
                    mView.restartScan();
                }
                break;
            case "stopScan":
                if (Boolean.parseBoolean(String.valueOf(value))) {
                    mView.stopScan();
                }
                break;
            case "scanPadding": // "vertical;horizontal" in standard units, e.g. "120;80"
                String padding = String.valueOf(value);
                // An empty value gives no parts, so the padding stays as it was. A value with one
                // number, such as "120", is ignored too, and so is a null value, which becomes the
                // single part "null".
                String[] parts = TextUtils.isEmpty(padding) ? new String[0] : padding.split(";");
                if (parts.length > 1) {
                    // Each half is parsed as a double, narrowed to float and converted from
                    // standard units to pixels; a half that is not a number throws
                    // NumberFormatException out of this method.
                    mView.updateScanPadding(
                            DimensionUtils.standardUnitToPixel((float) Double.parseDouble(parts[0])),
                            DimensionUtils.standardUnitToPixel((float) Double.parseDouble(parts[1])));
                }
                break;
            default:
                super.updateAttribute(attr, value);
                break;
        }
    }
}
