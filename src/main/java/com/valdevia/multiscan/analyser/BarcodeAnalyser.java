/*
 * Acts as a CameraX frame analyzer that looks for barcodes of all formats with ML Kit. Each frame
 * is first turned into a bitmap. The camera's media image is then sent to the scanner with its
 * rotation. On the first non-empty result while scanning is enabled, scanning is switched off and
 * the bitmap and barcodes go to the result listener. setScanEnabled must turn scanning back on for
 * further results, and every path through analyze closes the frame.
 */
package com.valdevia.multiscan.analyser;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.Image;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.view.PreviewView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

import unnamed.BarcodeResultListener;
import unnamed.BitmapUtils2;
import unnamed.Logger2;

public class BarcodeAnalyser implements ImageAnalysis.Analyzer {
    public BarcodeResultListener resultListener;
    /**
     * Gate for delivering results: it is cleared after the first non-empty detection and set again
     * only through setScanEnabled. It is volatile because it is read in detection callbacks and
     * written from other threads.
     */
    public volatile boolean scanEnabled = true;
    public final BarcodeScanner scanner = BarcodeScanning.getClient(
            new BarcodeScannerOptions.Builder()
                    .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
                    .build());

    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public void analyze(@NonNull ImageProxy image) {
        Bitmap fullImage = null;
        try {
            // The frame is converted to a bitmap first. If conversion throws or returns null, the
            // frame is closed and dropped.
            fullImage = BitmapUtils2.toBitmap(image);
        } catch (Exception e) {
        }

        if (fullImage==null){
            image.close();
            return;
        }

        final Bitmap frameBitmap = fullImage;

        try {
            Image mediaImage = image.getImage();
            if (mediaImage == null){
                image.close();
                return;
            }
            // The scanner works on the media image with the frame's rotation, while the bitmap
            // made above is kept separately for the listener.
            InputImage inputImage = InputImage.fromMediaImage(mediaImage, image.getImageInfo().getRotationDegrees());

            scanner.process(inputImage)

                    //扫码成功
                    .addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
                        @Override
                        public void onSuccess(@NonNull List<Barcode> barcodes) {
                            // Empty results are dropped, and so are results that arrive after
                            // scanning was turned off. The listener therefore hears once per
                            // enable, even when several frames were already being processed.
                            if (barcodes.size() == 0 | !scanEnabled) {
                                return;
                            }

                            //停止扫描
                            scanEnabled = false;

                            //回调
                            if (resultListener != null) {
                             resultListener.onBarcodesDetected(frameBitmap, barcodes);
                            }

                        }
                    })
                    //扫码完成
                    .addOnCompleteListener(new OnCompleteListener<List<Barcode>>() {
                        // Closing in onComplete covers both success and failure; CameraX does not
                        // hand the analyzer another frame until this one is closed.
                        @Override
                        public void onComplete(@NonNull Task<List<Barcode>> task) {
                            //关闭当前取帧
                            image.close();
                        }
                    });
        } catch (Exception e) {
            // An exception before the task is set up still closes the frame, so analysis keeps
            // receiving frames.
            Logger2.logStackTrace(e);
            image.close();
        }
    }

    public void bindPreviewView(PreviewView previewView){
    }

    public void setScanEnabled(boolean scanEnabled) {
        this.scanEnabled = scanEnabled;
    }

    public void setResultListener(BarcodeResultListener resultListener) {
        this.resultListener = resultListener;
    }
}
