/*
 * Applies string attributes from the Ajx layer to a rating-bar view. updateAttribute sends each
 * known key to its setter and passes every other key to the base property. Each setter treats null
 * as a reset to a default and ignores values that are not Strings. Icon names are turned into
 * drawable IDs through the Ajx context, and the built-in star drawables are the fallback.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.AjxImageThemeUtil;
import com.autonavi.minimap.ajx3.util.LogHelper;
import com.autonavi.minimap.ajx3.util.StringUtils;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.views.Ajx3RatingBar;

/**
 * Ajx 星级评比组件
 */
public class RatingBarProperty extends BaseProperty<Ajx3RatingBar> {

    public static final boolean debug = LogHelper.IS_DEBUG;

    /**
     * 空星星icon
     */
    public static final int emptyStarIcon = R.drawable.star_null;
    /**
     * 半颗星星icon
     */
    public static final int halfStarIcon = R.drawable.star_half;
    /**
     * 满颗星星icon
     */
    public static final int fullStarIcon = R.drawable.star_full;

    public RatingBarProperty(@NonNull Ajx3RatingBar view, @NonNull IAjxContext ajxContext) {
        super(view, ajxContext);
    }

    /**
     * Null resets the rating to 3.5. A string is parsed as a float by StringUtils, so "4" sets
     * 4.0.
     */
    public final void setValue(Object value) {
        if (null == value) {
            mView.setRating(3.5f);
        } else if (value instanceof String) {
            float rating = StringUtils.parseFloat((String) value);
            mView.setRating(rating);
        }
    }

    /**
     * Expects names separated by semicolons in the order full;empty;half, matching the argument
     * order of setRatingImages.
     */
    public final void setIcons(Object value) {
        if (null == value) {
            mView.setRatingImages(fullStarIcon, emptyStarIcon, halfStarIcon);
        } else if (value instanceof String) {
            String[] icons = ((String) value).split(";");
            // Fewer than two parts restores the built-in stars. For example, "a" splits into one
            // part and falls back.
            if (icons.length < 2 || icons[0] == null || icons[1] == null) {
                mView.setRatingImages(fullStarIcon, emptyStarIcon, halfStarIcon);
                return;
            }
            int fullRes = AjxImageThemeUtil.loadAjxImageResourceId(mAjxContext, icons[0]);
            int emptyRes = AjxImageThemeUtil.loadAjxImageResourceId(mAjxContext, icons[1]);
            // The half-star ID stays 0 when no third name is given, and it is still passed to the
            // view.
            int halfSartRes = 0;
            if (icons.length >= 3 && icons[2] != null) {
                halfSartRes = AjxImageThemeUtil.loadAjxImageResourceId(mAjxContext, icons[2]);
            }
            // If the full or empty name does not resolve to a positive ID, setRatingImages is not
            // called, so this call leaves the view's images as they were.
            if (fullRes > 0 && emptyRes > 0) {
                mView.setRatingImages(fullRes, emptyRes, halfSartRes);
            }
        }
    }

    /**
     * Null resets padding to 0. A string is turned into pixels by StringUtils.parseStandUnit2Px,
     * with 0 as the fallback.
     */
    public final void setIconPadding(Object value) {
        if (null == value) {
            mView.setImagePadding(0);
        } else if (value instanceof String) {
            mView.setImagePadding(StringUtils.parseStandUnit2Px(mView.getContext(), (String) value, 0));
        }
    }

    /**
     * Uses the same rule as padding: null or the parse fallback gives 0.
     */
    public final void setIconHeight(Object value) {
        if (null == value) {
            mView.setImageHeight(0);
        } else if (value instanceof String) {
            mView.setImageHeight(StringUtils.parseStandUnit2Px(mView.getContext(), (String) value, 0));
        }
    }

    /**
     * Uses the same rule as padding and height, applied to the icon width.
     */
    public final void setIconWidth(Object value) {
        if (null == value) {
            mView.setImageWidth(0);
        } else if (value instanceof String) {
            mView.setImageWidth(StringUtils.parseStandUnit2Px(mView.getContext(), (String) value, 0));
        }
    }

    @Override
    public void updateAttribute(String key, Object value) {
        if (debug) {
            String.format("update attribute key = %s, value = %s", key, value);
        }

        // Keys are matched exactly, and a switch on a null String key throws NullPointerException.
        switch (key) {
            case "max": {
                updateMax(value);
            }
            break;
            case "value": {
                setValue(value);
            }
            break;
            case "icons": {
                setIcons(value);
            }
            break;
            case "iconPadding": {
                setIconPadding(value);
            }
            break;
            case "iconHeight": {
                setIconHeight(value);
            }
            break;
            case "iconWidth": {
                setIconWidth(value);
            }
            break;
            // Any key not listed above is handled by BaseProperty.
            default: {
                super.updateAttribute(key, value);
            }
        }
    }

    /**
     * Null gives a maximum of 5. A string is parsed with 5 as the fallback, so "10" sets 10.
     */
    public final void updateMax(Object value) {
        if (null == value) {
            mView.setMax(5);
        } else if (value instanceof String) {
            int defaultMax = 5;
            defaultMax = StringUtils.parseInt((String) value, defaultMax);
            mView.setMax(defaultMax);
        }
    }
}
