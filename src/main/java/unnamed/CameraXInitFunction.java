/*
 * Adapts an androidx Function that ignores its Void input and returns the CameraX instance given
 * at construction.
 */
package unnamed;

import androidx.arch.core.util.Function;
import androidx.camera.core.CameraX;

public final class CameraXInitFunction implements Function {
    public final CameraX cameraX;

    public CameraXInitFunction(CameraX cameraX) {
        this.cameraX = cameraX;
    }

    @Override
    public final Object apply(Object obj) {
        Void ignored = (Void) obj;
        return cameraX;
    }
}
