/*
 * A function type taking four parameters and returning one result through invoke.
 */
package unnamed

import kotlin.Function as Callable2

interface QuadFunction<in P1, in P2, in P3, in P4, R> : Callable2<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R
}
