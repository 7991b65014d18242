package unnamed

import kotlin.Function as Callable2

/**
 * Marker function type taking ten parameters and returning R.
 */
interface TenArgFunction<in P1, in P2, in P3, in P4, in P5, in P6, in P7, in P8, in P9, in P10, out R> : Callable2<R>
