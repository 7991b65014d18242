/*
 * Keeps a count for each camera frame in a map and closes the ImageProxy once a release brings
 * that count to zero.
 */
package unnamed

import androidx.camera.core.ImageProxy
import java.util.concurrent.ConcurrentHashMap

/**
 * Counts who still holds each camera frame: the analyzer and the image cache each take one, and
 * the frame is closed (handed back to the camera) when the last one releases it.
 */
class CacheCounter {
    val refs: MutableMap<ImageProxy, Int> = ConcurrentHashMap()

    fun release(image: ImageProxy) {
        val left = synchronized(refs) {
            // A frame with no entry counts as 0, so releasing it gives -1 and closes it at once.
            // The lock keeps the read and the write together.
            val count = (refs[image] ?: 0) - 1
            if (count > 0) refs[image] = count else refs.remove(image)
            count
        }
        if (left <= 0) image.close()
    }
}
