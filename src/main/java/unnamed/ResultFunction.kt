/*
 * Makes a type both a Kotlin Function and a KCallable returning R, with no members of its own.
 */
package unnamed

import kotlin.Function as Callable2
import kotlin.reflect.KCallable as Function1Base

interface ResultFunction<out R> : Function1Base<R>, Callable2<R> {
}
