/*
 * Every setter stores its value and then calls refresh. refresh removes all star views and adds
 * max new ImageViews, choosing each star's image with getStarImage. Resource id 0 means no image,
 * so a star whose resource is unset stays blank but still takes its slot.
 */
package com.valdevia.ajx3.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * AJX rating view: a row of max star images for a rating such as 3.5 (full stars, then a half
 * star when the fraction is at least .5 and a half image is set, then empty stars). Its attributes
 * come through RatingBarProperty.
 */
public class Ajx3RatingBar extends LinearLayout {
    private int max = 5;
    private float rating;
    private int fullRes;
    private int emptyRes;
    private int halfRes;
    private int imagePadding;
    private int imageWidth;
    private int imageHeight;

    public Ajx3RatingBar(@NonNull IAjxContext context) {
        this(context.getNativeContext());
    }

    public Ajx3RatingBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setMax(int max) {
        // A negative max becomes 0, which leaves the bar empty.
        this.max = Math.max(0, max);
        refresh();
    }

    public int getMax() {
        return max;
    }

    public void setRating(float rating) {
        this.rating = rating;
        refresh();
    }

    public float getRating() {
        return rating;
    }

    public void setRatingImages(int fullRes, int emptyRes, int halfRes) {
        this.fullRes = fullRes;
        this.emptyRes = emptyRes;
        this.halfRes = halfRes;
        refresh();
    }

    public void setImagePadding(int padding) {
        this.imagePadding = padding;
        refresh();
    }

    public void setImageWidth(int width) {
        this.imageWidth = width;
        refresh();
    }

    public void setImageHeight(int height) {
        this.imageHeight = height;
        refresh();
    }

    /** The image shown at star index i (0-based). */
    public int getStarImage(int i) {
        // Example: rating 3.5 with max 5 gives full stars at 0 to 2, a half star at 3 and an empty
        // star at 4. Rating 3.4 gives an empty star at 3, and so does 3.5 when no half image is
        // set.
        int full = (int) Math.floor(rating);
        if (i < full) {
            return fullRes;
        }
        if (i == full && halfRes != 0 && rating - full >= 0.5f) {
            return halfRes;
        }
        return emptyRes;
    }

    private void refresh() {
        removeAllViews();
        for (int i = 0; i < max; i++) {
            ImageView star = new ImageView(getContext());
            int res = getStarImage(i);
            if (res != 0) {
                star.setImageResource(res);
            }
            // A non-positive width or height falls back to WRAP_CONTENT, the image's own size.
            LayoutParams lp = new LayoutParams(imageWidth > 0 ? imageWidth : LayoutParams.WRAP_CONTENT,
                    imageHeight > 0 ? imageHeight : LayoutParams.WRAP_CONTENT);
            // The padding is the gap between stars, so only stars after the first get a left
            // margin.
            if (i > 0) {
                lp.leftMargin = imagePadding;
            }
            addView(star, lp);
        }
    }
}
