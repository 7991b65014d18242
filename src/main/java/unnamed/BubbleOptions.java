/*
 * Holds one bubble's position and style. fromJson parses them from a JSON object, fills the
 * fields, then stores three snapshots of them in stateHash, hash and key. Position (anchors,
 * zIndex, lat, lon, visible) and style are compared separately: geometryEquals pairs with hash and
 * contentEquals pairs with stateHash, so a position change and a style change show up in different
 * checks. Style comparison uses one of three field sets, chosen from templateType, weakeningType
 * and highlighted, and contentEquals and computeStateHash always pick the same set. The snapshots
 * do not update if fields change later; copyWithSelected changes highlighted and recomputes all
 * three.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

/**
 * 气泡数据模型。
 *
 * <p>从 JSON 解析出气泡数据，并计算用于比较、去重的哈希与 key。
 */
public class BubbleOptions {

    /** 气泡 ID。 */
    public String id = "";
    /**
     * The defaults 0.5, 1.0 and 1 match the fallbacks fromJson passes to optDouble and optInt, so
     * a missing JSON key and a directly constructed object give the same values.
     */
    public float anchorX = 0.5F;
    public float anchorY = 1.0F;
    public int zIndex = 1;
    /** 气泡经纬度。参见 {@link #hasValidLocation(BubbleOptions)}：经纬度都大于 0 才有效。 */
    public double lat = 0.0;
    /**
     * Both coordinates must be greater than 0 for hasValidLocation. A zero, negative or NaN value
     * fails, because any comparison with NaN is false.
     */
    public double lon = 0.0;
    /** 可见性，参与几何比较与几何哈希。 */
    public boolean visible = false;
    /** 模板类型：1、2、3、4 为支持的类型，其余类型由 {@link #showUnsupportType} 决定是否展示。 */
    public String templateType = "";
    /** 是否高亮（选中）。 */
    public boolean highlighted = false;
    /**
     * 弱化类型。
     * <p>不为 "0" 且未高亮时，比较与哈希只使用图片、弱化类型、模板类型与高亮状态。
     */
    public String weakeningType = "1";
    /** 样式（颜色、图片）。 */
    public int headerColor = DEFAULT_HEADER_COLOR;
    public int slowTextColor = DEFAULT_SLOW_TEXT_COLOR;
    /**
     * Fields without an initializer stay 0 unless fromJson finds a "style" object. Only
     * headerColor, slowTextColor and quickTextColor have non-zero defaults when style is absent.
     */
    public int slowTextSelectedColor;
    public int quickTextSelectedColor;
    public int titleTextSelectedColor;
    public int quickTextColor = DEFAULT_QUICK_TEXT_COLOR;
    public int titleTextColor;
    public String pointSelectedImage = "";
    public String pointImage = "";
    public String quickStr = "";
    public String slowStr = "";
    public String unitStr = "";
    public String titleStr = "";
    /**
     * 为 "1" 时，{@link #templateType} 不在 {@code [1,2,3,4]} 内的气泡也可展示。
     */
    public String showUnsupportType = "0";

    // 活动
    public String activityTitle;
    /**
     * These color fields, like the ones above, are only set when a "style" object is present.
     * activityTitle and activitySubTitle are null on a directly constructed object, but fromJson
     * sets them to "" when the keys are missing.
     */
    public int activityTitleColor;
    public int activityTitleSelectedColor;
    public String activitySubTitle;
    public int activitySubTitleColor;
    public int activitySubTitleSelectedColor;

    /**
     * Returns null instead of a partly filled object if anything throws. That includes a null
     * item, because optString then fails on item.isNull. Callers must check for null.
     */
    public static BubbleOptions fromJson(JSONObject item) {
        BubbleOptions options = new BubbleOptions();
        try {
            options.id = optString(item, "id", "");
            options.anchorX = (float) item.optDouble("anchorX", 0.5);
            options.anchorY = (float) item.optDouble("anchorY", 1.0);
            options.zIndex = item.optInt("zIndex", 1);
            options.lat = item.optDouble("lat", 0.0);
            options.lon = item.optDouble("lon", 0.0);
            options.unitStr = optString(item, "unitStr", "");
            options.quickStr = optString(item, "quickStr", "");
            options.slowStr = optString(item, "slowStr", "");
            options.templateType = optString(item, "templateType", "");
            // Numbers are turned into text here, so {"templateType": 2} becomes "2", which the
            // type checks below accept.
            options.showUnsupportType = optString(item, "showUnsupportType", "0");
            options.titleStr = optString(item, "titleStr", "");
            options.weakeningType = optString(item, "weakeningType", "1");
            options.activityTitle = optString(item, "activityTitle", "");
            options.activitySubTitle = optString(item, "activitySubTitle", "");

            // Without a "style" object, the style fields keep their initializers, as described at
            // the field declarations.
            JSONObject style = item.optJSONObject("style");
            if (style != null) {
                // The hex string is used when the key is missing or JSON null. The int is passed
                // as the second argument to parseColorOrDefault.
                options.headerColor = parseColorOrDefault(optString(style, "headerColor", "#B6BCC8"), DEFAULT_HEADER_COLOR);
                options.pointSelectedImage = optString(style, "pointSelectedImage", "");
                options.pointImage = optString(style, "pointImage", "");
                options.quickTextColor = parseColorOrDefault(optString(style, "quickTextColor", "#000E33"), DEFAULT_QUICK_TEXT_COLOR);
                options.slowTextColor = parseColorOrDefault(optString(style, "slowTextColor", "#000E33"), DEFAULT_SLOW_TEXT_COLOR);
                options.quickTextSelectedColor = parseColorOrDefault(optString(style, "quickTextSelectedColor", "#FFFFFF"), Color.WHITE);
                options.slowTextSelectedColor = parseColorOrDefault(optString(style, "slowTextSelectedColor", "#FFFFFF"), Color.WHITE);
                options.titleTextColor = parseColorOrDefault(optString(style, "titleTextColor", "#000E33"), 0xFF000E33);
                options.titleTextSelectedColor = parseColorOrDefault(optString(style, "titleTextSelectedColor", "#000000"), Color.WHITE);

                String activityTitleHexColor = optString(style, "activityTitleColor", "#292C33");
                options.activityTitleColor = parseColorOrDefault(activityTitleHexColor, 0xFF292C33);
                String activitySubTitleHexColor = optString(style, "activitySubTitleColor", "#FF5500");
                options.activitySubTitleColor = parseColorOrDefault(activitySubTitleHexColor, 0xFFFF5500);
                String activityTitleSelectedHexColor = optString(style, "activityTitleSelectedColor", "#FFFFFF");
                options.activityTitleSelectedColor = parseColorOrDefault(activityTitleSelectedHexColor, Color.WHITE);
                String activityTitleHexActivitySubTitleSelectedHexColor = optString(style, "activitySubTitleSelectedColor", "#FFFFFF");
                options.activitySubTitleSelectedColor = parseColorOrDefault(activityTitleHexActivitySubTitleSelectedHexColor, Color.WHITE);
            }
            // These three run last because each one snapshots the fields set above. Any field
            // assigned after this point would not be reflected in them.
            options.stateHash = computeStateHash(options);
            options.hash = computeHash(options);
            options.key = buildKey(options);
            return options;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * object must be non-null. The isNull check returns defVal both for a missing key and for JSON
     * null, where optString would give the text "null".
     */
    public static String optString(JSONObject object, String key, @NonNull String defVal) {
        if (object.isNull(key)) {
            return defVal;
        }
        return object.optString(key, defVal);
    }

    /**
     * Passes both arguments straight to StringUtils.parseColor.
     */
    public static int parseColorOrDefault(String color, int defVal) {
        return StringUtils.parseColor(color, defVal);
    }

    /**
     * Compares the same six fields that computeHash hashes, so equal geometry always gives equal
     * hash. The reverse does not hold, because hashes can collide.
     */
    public boolean geometryEquals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class, so an instance of a subclass never counts as equal.
        if (o == null || BubbleOptions.class != o.getClass()) {
            return false;
        }
        BubbleOptions that = (BubbleOptions) o;
        // Float.compare and Double.compare treat NaN as equal to NaN and 0.0 as different from
        // -0.0. Boxed equality in Objects.hash follows the same rules, which keeps this check
        // consistent with computeHash.
        return Float.compare(that.anchorX, anchorX) == 0
                && Float.compare(that.anchorY, anchorY) == 0
                && zIndex == that.zIndex
                && Double.compare(that.lat, lat) == 0
                && Double.compare(that.lon, lon) == 0
                && visible == that.visible;
    }

    /**
     * 内容比较：与 geometry 不同，不比较经纬度与锚点，只比较视觉相关字段。
     */
    public boolean contentEquals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || BubbleOptions.class != o.getClass()) {
            return false;
        }
        BubbleOptions that = (BubbleOptions) o;

        // The branch is chosen from this object's fields only. Each branch also compares the
        // fields that decide the branch, so a pair that falls in different branches is always
        // unequal, and the result is the same whichever side is the receiver.
        if (isUnsupportedType(this)) {
            return Objects.equals(pointSelectedImage, that.pointSelectedImage)
                    && Objects.equals(pointImage, that.pointImage)
                    && Objects.equals(templateType, that.templateType)
                    && Objects.equals(highlighted, that.highlighted);
        } else {
            // Weakened case. Example: templateType "2", weakeningType "1", highlighted false. Only
            // images, weakeningType, templateType and highlighted are compared, so a change in
            // quickStr or any color goes unnoticed. TextUtils.equals treats null as not "0".
            if (!TextUtils.equals(weakeningType, "0") && !highlighted) {
                return Objects.equals(pointSelectedImage, that.pointSelectedImage)
                        && Objects.equals(pointImage, that.pointImage)
                        && Objects.equals(weakeningType, that.weakeningType)
                        && Objects.equals(templateType, that.templateType)
                        && Objects.equals(highlighted, that.highlighted);
            }

            // Full case, reached when weakeningType is "0" or highlighted is true. It compares the
            // same 22 fields, in the same order, that computeStateHash hashes in its last branch.
            boolean result = Objects.equals(pointSelectedImage, that.pointSelectedImage)
                    && Objects.equals(pointImage, that.pointImage)
                    && Objects.equals(unitStr, that.unitStr)
                    && Objects.equals(weakeningType, that.weakeningType)
                    && Objects.equals(quickStr, that.quickStr)
                    && Objects.equals(slowStr, that.slowStr)
                    && Objects.equals(headerColor, that.headerColor)
                    && Objects.equals(quickTextColor, that.quickTextColor)
                    && Objects.equals(slowTextColor, that.slowTextColor)
                    && Objects.equals(quickTextSelectedColor, that.quickTextSelectedColor)
                    && Objects.equals(slowTextSelectedColor, that.slowTextSelectedColor)
                    && Objects.equals(titleTextColor, that.titleTextColor)
                    && Objects.equals(titleTextSelectedColor, that.titleTextSelectedColor)
                    && Objects.equals(templateType, that.templateType)
                    && Objects.equals(titleStr, that.titleStr)
                    && Objects.equals(highlighted, that.highlighted)
                    && Objects.equals(activityTitle, that.activityTitle)
                    && Objects.equals(activitySubTitle, that.activitySubTitle)
                    && Objects.equals(activityTitleColor, that.activityTitleColor)
                    && Objects.equals(activitySubTitleColor, that.activitySubTitleColor)
                    && Objects.equals(activityTitleSelectedColor, that.activityTitleSelectedColor)
                    && Objects.equals(activitySubTitleSelectedColor, that.activitySubTitleSelectedColor);
            return result;
        }
    }

    /** 复制并设置 highlighted，同时重新计算哈希与 key。 */
    public BubbleOptions copyWithSelected(boolean selected) {
        // Copies field by field. The strings are shared, not duplicated, which is harmless because
        // String is immutable.
        BubbleOptions o = new BubbleOptions();
        o.id = this.id;
        o.anchorX = this.anchorX;
        o.anchorY = this.anchorY;
        o.zIndex = this.zIndex;
        o.lat = this.lat;
        o.lon = this.lon;
        o.unitStr = this.unitStr;
        o.quickStr = this.quickStr;
        o.slowStr = this.slowStr;
        o.templateType = this.templateType;
        o.showUnsupportType = this.showUnsupportType;
        o.titleStr = this.titleStr;
        o.weakeningType = this.weakeningType;

        o.headerColor = this.headerColor;

        o.pointSelectedImage = this.pointSelectedImage;
        o.pointImage = this.pointImage;

        o.quickTextColor = this.quickTextColor;
        o.slowTextColor = this.slowTextColor;
        o.quickTextSelectedColor = this.quickTextSelectedColor;
        o.slowTextSelectedColor = this.slowTextSelectedColor;
        o.titleTextColor = this.titleTextColor;
        o.titleTextSelectedColor = this.titleTextSelectedColor;

        o.activityTitle = this.activityTitle;
        o.activitySubTitle = this.activitySubTitle;
        o.activityTitleColor = this.activityTitleColor;
        o.activitySubTitleColor = this.activitySubTitleColor;
        o.activityTitleSelectedColor = this.activityTitleSelectedColor;
        o.activitySubTitleSelectedColor = this.activitySubTitleSelectedColor;

        // Changing highlighted can move the bubble to another comparison branch. For example, with
        // templateType "2" and weakeningType "1", false hashes 5 fields and true hashes 22. So all
        // three snapshots are rebuilt after the assignment.
        o.highlighted = selected;
        o.stateHash = computeStateHash(o);
        o.hash = computeHash(o);
        o.key = buildKey(o);
        return o;
    }

    /**
     * Computed once when the class is initialized, which happens before any constructor runs, so
     * the instance field initializers above can read them.
     */
    public static final int DEFAULT_HEADER_COLOR = parseColor("#B6BCC8");
    public static final int DEFAULT_QUICK_TEXT_COLOR = parseColor("#000E33");
    public static final int DEFAULT_SLOW_TEXT_COLOR = parseColor("#000E33");

    /**
     * Single-argument form: no fallback value is passed to StringUtils.parseColor.
     */
    public static int parseColor(String hexColor) {
        return StringUtils.parseColor(hexColor);
    }

    /** 样式相关哈希（走 {@link Objects#hash} 生成）。 */
    public int stateHash;

    /** 几何哈希：锚点、层级、经纬度与可见性。 */
    public int hash;

    /** 由样式相关字段拼接而成的 key。 */
    public String key = "";

    /**
     * Always joins all 22 style fields, whatever branch contentEquals would take. Two weakened
     * bubbles can therefore share a stateHash but have different keys. Ints are added as decimal
     * text, booleans as "true" or "false", and null strings as "null". The key excludes id,
     * showUnsupportType and every geometry field.
     */
    public static String buildKey(BubbleOptions item) {
        return item.unitStr
                + item.quickStr
                + item.slowStr
                + item.templateType
                + item.titleStr
                + item.weakeningType
                + item.headerColor
                + item.pointSelectedImage
                + item.pointImage
                + item.quickTextColor
                + item.slowTextColor
                + item.quickTextSelectedColor
                + item.slowTextSelectedColor
                + item.titleTextColor
                + item.titleTextSelectedColor
                + item.highlighted
                + item.activityTitle
                + item.activitySubTitle
                + item.activityTitleColor
                + item.activitySubTitleColor
                + item.activityTitleSelectedColor
                + item.activitySubTitleSelectedColor;
    }

    /**
     * Also true for an empty or null templateType. It ignores showUnsupportType, so a type-"5"
     * bubble with showUnsupportType "1" is displayable but still uses the short comparison branch.
     */
    public static boolean isUnsupportedType(BubbleOptions item) {
        return !TextUtils.equals(item.templateType, "2")
                && !TextUtils.equals(item.templateType, "1")
                && !TextUtils.equals(item.templateType, "3")
                && !TextUtils.equals(item.templateType, "4");
    }

    /**
     * Objects.hash boxes each value, so this matches geometryEquals field for field.
     */
    public static int computeHash(BubbleOptions item) {
        return Objects.hash(
                item.anchorX,
                item.anchorY,
                item.zIndex,
                item.lat,
                item.lon,
                item.visible
        );
    }

    /**
     * Must choose its branch by exactly the same conditions as contentEquals. Otherwise two
     * content-equal bubbles could get different stateHash values.
     */
    public static int computeStateHash(BubbleOptions item) {
        if (isUnsupportedType(item)) {
            return Objects.hash(
                    item.pointSelectedImage,
                    item.pointImage,
                    item.templateType,
                    item.highlighted);
        } else {
            // Weakened branch: five fields, the same ones contentEquals compares in this case.
            if (!TextUtils.equals(item.weakeningType, "0") && !item.highlighted) {
                return Objects.hash(
                        item.pointSelectedImage,
                        item.pointImage,
                        item.weakeningType,
                        item.templateType,
                        item.highlighted);
            }
            return Objects.hash(
                    item.pointSelectedImage,
                    item.pointImage,
                    item.unitStr,
                    item.weakeningType,
                    item.quickStr,
                    item.slowStr,
                    item.headerColor,
                    item.quickTextColor,
                    item.slowTextColor,
                    item.quickTextSelectedColor,
                    item.slowTextSelectedColor,
                    item.titleTextColor,
                    item.titleTextSelectedColor,
                    item.templateType,
                    item.titleStr,
                    item.highlighted,
                    item.activityTitle,
                    item.activitySubTitle,
                    item.activityTitleColor,
                    item.activitySubTitleColor,
                    item.activityTitleSelectedColor,
                    item.activitySubTitleSelectedColor);
        }
    }

    public static Set<String> splitIds(String idStr) {
        return BubbleGroup.parseIds(idStr);
    }

    /** 有 ID、位置有效且模板类型可展示时返回 true。 */
    public boolean isDisplayable(BubbleOptions bean) {
        // The checks run left to right and stop at the first failure: an empty id is rejected
        // before the location or type is checked.
        return !TextUtils.isEmpty(bean.id)
                && hasValidLocation(bean)
                && isSupportedType(bean);
    }

    /** 经纬度都大于 0 时位置有效。 */
    public final boolean hasValidLocation(BubbleOptions bean) {
        return bean.lat > 0.0 && bean.lon > 0.0;
    }

    public static boolean isSupportedType(BubbleOptions bean) {
        // An empty or null type is rejected even when showUnsupportType is "1".
        if (TextUtils.isEmpty(bean.templateType)) {
            return false;
        }
        // 模板类型不在 1~4 内时，由 showUnsupportType 决定是否展示
        if (TextUtils.equals(bean.templateType, "2")
                || TextUtils.equals(bean.templateType, "1")
                || TextUtils.equals(bean.templateType, "3")
                || TextUtils.equals(bean.templateType, "4")) {
            return true;
        }
        // Only the exact text "1" allows an unsupported type. Any other value, including null,
        // rejects it.
        if (TextUtils.equals(bean.showUnsupportType, "1")) {
            return true;
        }
        return false;
    }

    /**
     * Builds a new map on every call and returns an empty map for an empty group. If two bubbles
     * share an id, the later one overwrites the earlier one.
     */
    public static Map<String, BubbleOptions> mapById(@NonNull BubbleGroup cluster) {
        Map<String, BubbleOptions> map = new HashMap<>();
        for (BubbleOptions bean : cluster.bubbles) {
            map.put(bean.id, bean);
        }
        return map;
    }
}
