package com.valdevia.multiscan.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageProxy;
import androidx.camera.view.CameraController;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.LifecycleOwner;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Logger2;
import unnamed.ScanConfig;
import unnamed.ScanResultCallback;

/**
 * The back camera of a multi-code scan (CameraX, bound to the page's activity): shows its preview
 * in a PreviewView and, while decoding, looks for codes (all of them) in its frames with ZXing, off
 * the main thread. A frame with codes goes to the scan callback on the main thread, upright, with
 * the codes' boxes in it; then decoding pauses until startDecoding (or setPaused(false)). With
 * continuous scan the camera stays on after a hit, else it is unbound.
 */
public class CameraManager {
    private static final String TAG = "MultiScanCamera";

    private final Context context;
    private final PreviewView previewView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final GenericMultipleBarcodeReader reader = new GenericMultipleBarcodeReader(new MultiFormatReader());
    private final Map<DecodeHintType, Object> hints = Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    private ScanConfig scanConfig = new ScanConfig.Builder().build();
    private ScanResultCallback scanCallback;
    private LifecycleCameraController controller;
    private volatile boolean decoding;
    private volatile boolean paused;
    private boolean released;

    public CameraManager(Context context, PreviewView previewView) {
        this.context = context;
        this.previewView = previewView;
    }

    public void setScanConfig(ScanConfig scanConfig) {
        this.scanConfig = scanConfig;
    }

    public void setScanCallback(ScanResultCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    /** Binds the camera if it is not bound and decodes its frames. */
    public synchronized void startDecoding() {
        if (released) {
            return;
        }
        if (controller == null && !bind()) {
            return;
        }
        paused = false;
        decoding = true;
    }

    /** Stops decoding; the preview goes on. */
    public synchronized void stopDecoding() {
        decoding = false;
    }

    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
    }

    public synchronized void enableTorch() {
        if (controller != null) {
            controller.enableTorch(true);
        }
    }

    public synchronized void disableTorch() {
        if (controller != null) {
            controller.enableTorch(false);
        }
    }

    /** Unbinds the camera and ends the decoder; the manager is not used again. */
    public synchronized void release() {
        decoding = false;
        released = true;
        unbind();
        decoder.shutdownNow();
    }

    private boolean bind() {
        if (!(context instanceof LifecycleOwner)) {
            Logger2.logWarning(TAG, "no lifecycle to bind the camera to");
            return false;
        }
        controller = new LifecycleCameraController(context);
        controller.setCameraSelector(CameraSelector.DEFAULT_BACK_CAMERA);
        controller.setEnabledUseCases(CameraController.IMAGE_ANALYSIS);
        controller.setImageAnalysisAnalyzer(decoder, this::analyze);
        previewView.setController(controller);
        controller.bindToLifecycle((LifecycleOwner) context);
        if (scanConfig.isFlashEnabled()) {
            controller.enableTorch(true);
        }
        return true;
    }

    private void unbind() {
        if (controller != null) {
            controller.clearImageAnalysisAnalyzer();
            controller.unbind();
            previewView.setController(null);
            controller = null;
        }
    }

    private void analyze(@NonNull ImageProxy image) {
        try {
            if (decoding && !paused) {
                decode(image);
            }
        } catch (RuntimeException e) {
            Logger2.logError(TAG, "frame not decoded", e);
        } finally {
            image.close();
        }
    }

    /** Decodes the frame's luminance (its first plane); codes found go to deliver with the frame. */
    private void decode(ImageProxy image) {
        ImageProxy.PlaneProxy plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        byte[] luminance = new byte[buffer.remaining()];
        buffer.get(luminance);
        int width = image.getWidth();
        int height = image.getHeight();
        int rowStride = plane.getRowStride();
        Result[] results;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    luminance, rowStride, height, 0, 0, width, height, false)));
            results = reader.decodeMultiple(bitmap, hints);
        } catch (NotFoundException e) {
            return;
        }
        if (results == null || results.length == 0) {
            return;
        }
        Matrix upright = new Matrix();
        upright.postRotate(image.getImageInfo().getRotationDegrees());
        Bitmap raw = image.toBitmap();
        Bitmap frame = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), upright, true);
        RectF frameBounds = new RectF(0, 0, width, height);
        upright.mapRect(frameBounds);
        upright.postTranslate(-frameBounds.left, -frameBounds.top);
        List<Barcode> barcodes = new ArrayList<>(results.length);
        for (Result result : results) {
            barcodes.add(new Barcode(result.getText(), box(result.getResultPoints(), upright)));
        }
        mainHandler.post(() -> deliver(frame, barcodes));
    }

    private void deliver(Bitmap frame, List<Barcode> barcodes) {
        synchronized (this) {
            if (!decoding || paused || released) {
                return;
            }
            paused = true;
            if (!scanConfig.isContinuousScan()) {
                unbind();
            }
        }
        if (scanConfig.isBeepEnabled()) {
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            mainHandler.postDelayed(tone::release, 300);
        }
        if (scanConfig.isVibrateEnabled()) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        }
        if (scanCallback != null) {
            scanCallback.onScanResult(frame, barcodes);
        }
    }

    /** The box around the code's points in the upright frame; null when it has none. */
    private static Rect box(ResultPoint[] points, Matrix upright) {
        RectF box = null;
        if (points != null) {
            for (ResultPoint p : points) {
                if (p == null) {
                    continue;
                }
                if (box == null) {
                    box = new RectF(p.getX(), p.getY(), p.getX(), p.getY());
                } else {
                    box.union(p.getX(), p.getY());
                }
            }
        }
        if (box == null) {
            return null;
        }
        upright.mapRect(box);
        Rect rect = new Rect();
        box.round(rect);
        return rect;
    }
}
