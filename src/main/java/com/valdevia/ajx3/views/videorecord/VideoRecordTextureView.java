/*
 * Keeps a width-to-height ratio set by its controller and, on each measure, shrinks one side of
 * the offered size so that the view keeps that ratio; until a ratio is set it takes the whole
 * offered size.
 */
package com.valdevia.ajx3.views.videorecord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The video recorder's preview: a TextureView that measures itself to the aspect ratio its
 * controller sets (the camera's preview size), fitting inside the space it is given.
 */
public class VideoRecordTextureView extends TextureView {
    private int ratioWidth;
    private int ratioHeight;

    public VideoRecordTextureView(Context context) {
        this(context, null);
    }

    public VideoRecordTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Width to height, e.g. (1080, 1920); non-positive sizes are refused. */
    public void setAspectRatio(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        ratioWidth = width;
        ratioHeight = height;
        // The new ratio only takes effect on the next measure pass, which this call requests.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Both ratio fields start at zero and setAspectRatio never stores zero, so this branch
        // means no ratio has been set yet.
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else if (width < height * ratioWidth / ratioHeight) {
            setMeasuredDimension(width, width * ratioHeight / ratioWidth);
        } else {
            setMeasuredDimension(height * ratioWidth / ratioHeight, height);
        }
    }
}
