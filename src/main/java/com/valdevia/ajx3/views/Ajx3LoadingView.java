/*
 * A vertical, centred LinearLayout holding the application's launcher icon and a TextView below
 * it. The icon and text accessors pass straight through to these two children. model and
 * loadingStatus are plain fields kept for the property binder to read and set.
 */
package com.valdevia.ajx3.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * AJX loading view: the app icon, a loading text and a loading status (0 low, 1 middle, 2 high)
 * of a loading model. Until a model is set, StatusPropertyBinder holds the other attributes back.
 */
public class Ajx3LoadingView extends LinearLayout {
    private final ImageView appIcon;
    private final TextView loadingText;
    /**
     * Empty rather than null, so isModelAvailable needs no null check; setModel turns null into
     * empty.
     */
    private String model = "";
    /**
     * -1 until updateLoadingStatus stores a status.
     */
    private int loadingStatus = -1;

    public Ajx3LoadingView(@NonNull IAjxContext context) {
        this(context.getNativeContext());
    }

    public Ajx3LoadingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        appIcon = new ImageView(context);
        // Loaded once at construction from the application info.
        appIcon.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
        addView(appIcon);
        loadingText = new TextView(context);
        addView(loadingText);
    }

    public void setModel(String model) {
        this.model = model == null ? "" : model;
    }

    public String getModel() {
        return model;
    }

    public boolean isModelAvailable() {
        return !TextUtils.isEmpty(model);
    }

    public void updateLoadingStatus(int status) {
        loadingStatus = status;
    }

    public int getLoadingStatus() {
        return loadingStatus;
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setAppIconVisibility(int visibility) {
        appIcon.setVisibility(visibility);
    }

    public int getAppIconVisibility() {
        return appIcon.getVisibility();
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }

    public CharSequence getLoadingText() {
        return loadingText.getText();
    }
}
