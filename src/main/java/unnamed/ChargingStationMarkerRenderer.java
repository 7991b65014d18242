/*
 * Draws a charging-station map marker by filling a reused inflated view tree and rendering it into
 * a bitmap. render runs prepare, which inflates the layout on first use, binds the BubbleOptions
 * to the child views, then measures and lays out the root. toBitmap then draws that root onto an
 * ARGB_8888 canvas. The view fields are shared between calls, so each render overwrites the
 * previous marker's state, and calls must not overlap because they write to the same views.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valdevia.map.overlay.core.R;

public class ChargingStationMarkerRenderer implements MarkerIconRenderer {
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Null until initViews first runs; after that the same tree is reused, so each bind must set
     * every visibility, size and color that an earlier render may have changed.
     */
    public View rootView;

    public ViewGroup contentView;
    public TextView priceText;
    public ImageView iconView;
    public TextView priceUnitText;
    public TextView fastText;
    public TextView slowText;
    public ViewGroup contentIconOnlyView;
    public ImageView iconOnlyView;
    /**
     * Keyed by image URL; render always hands this constructor-supplied cache to bindData.
     */
    public final BitmapCache bitmapCache;

    public ChargingStationMarkerRenderer(Context context, BitmapCache cache) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        bitmapCache = cache;
    }

    /**
     * Converts using the display density, e.g. 480 dp at density 2.0 gives 960.0 px; the result is
     * not rounded.
     */
    public float dpToPx(@NonNull Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns null when initViews has not run or the last measure gave a zero width or height, so
     * callers must handle a missing marker.
     */
    public Bitmap toBitmap() {
        if (rootView == null || rootView.getMeasuredWidth() <= 0 || rootView.getMeasuredHeight() <= 0) {
            return null;
        }
        Bitmap ret = Bitmap.createBitmap(rootView.getMeasuredWidth(), rootView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        rootView.draw(canvas);
        return ret;
    }

    public final void initViews() {
        if (rootView == null) {
            // Inflated without a parent, so the root's layout_ attributes from the XML are not
            // applied; the tree is only measured and drawn here, never attached.
            rootView = inflater.inflate(R.layout.map_charging_station, null);
            contentView = rootView.findViewById(R.id.content_view);
            iconView = rootView.findViewById(R.id.iv_icon);
            priceText = rootView.findViewById(R.id.tv_price);
            Typeface typeface = ViewUtils.getTypeface(this.context);
            // The custom typeface is applied to the price text only; when none is available, the
            // layout's font stays.
            if (typeface != null) priceText.setTypeface(typeface);
            priceUnitText = rootView.findViewById(R.id.tv_price_unit);
            fastText = rootView.findViewById(R.id.tv_fast);
            slowText = rootView.findViewById(R.id.tv_slow);
            contentIconOnlyView = rootView.findViewById(R.id.content_view_icon_only);
            iconOnlyView = rootView.findViewById(R.id.iv_icon_only);
        }
    }


    /**
     * Order matters: the views must exist before binding, and binding changes icon size and text
     * that the later measure and layout must reflect.
     */
    public void prepare(Context context, BubbleOptions options, BitmapCache bitmapCache) {
        initViews();
        bindData(context, options, bitmapCache);
        measureAndLayout();
    }
    @Override
    public Bitmap render(Context context, BubbleOptions options) {
        prepare(context, options, bitmapCache);
        return toBitmap();
    }
    public final void measureAndLayout() {
        int layoutSizePx = Math.round(dpToPx(context, 480));
        // UNSPECIFIED lets the marker size itself to its content; the 480 dp value is only a hint,
        // not a cap.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(layoutSizePx, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(layoutSizePx, View.MeasureSpec.UNSPECIFIED));
        rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
    }

    public final void bindData(Context context, BubbleOptions d, BitmapCache bitmapCache) {

        // Icon bitmaps are cached per URL; on a miss the image is decoded and whatever the decode
        // returns is stored.
        String imageUrl = d.highlighted ? d.pointSelectedImage : d.pointImage;
        Bitmap iconBitmap = bitmapCache.get(imageUrl);
        if (iconBitmap == null) {
            iconBitmap = AjxImageUtils.decodeImage(context, imageUrl);
            bitmapCache.put(imageUrl, iconBitmap);
        }
        // A non-highlighted marker whose weakeningType is anything but "0" (null included)
        // collapses to the icon-only view; a highlighted marker always shows the full card.
        if (!TextUtils.equals(d.weakeningType, "0") && !d.highlighted) {
            contentView.setVisibility(View.GONE);
            contentIconOnlyView.setVisibility(View.VISIBLE);
            iconOnlyView.setImageBitmap(iconBitmap);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentIconOnlyView.setVisibility(View.GONE);
            if (d.highlighted) {
                contentView.setBackgroundResource(R.drawable.bg_petrol_station_selected);
                // The highlighted icon is 30 dp square, against 24 dp normally; the existing
                // params object is edited in place rather than replaced.
                LinearLayout.LayoutParams linearLayoutParams =
                        (LinearLayout.LayoutParams) iconView.getLayoutParams();
                linearLayoutParams.width = ViewUtils.dipToPx(context, 30);
                linearLayoutParams.height = ViewUtils.dipToPx(context, 30);
                priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                priceUnitText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                fastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                slowText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                priceText.setTextColor(d.titleTextSelectedColor);
                priceUnitText.setTextColor(d.titleTextSelectedColor);
                fastText.setTextColor(d.quickTextSelectedColor);
                slowText.setTextColor(d.slowTextSelectedColor);
            } else {
                contentView.setBackgroundResource(R.drawable.bg_charging_station_normal);
                LinearLayout.LayoutParams linearLayoutParams =
                        (LinearLayout.LayoutParams) iconView.getLayoutParams();
                linearLayoutParams.width = ViewUtils.dipToPx(context, 24);
                linearLayoutParams.height = ViewUtils.dipToPx(context, 24);
                priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                priceUnitText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                fastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                slowText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

                priceText.setTextColor(d.titleTextColor);
                priceUnitText.setTextColor(d.titleTextColor);
                fastText.setTextColor(d.quickTextColor);
                slowText.setTextColor(d.slowTextColor);
            }
            iconView.setImageBitmap(iconBitmap);

            priceText.setText(d.titleStr);
            priceUnitText.setText(d.unitStr);
            // A null or empty quick or slow string hides that line, and new text makes it visible
            // again, so GONE left by a previous marker is undone.
            if (!TextUtils.isEmpty(d.quickStr)) {
                fastText.setVisibility(View.VISIBLE);
                fastText.setText(d.quickStr);
            } else {
                fastText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(d.slowStr)) {
                slowText.setVisibility(View.VISIBLE);
                slowText.setText(d.slowStr);
            } else {
                slowText.setVisibility(View.GONE);
            }
        }
    }


}
