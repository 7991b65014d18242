/*
 * Lifecycle callbacks in attach/detach, start/stop and resume/pause pairs, each given the event.
 */
package unnamed

interface StateListener2 : Listener {

    fun onAttach(event: Event2)

    fun onDetach(event: Event2)

    fun onStart(event: Event2)

    fun onStop(event: Event2)

    fun onResume(event: Event2)

    fun onPause(event: Event2)
}
