/*
 * Builds a fixed tree of child views once, in the constructor, and hands each child out through a
 * getter so that outside code can size, style and fill them; the view itself sets no size, text,
 * colour or corner radius. Children are added in a set order, which is also their drawing order,
 * so the rounded rectangle lies at the bottom, the animation layer and circle sit above it, the
 * speed text is over those, and the section area comes last. RoundLayout clips what its children
 * draw to rounded corners.
 */
package com.valdevia.ajx3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * AJX speed view (tachometer) of the navigation page: the speed number in a circle, an animation
 * circle, and below them the section (interval) area with the remaining distance and its unit.
 * SpeedViewProperty sizes and styles its parts.
 */
public class Ajx3SpeedView extends RelativeLayout {
    private final TextView textView;
    private final View circleView;
    private final RoundLayout animationLayout;
    private final RelativeLayout sectionParentLayout;
    private final RoundLayout roundRectLayout;
    private final LinearLayout sectionLayout;
    private final TextView sectionResidueDistanceText;
    private final TextView sectionResidueDistanceTip;

    public Ajx3SpeedView(@NonNull IAjxContext context) {
        this(context.getNativeContext());
    }

    public Ajx3SpeedView(Context context) {
        super(context);
        roundRectLayout = new RoundLayout(context);
        addView(roundRectLayout);
        animationLayout = new RoundLayout(context);
        addView(animationLayout);
        circleView = new View(context);
        addView(circleView);
        textView = new TextView(context);
        addView(textView);
        sectionParentLayout = new RelativeLayout(context);
        addView(sectionParentLayout);
        // The LinearLayout keeps its default horizontal orientation, so the distance number and
        // its unit sit side by side unless the orientation is changed from outside.
        sectionLayout = new LinearLayout(context);
        sectionParentLayout.addView(sectionLayout);
        sectionResidueDistanceText = new TextView(context);
        sectionLayout.addView(sectionResidueDistanceText);
        sectionResidueDistanceTip = new TextView(context);
        sectionLayout.addView(sectionResidueDistanceTip);
    }

    public TextView getmTextView() {
        return textView;
    }

    public View getmCircleView() {
        return circleView;
    }

    public RoundLayout getAnimationLayout() {
        return animationLayout;
    }

    public RelativeLayout getSectionParentLayout() {
        return sectionParentLayout;
    }

    public RoundLayout getmRoundRectLayout() {
        return roundRectLayout;
    }

    public LinearLayout getSectionLayout() {
        return sectionLayout;
    }

    public TextView getSectionResidueDistanceText() {
        return sectionResidueDistanceText;
    }

    public TextView getSectionResidueDistanceTip() {
        return sectionResidueDistanceTip;
    }

    /**
     * A layout whose content is clipped to rounded corners; as a "rect circle" only its bottom
     * corners are rounded, so it continues the circle above it.
     */
    public static class RoundLayout extends FrameLayout {
        private final Path clip = new Path();
        private int cornerRadius;
        private boolean rectCircle;

        public RoundLayout(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        /**
         * A radius of zero or less turns clipping off, and the change shows on the next draw.
         */
        public void setCornerRadius(int radius) {
            cornerRadius = radius;
            invalidate();
        }

        public int getCornerRadius() {
            return cornerRadius;
        }

        public void setRectCircle(boolean rectCircle) {
            this.rectCircle = rectCircle;
            invalidate();
        }

        public boolean isRectCircle() {
            return rectCircle;
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Without a positive radius the children draw unclipped and no canvas state is saved.
            if (cornerRadius <= 0) {
                super.dispatchDraw(canvas);
                return;
            }
            // The radius is capped at half the shorter side: a radius of 40 on a 60 by 30 layout
            // becomes 15, so the short ends become half circles.
            float r = Math.min(cornerRadius, Math.min(getWidth(), getHeight()) / 2f);
            // Path radii are four x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left; zeroing the first two leaves only the bottom corners round.
            float[] radii = rectCircle ? new float[]{0, 0, 0, 0, r, r, r, r}
                    : new float[]{r, r, r, r, r, r, r, r};
            // The one Path is reused on every draw, and without reset each frame would add another
            // shape to the last one.
            clip.reset();
            clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
            // Restoring to the saved count removes the clip again, so it does not cut into
            // anything the parent draws afterwards.
            int save = canvas.save();
            canvas.clipPath(clip);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(save);
        }
    }
}
