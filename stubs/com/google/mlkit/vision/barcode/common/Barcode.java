// Stand-in for ML Kit's Barcode (com.google.mlkit.vision.barcode.common, not served here): one code
// found in a camera frame, its text and its box in the frame. The app's scanner finds codes with
// ZXing and reports them as these.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Rect;

public class Barcode {
    public static final int FORMAT_ALL_FORMATS = 0;

    private final String mDisplayValue;
    private final Rect mBoundingBox;

    public Barcode(String displayValue, Rect boundingBox) {
        mDisplayValue = displayValue;
        mBoundingBox = boundingBox;
    }

    public String getDisplayValue() {
        return mDisplayValue;
    }

    public Rect getBoundingBox() {
        return mBoundingBox;
    }
}
