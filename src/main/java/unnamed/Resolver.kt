/*
 * Looks up typed nodes by key; nodes themselves also resolve keys.
 */
package unnamed

@SinceKotlin("1.3")
interface Resolver {
    fun <E: Node> resolve(key: Key<E>): E?
    interface Node : Resolver
    interface Key<E: Node>
}
