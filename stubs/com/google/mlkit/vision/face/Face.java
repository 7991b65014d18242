// Stand-in for ML Kit's Face (com.google.mlkit.vision.face, not served here): one face a detector
// found in a frame, with its box, head angles, probabilities and landmarks, as the detector gave them.
package com.google.mlkit.vision.face;

import android.graphics.Rect;
import android.util.SparseArray;

public class Face {
    private final Rect boundingBox;
    private final float headEulerAngleX;
    private final float headEulerAngleY;
    private final float headEulerAngleZ;
    private final Float smilingProbability;
    private final Float leftEyeOpenProbability;
    private final Float rightEyeOpenProbability;
    private final SparseArray<FaceLandmark> landmarks = new SparseArray<>();
    private Integer trackingId;

    public Face(Rect boundingBox, float headEulerAngleX, float headEulerAngleY, float headEulerAngleZ,
                Float smilingProbability, Float leftEyeOpenProbability, Float rightEyeOpenProbability) {
        this.boundingBox = boundingBox;
        this.headEulerAngleX = headEulerAngleX;
        this.headEulerAngleY = headEulerAngleY;
        this.headEulerAngleZ = headEulerAngleZ;
        this.smilingProbability = smilingProbability;
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
    }

    public Face(Integer trackingId, Rect boundingBox, float headEulerAngleX, float headEulerAngleY,
                float headEulerAngleZ, Float smilingProbability, Float leftEyeOpenProbability,
                Float rightEyeOpenProbability) {
        this(boundingBox, headEulerAngleX, headEulerAngleY, headEulerAngleZ, smilingProbability,
                leftEyeOpenProbability, rightEyeOpenProbability);
        this.trackingId = trackingId;
    }

    public Integer getTrackingId() { return trackingId; }
    public Rect getBoundingBox() { return boundingBox; }
    public float getHeadEulerAngleX() { return headEulerAngleX; }
    public float getHeadEulerAngleY() { return headEulerAngleY; }
    public float getHeadEulerAngleZ() { return headEulerAngleZ; }
    public Float getSmilingProbability() { return smilingProbability; }
    public Float getLeftEyeOpenProbability() { return leftEyeOpenProbability; }
    public Float getRightEyeOpenProbability() { return rightEyeOpenProbability; }

    public FaceLandmark getLandmark(int landmarkType) { return landmarks.get(landmarkType); }

    public void putLandmark(FaceLandmark landmark) { landmarks.put(landmark.getLandmarkType(), landmark); }
}
