/*
 * Supplies a ConstraintLayout that serves as both the root view and the container for every layer
 * of a LayerManager.
 */
package com.valdevia.component.manager.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.LayerManager;

public class SplashLayerManager extends ConstraintLayout implements LayerManager {
    public SplashLayerManager(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SplashLayerManager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SplashLayerManager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
    }

    @Override
    public ViewGroup getLayerView(int priority) {
        // priority is ignored, so getLayerView(0) and getLayerView(5) both return this same layout
        // and all layers share one container.
        return this;
    }

    @Override
    public ViewGroup getView() {
        return this;
    }
}
