/*
 * Three severity levels: warning, error and hidden, in that order.
 */
package unnamed

public enum class Severity {
    WARNING,
    ERROR,
    HIDDEN,
    ;
}
