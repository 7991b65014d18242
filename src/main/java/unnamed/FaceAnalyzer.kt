/*
 * Feeds CameraX frames to an ML Kit face detector and turns each successful detection into an
 * MLResult handed to the callback. analyze reads the timestamp, rotation and dimensions from the
 * frame before detection starts, because the frame is closed once the detection task completes.
 * Success and failure listeners run first, then the complete listener hands the frame to the SDK
 * camera helper to close. The closed flag is checked both before detection and again when results
 * arrive.
 */
package unnamed

import android.annotation.SuppressLint
import android.util.Size
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetector
import kotlin.math.max

internal class FaceAnalyzer(
  private val detector: FaceDetector,
  private val resultCallback: (MLResult) -> Unit,
) {
  private var closed = false

  @SuppressLint("UnsafeExperimentalUsageError")
  fun analyze(image: ImageProxy) {
    val timestampUs = image.imageInfo.timestamp

    // Returns before any detection is started or any listener is attached.
    if (closed) return
    val mediaImage = image.image ?: return

    val inputImage = InputImage.fromMediaImage(mediaImage, image.imageInfo.rotationDegrees)
    // Orders the size as portrait: a 640x480 frame gives height 640 and width 480, and a 480x640
    // frame gives the same.
    val analysisHeight = max(image.width, image.height)
    val analysisWidth = if (analysisHeight == image.height) image.width else image.height
    val analysisSize = Size(analysisWidth, analysisHeight)
    val rotation = image.imageInfo.rotationDegrees

    detector.process(inputImage)
      .addOnSuccessListener { faces ->
        deliverResult(this, timestampUs, analysisSize, rotation, faces)
      }
      .addOnFailureListener { exception ->
        logFailure(exception)
      }
      .addOnCompleteListener {
        // The complete listener runs after either success or failure, so the frame is released on
        // both paths.
        closeImage(image, it)
      }

  }

  companion object {
    private fun logFailure(exception: Exception) {
      FaceLogger.logThrowable(exception)
    }

    private fun deliverResult(
      analyzer: FaceAnalyzer,
      timestampUs: Long,
      analysisSize: Size,
      rotation: Int,
      faces: List<Face>,
    ) {
      // Faces that arrive after the analyzer is closed are dropped without calling the callback.
      if (analyzer.closed) return

      val mlResult = MLResult(
        faces = faces,
        timestamp = timestampUs,
        bitmapWidth = analysisSize.width,
        bitmapHeight = analysisSize.height,
        rotateDegrees = rotation
      )
      analyzer.resultCallback(mlResult)
    }

    /**
     * The task argument is not read; the image is closed whatever the detection outcome was.
     */
    private fun closeImage(image: ImageProxy, task: Task<List<Face>>) {
      FaceSdk.getInstance().getCameraHelper().closeImage(image)
    }
  }
}
