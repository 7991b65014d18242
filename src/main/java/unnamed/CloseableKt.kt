/*
 * Closes a nullable Closeable while keeping an earlier failure as the main error: with no cause a
 * close exception propagates, but with a cause it is only attached as suppressed.
 */
package unnamed

import java.io.Closeable
import java.io.IOException
import unnamed.addSuppressed as addSuppressedSafely

@PublishedApi
@SinceKotlin("1.1")
@Throws(IOException::class)
internal fun Closeable?.closeFinally(cause: Throwable?) = when {
        this == null -> {}
        cause == null -> close()
        else ->
            try {
                close()
            } catch (closeException: Throwable) {
                // 通过别名调用本包的扩展函数，避免被 Throwable 自身的成员方法遮蔽
                cause.addSuppressedSafely(closeException)
            }
    }
