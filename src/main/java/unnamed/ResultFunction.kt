package unnamed

/**
 * Declares no members of its own; everything comes from its two parent interfaces.
 */
interface ResultFunction<out R> : Function1Base<R>, Callable2<R> {
}
