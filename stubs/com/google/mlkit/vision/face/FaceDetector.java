// Stand-in for ML Kit's FaceDetector (com.google.mlkit.vision.face, not served here): the type of
// the detector the action-liveness analyzer is given. Nothing here makes one.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public interface FaceDetector {
    Task<List<Face>> process(InputImage image);
}
