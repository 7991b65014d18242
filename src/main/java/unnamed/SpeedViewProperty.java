/*
 * Applies attribute values from the AJX layer to an Ajx3SpeedView. Size attributes lay out the
 * speed text and, when the animation flag was on at construction, the hidden animation, section
 * and round-rect layouts. Colour and image attributes are either set on the view or stored in the
 * shared SpeedViewStyle. "width" must arrive before "height", because the height case builds its
 * layout from the speedWidth saved by the width case. Numbers are in standard units, converted to
 * pixels by DimensionUtils, and names not handled here go to BaseProperty.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.Ajx3SpeedView;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedViewProperty extends BaseProperty<Ajx3SpeedView> {
    public final Ajx3SpeedView speedView;
    public final IAjxContext ajxContext;
    /**
     * The flag is read once, when the object is built, so a later change to the cloud config does
     * not affect an existing instance.
     */
    public boolean animationEnabled;
    /**
     * Holds the last width in standard units and stays 0 until "width" arrives. While it is 0 or
     * negative, "height" does nothing.
     */
    public int speedWidth = 0;

    public SpeedViewProperty(Ajx3SpeedView view, IAjxContext context) {
        super(view, context);
        this.speedView = view;
        this.ajxContext = context;
        this.animationEnabled = isTachometerEnabled();
    }

    /**
     * Returns true only when the config string parses as a JSON object whose "sw" value reads as
     * 1. An empty string, a missing "sw" (which defaults to 0), any other number or malformed JSON
     * all give false, and a parse error is logged.
     */
    public static boolean isTachometerEnabled() {
        CloudConfigService service = ServiceLocator.getService(CloudConfigService.class);
        String tachometerConfig = service.getConfigValue("ajx_cloud_Tachometer_Config", "");
        if (TextUtils.isEmpty(tachometerConfig)) {
            return false;
        }

        try {
            JSONObject obj = new JSONObject(tachometerConfig);
            int isFive = obj.optInt("sw", 0);
            return isFive == 1;
        } catch (JSONException e) {
            Logger3.logStackTrace(e);
        }

        return false;
    }

    @Override
    public void updateAttribute(String name, Object attr) {
        switch (name) {
            case "width":
                if (attr != null) {
                    int value = Integer.parseInt(attr.toString());
                    // The width is saved before the positive check, so a width of 0 also turns the
                    // next "height" into a no-op.
                    speedWidth = value;

                    // The text view becomes a square of side width−18 with a top margin of 9, for
                    // example width 100 gives an 82×82 square 9 units from the top. The side is
                    // positive only when the width is above 18.
                    if (value > 0) {
                        // 设置数字显示控件的宽高及位置
                        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams((int) DimensionUtils.standardUnitToPixelPrecise(value - 18), (int) DimensionUtils.standardUnitToPixelPrecise(value - 18));
                        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        textParams.setMargins(0, (int) DimensionUtils.standardUnitToPixelPrecise(9), 0, 0);
                        speedView.getmTextView().setLayoutParams(textParams);

                        // The circle view gets the same square as the text view and starts hidden.
                        if (animationEnabled) {
                            // 设置动效控件的宽高及位置
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) DimensionUtils.standardUnitToPixelPrecise(value - 18), (int) DimensionUtils.standardUnitToPixelPrecise(value - 18));
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            params.setMargins(0, (int) DimensionUtils.standardUnitToPixelPrecise(9), 0, 0);
                            speedView.getmCircleView().setLayoutParams(params);
                            speedView.getmCircleView().setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case "height":
                if (attr != null) {
                    int value = Integer.parseInt(attr.toString());
                    // The whole view becomes speedWidth × value. An example with width 100 and
                    // height 200 is traced through the layouts below.
                    if (speedWidth > 0 && value > 0) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) DimensionUtils.standardUnitToPixelPrecise(speedWidth), (int) DimensionUtils.standardUnitToPixelPrecise(value));
                        speedView.setLayoutParams(params);

                        if (animationEnabled) {
                            // 设置动效控件的宽高及位置
                            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) DimensionUtils.standardUnitToPixelPrecise(speedWidth - 18), (int) DimensionUtils.standardUnitToPixelPrecise(value - 18));
                            params2.addRule(RelativeLayout.CENTER_IN_PARENT);
                            speedView.getAnimationLayout().setLayoutParams(params2);
                            speedView.getAnimationLayout().setCornerRadius((int) DimensionUtils.standardUnitToPixelPrecise(speedWidth));
                            speedView.getAnimationLayout().setVisibility(View.GONE);

                            // 设置上下区间距离高度及距离顶部位置
                            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams((int) DimensionUtils.standardUnitToPixelPrecise(speedWidth - 18), (int) DimensionUtils.standardUnitToPixelPrecise((value) - ((speedWidth - 18) / 2 + 18)));
                            params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            params3.setMargins(0, (int) DimensionUtils.standardUnitToPixelPrecise((speedWidth - 18) / 2 + 9), 0, 0);
                            speedView.getSectionParentLayout().setLayoutParams(params3);
                            speedView.getSectionParentLayout().setVisibility(View.GONE);

                            // 设置上背景的高度及位置，下背景的高度及位置
                            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((int) DimensionUtils.standardUnitToPixelPrecise(speedWidth - 18), (int) DimensionUtils.standardUnitToPixelPrecise((value) - ((speedWidth - 18) / 2 + 18)));
                            params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            speedView.getmRoundRectLayout().setLayoutParams(params4);
                            speedView.getmRoundRectLayout().setRectCircle(true);
                            speedView.getmRoundRectLayout().setCornerRadius((int) DimensionUtils.standardUnitToPixelPrecise(speedWidth));
                            speedView.getmRoundRectLayout().setVisibility(View.GONE);

                            // Stores that same section height (141 in the example), converted to
                            // pixels, in the shared style.
                            SpeedViewStyle.getInstance().setSectionOffset((int) DimensionUtils.standardUnitToPixelPrecise((value) - ((speedWidth - 18) / 2 + 18)));

                            // 设置区间距离文本、icon和单位所在区域的宽高、位置、方向等属性值
                            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            params5.setMargins(0, 0, 0, (int) DimensionUtils.standardUnitToPixelPrecise(28));
                            speedView.getSectionLayout().setLayoutParams(params5);
                            speedView.getSectionLayout().setOrientation(LinearLayout.VERTICAL);

                            // 设置区间距离文本在整个布局中的位置、宽高等属性值
                            LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            params6.gravity = Gravity.CENTER_HORIZONTAL;
                            speedView.getSectionResidueDistanceText().setLayoutParams(params6);

                            // 设置区间距离文本单位在整个布局中的位置、宽高等属性值
                            LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            params7.gravity = Gravity.CENTER_HORIZONTAL;
                            params7.setMargins(0, (int) DimensionUtils.standardUnitToPixelPrecise(10), 0, 0);
                            speedView.getSectionResidueDistanceTip().setLayoutParams(params7);
                        }
                    }
                }
                break;
            case "bgImagePath":
                // Here the value is cast rather than converted, so it must be a String. It is
                // saved to the style even when empty, but an image is loaded and set only for a
                // non-empty path.
                if (attr != null) {
                    String value = (String) attr;
                    SpeedViewStyle.getInstance().setBgImagePath(value);

                    if (!TextUtils.isEmpty(value)) {
                        Bitmap bitmap = AjxImageLoader.loadBitmapFromContext(ajxContext, value);
                        // 第二步：用BitmapDrawable处理背景图片
                        BitmapDrawable bd = new BitmapDrawable(bitmap);
                        // 第三步：设置background
                        speedView.getmTextView().setBackground(bd);
                    }
                }
                break;
            case "color":
                // The raw string is stored even when empty. Color.parseColor throws
                // IllegalArgumentException for text it cannot parse, such as a hex value without
                // the leading "#".
                if (attr != null) {
                    String value = (String) attr;
                    SpeedViewStyle.getInstance().setColor(value);
                    if (!TextUtils.isEmpty(value)) {
                        speedView.getmTextView().setTextColor(Color.parseColor(value));
                    }
                }
                break;
            case "fontSize":
                if (attr != null) {
                    int value = Integer.parseInt(attr.toString());
                    if (value > 0) {
                        // The pixel size is truncated to an int before it is applied with
                        // COMPLEX_UNIT_PX.
                        speedView.getmTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) DimensionUtils.standardUnitToPixelPrecise(value));
                    }
                }
                break;
            case "overSpeedColor":
                // This case and the three image and colour cases after it only record the value in
                // SpeedViewStyle. This method does not touch the view for them.
                if (attr != null) {
                    String value = attr.toString();
                    SpeedViewStyle.getInstance().setOverSpeedColor(value);
                }
                break;
            case "overSpeedImagePath":
                if (attr != null) {
                    String value = attr.toString();
                    SpeedViewStyle.getInstance().setOverSpeedImagePath(value);
                }
                break;
            case "overSpeedIntervalImagePath":
                if (attr != null) {
                    String value = attr.toString();
                    SpeedViewStyle.getInstance().setOverSpeedIntervalImagePath(value);
                }
                break;
            case "intervalBgColor":
                if (attr != null) {
                    String value = attr.toString();
                    SpeedViewStyle.getInstance().setIntervalBgColor(value);
                }
                break;
            case "intervalOverSpeedBgColor":
                if (attr != null) {
                    String value = attr.toString();
                    SpeedViewStyle.getInstance().setIntervalOverSpeedBgColor(value);
                    // After storing the colour, the current page's speed view is redrawn with its
                    // current speed so the new colour shows at once. This step is skipped when
                    // there is no current page.
                    if (JsBridge.getInstance().getCurrentPage() != null) {
                        JsBridge.getInstance().getCurrentPage().updateSpeedView(JsBridge.getInstance().getCurrentPage().currentSpeed);
                    }
                }
                break;
            case "intervalImagePath":
                if (attr != null) {
                    String value = attr.toString();
                    SpeedViewStyle.getInstance().setIntervalImagePath(value);
                }
                break;
            case "intervalResidueTextColor":
                if (attr != null) {
                    String value = attr.toString();
                    // The distance text and its tip share the same colour.
                    if (!TextUtils.isEmpty(value)) {
                        speedView.getSectionResidueDistanceText().setTextColor(Color.parseColor(value));
                        speedView.getSectionResidueDistanceTip().setTextColor(Color.parseColor(value));
                    }
                }
                break;
            case "intervalResidueTextFontSize":
                if (attr != null) {
                    // This name sets the size of the distance text.
                    int value = Integer.parseInt(attr.toString());
                    if (value > 0) {
                        speedView.getSectionResidueDistanceText().setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) DimensionUtils.standardUnitToPixelPrecise(value));
                    }
                }
                break;
            case "intervalResidueDistanceFontSize":
                if (attr != null) {
                    // This name sets the size of the tip view, not the distance text.
                    int value = Integer.parseInt(attr.toString());
                    if (value > 0) {
                        speedView.getSectionResidueDistanceTip().setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) DimensionUtils.standardUnitToPixelPrecise(value));
                    }
                }
                break;
            default:
                // Any name not listed above is handled by BaseProperty.
                super.updateAttribute(name, attr);
                break;
        }
    }
}
