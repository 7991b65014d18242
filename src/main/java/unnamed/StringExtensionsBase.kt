/*
 * Shared radix helpers for the string-to-number code.
 */
package unnamed

/** Base of the string-conversion classes (StringConversions, StringNumberConversions). */
open class StringExtensionsBase

/** Throws IllegalArgumentException unless [radix] is between 2 and 36. */
internal fun checkRadix(radix: Int): Int {
    // Character.MIN_RADIX is 2 and MAX_RADIX is 36; the radix is returned unchanged, so a call can
    // wrap an argument inline.
    if (radix !in Character.MIN_RADIX..Character.MAX_RADIX) {
        throw IllegalArgumentException("radix $radix was not in valid range ${Character.MIN_RADIX..Character.MAX_RADIX}")
    }
    return radix
}

/** The value of [char] as a digit in [radix], or -1. */
internal fun digitOf(char: Char, radix: Int): Int = Character.digit(char.code, radix)
