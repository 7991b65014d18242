/*
 * Three constants, SOURCE, BINARY and RUNTIME, with ordinals in that order.
 */
package unnamed

enum class RetentionPolicy2 {
    SOURCE,
    BINARY,
    RUNTIME
}
