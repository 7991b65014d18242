/*
 * Holds the sorted startup list plus lookups of startups and children by key.
 */
package unnamed

data class StartupSortStore(
    val result: List<Startup<*>>,
    val startupMap: Map<String, Startup<*>>,
    val startupChildrenMap: Map<String, List<String>>
)
