/*
 * Reads a whole file into a string in the given charset, and use closes the reader even if reading
 * fails.
 */
package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

public fun File.readText(charset: Charset = CharsetConstants.DEFAULT): String =
    InputStreamReader(FileInputStream(this), charset).use { TextStreamUtils.readText(it) }
