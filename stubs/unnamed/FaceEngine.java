// Stand-in for the liveness check's native face engine (a face detector and a liveness confidence
// model loaded from the app's assets; native code that is not in the tree). A plain stand-in that
// lets the check run: its model "loads", and it finds no face in any frame.
package unnamed;

import android.content.res.AssetManager;

import java.util.Collections;
import java.util.List;

public class FaceEngine {
    public final Detector detector = new Detector();
    public final ConfidenceChecker confidenceChecker = new ConfidenceChecker();

    public FaceEngine(AssetManager assets) {
    }

    public boolean loadModel() {
        return true;
    }

    /** A face box in the frame, and the liveness confidence given to it. */
    public static class FaceBox {
        public int left;
        public int top;
        public int right;
        public int bottom;
        public float confidence;
    }

    public static class Detector {
        /** The faces in an NV21 frame: none. */
        public List<FaceBox> detect(byte[] nv21, int width, int height, int mode) {
            return Collections.emptyList();
        }

        public void destroy() {
        }
    }

    public static class ConfidenceChecker {
        public float detect(byte[] nv21, int width, int height, int mode, FaceBox face) {
            return 0f;
        }

        public void destroy() {
        }
    }
}
