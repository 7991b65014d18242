/*
 * Adds a String.toFloatOrNull extension that parses only text matching FloatFormat.regex and
 * returns null otherwise.
 */
package unnamed

public open class StringConversions : StringExtensionsBase() {
    @SinceKotlin("1.1")
    public fun String.toFloatOrNull(): Float? {
        try {
            if (FloatFormat.regex.matches(this)) return this.toFloat()
            return null
        } catch (e: NumberFormatException) {
            return null
        }
    }
}
