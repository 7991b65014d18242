/*
 * Makes ObjectPool2 usable from several threads by running acquire, release and clear under one
 * private lock, so only one of them touches the pool at a time.
 */
package unnamed

class SyncObjectPool<T : Any>(capacity: Int, private val createNewObj: () -> T, private val onRelease: ((T) -> Unit)?) :
    ObjectPool2<T>(capacity, createNewObj, onRelease) {
    private val lock = Any()
    override fun release(element: T): Boolean {
        synchronized(lock) {
            return super.release(element)
        }
    }

    override fun acquire(): T {
        synchronized(lock) {
            return super.acquire()
        }
    }

    override fun clear() {
        synchronized(lock) {
            super.clear()
        }
    }
}
