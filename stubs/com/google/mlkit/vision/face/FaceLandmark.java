// Stand-in for ML Kit's FaceLandmark (com.google.mlkit.vision.face, not served here): one point of a
// face (type and position) as the detector gave it.
package com.google.mlkit.vision.face;

import android.graphics.PointF;

public class FaceLandmark {
    public static final int MOUTH_BOTTOM = 0;
    public static final int MOUTH_LEFT = 5;
    public static final int MOUTH_RIGHT = 11;

    private final int landmarkType;
    private final PointF position;

    public FaceLandmark(int landmarkType, PointF position) {
        this.landmarkType = landmarkType;
        this.position = position;
    }

    public int getLandmarkType() { return landmarkType; }
    public PointF getPosition() { return position; }
}
