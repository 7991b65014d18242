/*
 * Page lifecycle callbacks that each receive the owner and the URL; all default to doing nothing.
 */
package unnamed

interface WebLoadListener : Listener {

    fun onPageStarted(
        owner: Event2,
        url: String
    ) {
    }

    fun onPageFinished (
        owner: Event2,
        url: String
    ) {
    }

    fun onReceivedError(owner: Event2, url: String) {
    }

    fun onPageStopped(
        owner: Event2,
        url: String
      ) {
    }
}
