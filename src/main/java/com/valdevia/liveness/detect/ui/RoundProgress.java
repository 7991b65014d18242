/*
 * Draws a circular progress ring: a full background circle with a rounded arc on top that grows
 * clockwise from the top. Colors and stroke width come from XML attributes in the constructor.
 * onSizeChanged derives the radius from the view size, and onDraw turns progress over max into the
 * arc's sweep. setProgress triggers the redraw.
 */
package com.valdevia.liveness.detect.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valdevia.liveness.detect.R;

/**
 * 自定义圆形进度条
 */
public class RoundProgress extends View {
  public float radius = 200f;
  public int progress = 0;
  public int max = 100;
  public float strokeWidth = 10f;
  public int progressColor;
  public int bgColor;
  public Paint progressPaint;
  public Paint bgPaint;
  public RectF rectF;
  public int width;
  public int height;

  public RoundProgress(Context context) {
    this(context, null);
  }

  public RoundProgress(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundProgress(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttrs(context, attrs);
  }

  /**
   * Reads the styled attributes, falling back to gray, blue and a 5 px stroke, and recycles the
   * array once read. It then builds both stroke paints with the same width. Only the progress
   * paint gets a round cap, so the arc ends are rounded while the background stays a plain ring.
   */
  public final void initAttrs(Context context, AttributeSet attrs) {
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundProgress);
    bgColor = array.getColor(R.styleable.RoundProgress_roundBgColor, Color.GRAY);
    progressColor = array.getColor(R.styleable.RoundProgress_roundProgressColor, Color.BLUE);
    strokeWidth = array.getDimension(R.styleable.RoundProgress_roundWidth, 5f);
    array.recycle();

    bgPaint = new Paint();
    bgPaint.setColor(bgColor);
    bgPaint.setAntiAlias(true);
    bgPaint.setStyle(Paint.Style.STROKE);
    bgPaint.setStrokeWidth(strokeWidth);

    progressPaint = new Paint();
    progressPaint.setColor(progressColor);
    progressPaint.setAntiAlias(true);
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(strokeWidth);
    progressPaint.setStrokeCap(Paint.Cap.ROUND);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    width = w;
    height = h;
    // Subtracting the stroke keeps the ring inside the bounds: a 300 by 400 view with a 10 px
    // stroke gives a radius of 140.
    radius = java.lang.Math.min(width, height) / 2f - strokeWidth;
  }

  @Override
  public void onDraw(Canvas canvas) {
    // The arc's square bounds are built on the first draw from the size at that time, centered in
    // the view with a side of twice the radius.
    if (rectF == null) {
      rectF = new RectF();
      int radiusWidth = (int) (radius * 2);
      int left = (width - radiusWidth) / 2;
      int top = (height - radiusWidth) / 2;
      rectF.set(left, top, left + radiusWidth, top + radiusWidth);
    }

    // Sweep is the fraction of max in degrees, drawn from -90 so it starts at twelve o'clock:
    // progress 25 of 100 gives a 90 degree arc.
    float sweep = (float) progress / max * 360f;
    canvas.drawCircle(width / 2, height / 2, radius, bgPaint);
    canvas.drawArc(rectF, -90f, sweep, false, progressPaint);
  }

  /**
   * Does not redraw itself; the new max shows on the next draw, such as after setProgress.
   */
  public void setMax(int max) {
    this.max = max;
  }

  public void setProgress(int progress) {
    this.progress = progress;
    invalidate();
  }
}
