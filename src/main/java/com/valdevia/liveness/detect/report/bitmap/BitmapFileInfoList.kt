package com.valdevia.liveness.detect.report.bitmap

/**
 * The images a liveness check saved, as its result's debug info.
 */
class BitmapFileInfoList(val files: List<BitmapFileInfo>)
