// Stand-in for the AJX3 engine's text measurement (com.autonavi.minimap.ajx3, not available here):
// only its listener for fonts that failed to load from storage.
package com.autonavi.minimap.ajx3.platform.impl;

public class TextMeasurement {
    public interface CreateTypefaceFromSdCard {
        void loadFontFileError(String fontFace);
    }
}
