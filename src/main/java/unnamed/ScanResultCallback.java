/*
 * Single-method callback receiving a camera frame as a Bitmap together with the barcodes detected
 * in it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

/** Told of each camera frame in which the scanner found codes: the frame and the codes in it. */
public interface ScanResultCallback {
    void onScanResult(Bitmap frame, List<Barcode> results);
}
