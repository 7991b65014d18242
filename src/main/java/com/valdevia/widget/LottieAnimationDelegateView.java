/*
 * A FrameLayout that holds a single child view made by the LottieViewFactory from ServiceLocator2.
 * Layouts can reference this class while the concrete view comes from the factory. Every
 * constructor chains to the four-argument one, which applies CENTER_INSIDE scaling to the child
 * and adds it.
 */
package com.valdevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.LottieViewFactory;
import unnamed.ServiceLocator2;

public class LottieAnimationDelegateView extends FrameLayout {

    /**
     * Field initializers run after super() and before the rest of the constructor body, so
     * childView is already assigned when the scale type is applied.
     */
    public View childView = ServiceLocator2.getService(LottieViewFactory.class).createChildView();

    public LottieAnimationDelegateView(@NonNull Context context) {
        this(context, null);
    }

    public LottieAnimationDelegateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieAnimationDelegateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LottieAnimationDelegateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ServiceLocator2.getService(LottieViewFactory.class).applyScaleType(childView, ImageView.ScaleType.CENTER_INSIDE);
        addView(childView);
    }

    /**
     * Returns the same instance as the public field, the view the factory created.
     */
    public View getChildView() {
        return childView;
    }
}
