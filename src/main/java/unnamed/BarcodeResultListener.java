/*
 * Barcode is ML Kit's result type, so each item carries its raw value and bounds.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

/**
 * Told the frame and the codes found in it when a scan hits.
 */
public interface BarcodeResultListener {
    void onBarcodesDetected(Bitmap frame, List<Barcode> barcodes);
}
