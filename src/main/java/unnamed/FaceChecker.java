/*
 * Two stateless tests of whether a detected face is placed well: its box centre lies within a
 * centred part of the frame, and its head angles stay within fixed limits.
 */
package unnamed;

import android.graphics.Rect;

import com.google.mlkit.vision.face.Face;

/**
 * Position checks of a detected face against the camera frame.
 */
public class FaceChecker {
    /**
     * True when the centre of the face box lies in the centred area covering ratio of the frame's
     * width and height.
     */
    public static boolean isInDetectRect(Rect box, int imgWidth, int imgHeight, float ratio) {
        // These are half the allowed width and height around the centre; a 640x480 frame with
        // ratio 0.8 gives 256 and 192.
        float halfW = imgWidth * ratio / 2f;
        float halfH = imgHeight * ratio / 2f;
        float dx = Math.abs(box.exactCenterX() - imgWidth / 2f);
        float dy = Math.abs(box.exactCenterY() - imgHeight / 2f);
        // The bounds are inclusive. With the numbers above, a centre at (400, 300) is 80 and 60
        // off and passes, while one at (600, 240) is 280 off horizontally and fails.
        return dx <= halfW && dy <= halfH;
    }

    /**
     * True when the head is upright and facing the camera: roll within 7.78, yaw within 11.8 and
     * pitch within 19.8 degrees, the frontal limits the action tasks use.
     */
    public static boolean checkFace(Face face) {
        // Each bound is strict, so an angle exactly at a limit, such as a yaw of 11.8, fails.
        return Math.abs(face.getHeadEulerAngleZ()) < 7.78f
                && Math.abs(face.getHeadEulerAngleY()) < 11.8f
                && Math.abs(face.getHeadEulerAngleX()) < 19.8f;
    }
}
