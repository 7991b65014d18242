/*
 * Pairs an optional tracking result with an optional detection result.
 */
package unnamed

class ResultHolder {
    var trackInfo: MLResult? = null
    var detectionResult: DetectionResult? = null
}
