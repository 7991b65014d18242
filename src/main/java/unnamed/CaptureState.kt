/*
 * Gathers the liveness check's process-wide capture state in one object, so the detection's
 * listener, the frame saving and the frame counting all share one cache and one counter. The cache
 * is built only when first read through imageCache, currentCache or createListener.
 */
package unnamed

import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * The liveness check's shared capture state: the frame image cache (one per process, made on first
 * use), the frame counter, the folder the check's images are saved in, and its debug log.
 */
object CaptureState {
    /**
     * Reading value creates the cache on first use; Kotlin's default lazy is synchronized, so
     * first reads on two threads at once still get one instance.
     */
    @JvmField
    val captureLazy: Lazy<ImageCacheManager> = lazy { ImageCacheManager() }

    val imageCache: ImageCacheManager
        get() = captureLazy.value

    /** Frames seen; a retry starts it again at 0. */
    @JvmField
    var counter = AtomicInteger(0)

    /**
     * Reads the field on every call, so after counter is replaced, callers get the new instance
     * rather than the old one.
     */
    val frameCounter: AtomicInteger
        get() = counter

    val logger = Logger()

    /** Debug notes of the check; the liveness screen has no page script, so they are logged. */
    val jsBridge = JsBridge()

    fun log(text: String) = logger.log(text)

    fun currentCache(): ImageCacheManager = imageCache

    /** The cache is the detection's task listener: it captures the frames of the events it is told of. */
    fun createListener(): TaskListener = imageCache

    /** The folder of the check's saved images (emptied at each start), or null before a start. */
    fun imageFile(): File? = TaskExecutors.appContext?.let { File(it.cacheDir, "yyf_res") }

    class Logger {
        fun log(text: String) {
            if (DebugFlags.isDebugEnabled) FaceLogger.logText("Capture", text)
        }
    }

    class JsBridge {
        fun notifyJs(text: String) {
            logger.log(text)
        }
    }
}

/**
 * The same flag in top-level form, so it can be read without going through DebugFlags.
 */
fun isDebugEnabled(): Boolean = DebugFlags.isDebugEnabled
