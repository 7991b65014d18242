/*
 * Attaches a suppressed exception through ThrowableBridge, skipping self-suppression.
 */
package unnamed

@SinceKotlin("1.1")
internal fun Throwable.addSuppressed(exception: Throwable) {
    if (this !== exception) ThrowableBridge.instance.addSuppressed(this, exception)
}
