package unnamed

import kotlin.Function as Callable2

/**
 * A function taking three arguments.
 */
internal interface TriFunction<in T1, in T2, in T3, out R> : Callable2<R> {
    /**
     * As an operator, an instance can be called directly as f(a, b, c).
     */
    operator fun invoke(p1: T1, p2: T2, p3: T3): R
}
