/*
 * Keeps a main SVG and a placeholder and repaints whenever either is set; on each draw it renders
 * the main picture if there is one, and otherwise the placeholder.
 */
package com.valdevia.ajx3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.caverock.androidsvg.SVG;

/**
 * AJX SVG view: draws its SVG picture scaled into its bounds, or its placeholder while it has no
 * picture. SvgProperty (through SvgPictureHelper) sets both from the page's src and placeholder.
 */
public class Ajx3Svg extends View {
    private SVG svg;
    private SVG placeholder;

    public Ajx3Svg(@NonNull IAjxContext context) {
        this(context.getNativeContext());
    }

    public Ajx3Svg(Context context) {
        super(context);
        // SVG pictures are drawn by software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public SVG getSvg() {
        return svg;
    }

    public void setSvg(SVG svg) {
        this.svg = svg;
        invalidate();
    }

    public SVG getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(SVG placeholder) {
        this.placeholder = placeholder;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A set svg always wins, and setting it back to null shows the placeholder again on the
        // next draw.
        SVG shown = svg != null ? svg : placeholder;
        // Before the view has a size nothing is rendered, and with neither picture set the view
        // draws only what View.onDraw draws.
        if (shown != null && getWidth() > 0 && getHeight() > 0) {
            // The picture is fitted into the content area inside the padding.
            shown.renderToCanvas(canvas, new RectF(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()));
        }
    }
}
