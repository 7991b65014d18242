/*
 * Maps attribute updates on an SVG view to its picture helper, which is created here as an
 * SvgPictureHelper. Source and placeholder attributes go to that helper, and every other attribute
 * falls through to BaseProperty.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.ajx3.widget.property.PictureHelper;
import com.valdevia.ajx3.views.Ajx3Svg;

public class SvgProperty extends BaseProperty<Ajx3Svg> {

    public SvgProperty(Ajx3Svg view, IAjxContext ajxContext) {
        super(view, ajxContext);
    }

    @Override
    public PictureHelper createPictureHelper() {
        return new SvgPictureHelper(this);
    }


    @Override
    public void updateAttribute(String attr, Object value) {
        if ("src".equals(attr)) {
            // Unlike the placeholder branch, a null or empty source is still forwarded, as an
            // empty string.
            mPictureHelper.updateSVGSrc(value == null ? "" : value.toString());
        } else if ("placeholder".equals(attr)) {
            // A null value is treated as an empty URL. An empty URL leaves the current placeholder
            // unchanged.
            String url = value == null ? "" : value.toString();
            if (!TextUtils.isEmpty(url)) {
                mPictureHelper.updatePlaceholder(url);
            }
        } else {
            super.updateAttribute(attr, value);
        }
    }
}
