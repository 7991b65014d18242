/*
 * Sealed set of four page events, each carrying the page URL, so a when over PageEvent can be
 * exhaustive.
 */
package unnamed

sealed class PageEvent : Event {

    data class PageCreate(val url: String) : PageEvent()

    data class PageStart(val url: String) : PageEvent()

    data class PagePause(val url: String) : PageEvent()

    data class PageDestroy(val url: String) : PageEvent()
}
