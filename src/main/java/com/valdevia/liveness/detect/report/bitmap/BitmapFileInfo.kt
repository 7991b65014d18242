/*
 * Immutable wrapper around one nullable path string, with a toString that prints it.
 */
package com.valdevia.liveness.detect.report.bitmap

/**
 * One image a liveness check saved: its file, or null when it was not written.
 */
class BitmapFileInfo(val resultBitmapFilePath: String?) {
    /**
     * A null path prints as BitmapFileInfo(null).
     */
    override fun toString(): String = "BitmapFileInfo($resultBitmapFilePath)"
}
