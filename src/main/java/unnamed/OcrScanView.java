/*
 * Hosts a preview surface for OCR scanning. The constructor inflates the scan layout into the
 * given parent, finds its SurfaceView and listens to the surface lifecycle. surfaceCreated marks
 * the surface ready. surfaceChanged records the size, builds a rotation matrix and notifies the
 * PreviewListener. surfaceDestroyed zeroes the size and clears the ready flag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.autonavi.minimap.common.R;

public class OcrScanView {

    public final SurfaceView surfaceView;
    public final SurfaceHolder surfaceHolder;
    public boolean surfaceReady = false;
    public int rotation;
    public float aspectRatio;
    public int previewWidth;
    public int previewHeight;
    public PreviewListener previewListener;

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public OcrScanView(Context context, ViewGroup layout) {
        surfaceView = (SurfaceView) View.inflate(context, R.layout.ajx_ocr_scan_layout, layout)
                .findViewById(R.id.ocr_surfaceView);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Display width over height; for example, 1080 by 2340 gives about 0.46.
        aspectRatio = dm.widthPixels * 1.0f / dm.heightPixels;
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                setPreviewSize(width, height);
                applyRotationMatrix();
                // setPreviewListener must be called before the surface first changes, because the
                // listener is invoked without a null check.
                dispatchPreviewReady();
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                setPreviewSize(0, 0);
                surfaceReady = false;
            }
        });
    }

    public final void applyRotationMatrix() {
        Matrix t = new Matrix();
        // Covers 90 and 270. Each corner (0,0), (w,0), (0,h), (w,h) maps to its rotated position;
        // for 90, (0,0) goes to (0,h).
        if (rotation % 180 == 90) {
            int w = this.getPreviewWidth();
            int h = this.getPreviewHeight();
            float[] resultPot = {0, 0, w, 0, 0, h, w, h};
            float[] toPot = rotation == 90 ? new float[]{0, h, 0, 0, w, h, w, 0} : new float[]{w, 0, w, h, 0, 0, 0, h};
            t.setPolyToPoly(resultPot, 0, toPot, 0, 4);
        } else if (rotation == 180) {
            // The pivot uses integer halves, so a width of 1081 pivots at x 540.
            t.postRotate(180, this.getPreviewWidth() / 2, this.getPreviewHeight() / 2);
        }
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    public final void dispatchPreviewReady() {
        this.previewListener.onPreviewReady();
    }

    public Class<?> getSurfaceHolderType() {
        return SurfaceHolder.class;
    }

    /**
     * A size of 0 by 0 marks a destroyed surface.
     */
    public final void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setPreviewListener(PreviewListener listener) {
        this.previewListener = listener;
    }

    public interface PreviewListener {
        public void onPreviewReady();
    }
}
