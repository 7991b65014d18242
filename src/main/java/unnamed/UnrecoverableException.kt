package unnamed

/**
 * Unchecked exception type with no message, open for subclassing.
 */
open class UnrecoverableException : RuntimeException()
