/*
 * Draws a scan-line image that sweeps repeatedly down the view between a top and a bottom offset.
 * onSizeChanged records the size and creates the invalidation frame. onDraw sets that frame from
 * the offsets, draws the line at its current position and starts the animator. The animator's
 * updates move the line and request redraws. setScanRange should come before the first draw, since
 * the animator captures the range when it starts. stopAnimation discards the animator so the next
 * draw starts a fresh one.
 */
package com.valdevia.multiscan.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.minimap.common.R;

import unnamed.ScanConfig;

public final class ViewfinderView extends View {
    public ScanConfig scanConfig;
    /**
     * 扫描线Y轴坐标,从指定的Top位置,逐渐向Bottom移动.
     */
    public int mScannerLineTop = 0;

    public int mScreenWidth = 0;
    public int viewHeight = 0;

    public int mTopOffset = 0;
    public int mBottomOffset = 0;

    public ValueAnimator mScannerAnimator;

    public Rect mFrame;
    //扫描框外 蒙层
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);//定义画笔
    public final Paint mPaintLine = new Paint(Paint.ANTI_ALIAS_FLAG);    //定义线

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mScreenWidth = w;
        viewHeight = h;
        mFrame = new Rect(0, 0, w, h);
    }
    public  void  setScanRange( int topOffset  ,int bottomOffset){
        mTopOffset=topOffset;
        mBottomOffset=bottomOffset;
    }
    public void startAnimation() {
        // onDraw calls this on every frame, so this guard keeps a single animator running.
        if (mScannerAnimator != null) {
            return;
        }

        // Moves the line top from the top offset to the height minus the bottom offset every 3
        // seconds, then restarts at the top: with a height of 1000, a top of 100 and a bottom of
        // 200 it runs from 100 to 800.
        mScannerAnimator = ValueAnimator.ofInt(mTopOffset, viewHeight - mBottomOffset);
        mScannerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mScannerAnimator.setRepeatMode(ValueAnimator.RESTART);
        mScannerAnimator.setDuration(3000);
        mScannerAnimator.addUpdateListener(animation -> {
            mScannerLineTop = (int) animation.getAnimatedValue();
            try {
                // Only the frame area is redrawn. If that throws, for instance while mFrame is
                // still null, the whole view is invalidated instead.
                postInvalidate(mFrame.left, mFrame.top, mFrame.right, mFrame.bottom);
            } catch (Exception e) {
                postInvalidate();
            }
        });
        mScannerAnimator.start();
    }

    public void stopAnimation() {
        if (mScannerAnimator == null) {
            return;
        }

        // Listeners are removed before cancelling so no further values reach the line position.
        mScannerAnimator.removeAllUpdateListeners();
        mScannerAnimator.cancel();
        mScannerAnimator.end();
        mScannerAnimator = null;
    }


    @Override
    public void onDraw(Canvas canvas) {
        mFrame.top=mTopOffset;
        mFrame.bottom=viewHeight - mBottomOffset;
        mFrame.left=0;
        mFrame.right=mScreenWidth;

        if (scanConfig != null && scanConfig.isMaskEnabled()) {
            paint.setColor(Color.TRANSPARENT);
            canvas.drawRect(0, 0, mScreenWidth, viewHeight, paint);
        }

        // Before the first animator update, the line sits at the frame top.
        if (mScannerLineTop <= 0) {
            mScannerLineTop = mFrame.top;
        }

        drawScanLine(canvas);

        //调用这个方法来启动动画(扫描线动画)
        startAnimation();

    }


    public final void drawScanLine(Canvas canvas) {
        Bitmap bitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.pic_scan);

        // The line image is stretched to the view width while its height factor works out to 1, so
        // it keeps its own height. It is drawn from x 0 at the current line top.
        float scaleWidth = ((float) mScreenWidth) / bitmap.getWidth();
        float scaleHeight = ((float) bitmap.getHeight())/bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        canvas.drawBitmap(resizedBitmap, 0, mScannerLineTop, mPaintLine);
    }

    public void setScanConfig(ScanConfig scanConfig){
        this.scanConfig=scanConfig;
    }

}
