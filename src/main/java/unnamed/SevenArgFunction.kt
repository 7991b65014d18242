/*
 * Declares a Function<R> subtype with seven type parameters and result R.
 */
package unnamed

import kotlin.Function as Callable2

public interface SevenArgFunction<P1, P2, P3, P4, P5, P6, P7, R> : Callable2<R>
