/*
 * Base Startup that gives each initializer a countdown latch sized by its dependency count. await
 * blocks until countDown has been called that many times, and an interrupt only prints its stack
 * trace. The latch is created lazily on first use, so its count is fixed at that moment.
 */
package unnamed

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

abstract class StartupInitializer<T> : Startup<T> {

    val latch: CountDownLatch by lazy {
        CountDownLatch(dependencyCount())
    }

    val dispatchers: MutableList<Dispatcher> by lazy {
        mutableListOf<Dispatcher>()
    }

    override fun addDispatcher(dispatcher: Dispatcher) { dispatchers.add(dispatcher) }

    override fun await() { try { latch.await() } catch (e: InterruptedException) { e.printStackTrace() } }

    override fun countDown() { latch.countDown() }

    override fun getExecutor(): Executor = StartupExecutors.instance.executor

    override fun isBlocking(): Boolean = false

    /**
     * Non-empty dependencyNames take precedence over the dependencies list. With both null the
     * count is 0, so await returns at once.
     */
    override fun dependencyCount(): Int {
        val names = dependencyNames()
        if (names.isNullOrEmpty()) return dependencies()?.size ?: 0
        return dependencyNames()?.size ?: 0
    }

    override fun dependencies(): List<Class<out Startup<*>>>? { return null }

    override fun onDependencyCompleted(startup: Startup<*>, result: Any?) { }

    override fun dependencyNames(): MutableList<String>? { return null }
}
