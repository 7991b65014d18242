/*
 * Process-wide singleton: the page sets the current speed view, and the other methods act on views
 * the caller passes in. circleEnabled decides the look of every drawable made afterwards. The fade
 * listeners raise and lower animating, so other code can tell when a fade is running. Every method
 * starts or changes view animations, which Android allows only on the main thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.valdevia.ajx3.views.Ajx3SpeedView;

/**
 * Drives the navigation page's speed view (Ajx3SpeedView) for camera and interval-speed tips: the
 * coloured ring behind the speed, the pulse animation of a warning and the fade of the section
 * (interval) area. The colours come from SpeedViewStyle.
 */
public class SpeedTipManager {
    private static final SpeedTipManager INSTANCE = new SpeedTipManager();
    /**
     * Length of one half-cycle of the pulse; showSectionLayout and hideSectionLayout take their
     * own duration instead.
     */
    private static final long ANIMATION_DURATION_MS = 300L;
    /**
     * Ring width in dp, converted to pixels each time a drawable is made.
     */
    private static final float RING_WIDTH = 4.0F;

    public static SpeedTipManager getInstance() {
        return INSTANCE;
    }

    private Ajx3SpeedView speedView;
    /**
     * Starts true, so the ring style applies until a caller turns it off; the setting is kept
     * across calls.
     */
    private boolean circleEnabled = true;
    /**
     * Volatile so a read from another thread sees the latest value; only the fade listeners write
     * it.
     */
    private volatile boolean animating;

    /** The speed view shown now, or null while the page has none. */
    public Ajx3SpeedView getSpeedView() {
        return speedView;
    }

    public void setSpeedView(Ajx3SpeedView speedView) {
        this.speedView = speedView;
    }

    public long getAnimationDuration() {
        return ANIMATION_DURATION_MS;
    }

    /** Whether the section area is fading in or out right now. */
    public boolean isAnimating() {
        return animating;
    }

    /** Point-camera tips draw a ring; interval tips turn it off and get a filled round shape. */
    public void setCircleEnabled(boolean enabled) {
        circleEnabled = enabled;
    }

    /** The background of the speed text in the given colour ("#RRGGBB" or "#AARRGGBB"). */
    public Drawable createCircleDrawable(Context context, String color) {
        // Parsed before anything is built, so an unreadable colour throws IllegalArgumentException
        // and no drawable is returned.
        int argb = Color.parseColor(color);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        if (circleEnabled) {
            // Ring style: a white fill with a coloured stroke. In the other branch the whole oval
            // takes the colour.
            drawable.setColor(Color.WHITE);
            drawable.setStroke(DimensionUtils.dipToPixel(RING_WIDTH), argb);
        } else {
            drawable.setColor(argb);
        }
        return drawable;
    }

    /** Pulses the view between its size and scale times it until its animation is cleared. */
    public void startScaleAnimation(View view, float scale) {
        // Pivot at the view's centre (0.5, 0.5 relative to itself), so the view grows evenly in
        // all directions.
        ScaleAnimation animation = new ScaleAnimation(1.0F, scale, 1.0F, scale,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(ANIMATION_DURATION_MS);
        animation.setRepeatCount(Animation.INFINITE);
        // REVERSE with INFINITE repeats: scale 1.2 grows to 120% over 300 ms, shrinks back over
        // the next 300 ms, and keeps going until the view's animation is cleared.
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /** Fades the section area in; the pulse view, if any, is shown when the fade ends. */
    public void showSectionLayout(final View sectionLayout, long duration, final View pulseView) {
        // Made visible before the fade starts; a GONE or INVISIBLE view would not show the fade.
        sectionLayout.setVisibility(View.VISIBLE);
        AlphaAnimation fade = new AlphaAnimation(0.0F, 1.0F);
        fade.setDuration(duration);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The pulse view stays hidden until this point, so it appears only after the area
                // is fully shown.
                animating = false;
                if (pulseView != null) {
                    pulseView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        sectionLayout.startAnimation(fade);
    }

    /** Fades the section area out and then hides it. */
    public void hideSectionLayout(final View sectionLayout, long duration) {
        AlphaAnimation fade = new AlphaAnimation(1.0F, 0.0F);
        fade.setDuration(duration);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                // Hidden at the end because the fade does not keep its final alpha; without this,
                // the area would jump back to fully opaque.
                sectionLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        sectionLayout.startAnimation(fade);
    }
}
