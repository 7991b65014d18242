/*
 * Drives a CameraX controller together with a BarcodeAnalyser through a small state machine. The
 * fields decoding, paused and released, changed under the object's lock, decide whether the
 * analyser scans and whether a posted result is delivered. startDecoding binds the camera on
 * demand, and a delivered hit sets paused and, outside continuous scan, unbinds; the next
 * startDecoding then binds again. Feedback from the ScanConfig (beep, vibration) and the callback
 * run on the main thread after the lock is left.
 */
package com.valdevia.multiscan.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.camera.core.CameraSelector;
import androidx.camera.view.CameraController;
import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.LifecycleOwner;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.valdevia.multiscan.analyser.BarcodeAnalyser;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Logger2;
import unnamed.ScanConfig;
import unnamed.ScanResultCallback;

/**
 * The back camera of a multi-code scan (CameraX, bound to the page's activity): shows its preview
 * in a PreviewView and, while decoding, has the BarcodeAnalyser look for codes (all of them) in its
 * frames, off the main thread. A frame with codes goes to the scan callback on the main thread,
 * with the codes' boxes in it; then decoding pauses until startDecoding (or setPaused(false)). With
 * continuous scan the camera stays on after a hit, else it is unbound.
 */
public class CameraManager {
    private static final String TAG = "MultiScanCamera";

    private final Context context;
    private final PreviewView previewView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so frames are analysed one at a time and in order; release shuts it down for
     * good.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final BarcodeAnalyser analyser = new BarcodeAnalyser();
    /**
     * A default config applies until setScanConfig; flash is read only when binding, so a new
     * config's flash takes effect on the next bind.
     */
    private ScanConfig scanConfig = new ScanConfig.Builder().build();
    private ScanResultCallback scanCallback;
    private LifecycleCameraController controller;
    /**
     * Written under the lock but also read in deliver on the main thread, hence volatile.
     */
    private volatile boolean decoding;
    private volatile boolean paused;
    /**
     * Once true it is never reset: startDecoding and deliver do nothing afterwards.
     */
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
        // A failed bind returns before the flags change, so decoding stays off.
        if (controller == null && !bind()) {
            return;
        }
        paused = false;
        decoding = true;
        analyser.setScanEnabled(true);
    }

    /** Stops decoding; the preview goes on. */
    public synchronized void stopDecoding() {
        decoding = false;
        // paused is left as it is, and the camera stays bound.
        analyser.setScanEnabled(false);
    }

    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
        // The analyser scans only while decoding and not paused; setPaused(false) before any
        // startDecoding keeps it off.
        analyser.setScanEnabled(decoding && !paused);
    }

    public synchronized void enableTorch() {
        // No effect while unbound: before the first start, after a single-shot hit, or after
        // release.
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
        // Set before unbinding, so a result already posted to the main thread is discarded in
        // deliver.
        released = true;
        analyser.setScanEnabled(false);
        unbind();
        decoder.shutdownNow();
    }

    private boolean bind() {
        // CameraX binds to a lifecycle, so the context must be a LifecycleOwner such as the
        // hosting activity.
        if (!(context instanceof LifecycleOwner)) {
            Logger2.logWarning(TAG, "no lifecycle to bind the camera to");
            return false;
        }
        // A fresh controller is built on every bind, since unbind drops the old one.
        controller = new LifecycleCameraController(context);
        controller.setCameraSelector(CameraSelector.DEFAULT_BACK_CAMERA);
        controller.setEnabledUseCases(CameraController.IMAGE_ANALYSIS);
        // The analyser reports from the decoder thread, and each result is posted to the main
        // thread for deliver.
        analyser.setResultListener((frame, barcodes) -> mainHandler.post(() -> deliver(frame, barcodes)));
        controller.setImageAnalysisAnalyzer(decoder, analyser);
        previewView.setController(controller);
        // From here the camera opens and closes along with the owner's lifecycle.
        controller.bindToLifecycle((LifecycleOwner) context);
        // Flash follows the config as read at this bind; enableTorch and disableTorch change it
        // afterwards.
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

    private void deliver(Bitmap frame, List<Barcode> barcodes) {
        synchronized (this) {
            // Results posted before a stop, a pause or release are dropped here; the same check
            // discards later frames after a hit, because the analyser stays enabled.
            if (!decoding || paused || released) {
                return;
            }
            // Pausing after the first hit means one frame reaches the callback per startDecoding
            // or setPaused(false).
            paused = true;
            // Without continuous scan the camera is unbound, and controller becomes null, so the
            // next startDecoding binds anew.
            if (!scanConfig.isContinuousScan()) {
                unbind();
            }
        }
        if (scanConfig.isBeepEnabled()) {
            // Volume 80 of a 0–100 range; the beep lasts 150 ms.
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            // Release is delayed to 300 ms so the 150 ms tone can finish first.
            mainHandler.postDelayed(tone::release, 300);
        }
        if (scanConfig.isVibrateEnabled()) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        }
        // Runs outside the lock, after the beep and vibration have started.
        if (scanCallback != null) {
            scanCallback.onScanResult(frame, barcodes);
        }
    }
}
