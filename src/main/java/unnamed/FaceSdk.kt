/*
 * Gives out one process-wide instance, made when the class loads, that holds a single camera
 * helper.
 */
package unnamed

import androidx.camera.core.ImageProxy

/**
 * The liveness check's shared entry: its camera helper hands frames back once the analyzers are
 * done with them.
 */
class FaceSdk private constructor() {
    private val cameraHelper = CameraHelper()

    fun getCameraHelper(): CameraHelper = cameraHelper

    class CameraHelper {
        /** The analyzer's hold on the frame ends; the frame closes when the image cache is done too. */
        fun closeImage(image: ImageProxy) {
            CaptureState.imageCache.counter.release(image)
        }
    }

    companion object {
        private val instance = FaceSdk()

        @JvmStatic
        fun getInstance(): FaceSdk = instance
    }
}
