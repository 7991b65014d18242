/*
 * Builds a frame layout from the AJX context, holding an OcrScanView built with this layout and a
 * full-size MaskView. The mask reads the same OcrScanConfig that OcrScanViewProperty fills from
 * the page's attributes. Whenever the preview reports, setMaskView invalidates the mask so that
 * onDraw runs again with the config's current frame. setLandscape changes the host activity's
 * orientation, but only when the view's context is an Activity.
 */
package com.valdevia.ajx3.ocr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;

import unnamed.OcrScanConfig;
import unnamed.OcrScanView;
import unnamed.OcrScanViewProperty;

/**
 * AJX OCR scan view: the camera preview surface (OcrScanView) under a mask that darkens all but
 * the scan frame. It makes its own OcrScanViewProperty, which writes the page's attributes into
 * the view's OcrScanConfig.
 */
@SuppressLint("ViewConstructor")
public class Ajx3OcrScanView extends FrameLayout implements ViewExtension {
    /**
     * ARGB: alpha 0x99 (153 of 255, about 60 percent) over black.
     */
    private static final int MASK_COLOR = 0x99000000;

    /**
     * One config object, handed to OcrScanViewProperty and read by MaskView on every draw.
     */
    private final OcrScanConfig mScanConfig = new OcrScanConfig();
    private final OcrScanView mScanView;
    private final MaskView mMaskView;
    private final OcrScanViewProperty mProperty;

    public Ajx3OcrScanView(@NonNull IAjxContext context) {
        super(context.getNativeContext());
        mScanView = new OcrScanView(getContext(), this);
        // The mask is drawn again at the preview's new size.
        mScanView.setPreviewListener(this::setMaskView);
        mMaskView = new MaskView(getContext());
        // MATCH_PARENT makes the mask the same size as this layout, the coordinate space the frame
        // values are drawn in.
        addView(mMaskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProperty = new OcrScanViewProperty(this, mScanConfig, context);
    }

    public OcrScanConfig getScanConfig() {
        return mScanConfig;
    }

    public OcrScanView getScanView() {
        return mScanView;
    }

    /** Turns the page's activity to landscape or to portrait. */
    public void setLandscape(boolean landscape) {
        Context context = getContext();
        // Only an Activity context can change orientation; with any other context this method does
        // nothing.
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(landscape
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Draws the mask again for the config's frame and hiddenMask. */
    public void setMaskView() {
        // Invalidation only schedules onDraw, and the config is read at draw time, so update the
        // frame before calling this.
        mMaskView.invalidate();
    }

    @Override
    public BaseProperty getProperty() {
        return mProperty;
    }

    /**
     * Darkens the view outside the config's frame. Nothing is drawn when the mask is hidden or the
     * frame is empty.
     */
    private final class MaskView extends View {
        private final Paint paint = new Paint();

        MaskView(Context context) {
            super(context);
            paint.setColor(MASK_COLOR);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            OcrScanConfig config = mScanConfig;
            // A zero or negative width or height counts as empty; for example, left 100 and right
            // 100 draw nothing.
            if (config.hiddenMask || config.frameRight <= config.frameLeft
                    || config.frameBottom <= config.frameTop) {
                return;
            }
            int w = getWidth();
            int h = getHeight();
            // Four bands surround the frame: full-width top and bottom bands, then left and right
            // strips between frameTop and frameBottom, so no pixel is darkened twice. Example: in
            // a 1080x1920 view with a frame from 140,600 to 940,1100, the bands are rows 0-600 and
            // 1100-1920 and the columns 0-140 and 940-1080.
            canvas.drawRect(0, 0, w, config.frameTop, paint);
            canvas.drawRect(0, config.frameBottom, w, h, paint);
            canvas.drawRect(0, config.frameTop, config.frameLeft, config.frameBottom, paint);
            canvas.drawRect(config.frameRight, config.frameTop, w, config.frameBottom, paint);
        }
    }
}
