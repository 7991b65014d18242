// Stand-in for ML Kit's BarcodeScanner (com.google.mlkit.vision.barcode, not served here): finds
// all codes in a frame's luminance (Y) plane with ZXing and reports them as Barcodes.
package com.google.mlkit.vision.barcode;

import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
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
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScanner {
    private final BarcodeScannerOptions options;

    BarcodeScanner(BarcodeScannerOptions options) {
        this.options = options;
    }

    /**
     * Decodes synchronously on the calling thread, ignores the image's rotation and the options'
     * formats, and reports any format ZXing reads, while ML Kit works asynchronously, accounts for
     * rotation and looks only for the chosen formats.
     */
    public Task<List<Barcode>> process(InputImage image) {
        try {
            Image media = image.getMediaImage();
            Image.Plane y = media.getPlanes()[0];
            int width = media.getWidth();
            int height = media.getHeight();
            int rowStride = y.getRowStride();
            ByteBuffer buffer = y.getBuffer().duplicate();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                    data, rowStride, data.length / rowStride, 0, 0, width, height, false);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            List<Barcode> barcodes = new ArrayList<>();
            try {
                Result[] results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                        .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
                for (Result result : results) {
                    barcodes.add(new Barcode(result.getText(), box(result.getResultPoints())));
                }
            } catch (NotFoundException e) {
                // no code in this frame
            }
            return Task.forResult(barcodes);
        } catch (Exception e) {
            return Task.forException(e);
        }
    }

    private static Rect box(ResultPoint[] points) {
        if (points == null || points.length == 0) {
            return null;
        }
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (ResultPoint p : points) {
            if (p == null) {
                continue;
            }
            left = Math.min(left, p.getX());
            top = Math.min(top, p.getY());
            right = Math.max(right, p.getX());
            bottom = Math.max(bottom, p.getY());
        }
        return new Rect((int) left, (int) top, (int) right, (int) bottom);
    }
}
