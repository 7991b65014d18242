/*
 * Process-wide cache of results keyed by Startup class. It is backed by a ConcurrentHashMap, so
 * lookups and updates can come from several threads, and the single shared instance is created
 * lazily on the first getInstance call.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * 任务结果缓存仓库，单例模式
 */
class TaskResultRegistry {

    var listener: LogPolicy? = null

    private val resultMap: ConcurrentHashMap<Class<out Startup<*>>, ResultModel<*>> = ConcurrentHashMap<Class<out Startup<*>>, ResultModel<*>>()

    fun removeResult(zClass: Class<out Startup<*>>) {
        resultMap.remove(zClass)
    }

    fun hasResult(zClass: Class<out Startup<*>>): Boolean {
        return resultMap.containsKey(zClass)
    }

    fun clearResults() {
        resultMap.clear()
    }

    fun <T> getResult(zClass: Class<out Startup<*>>): T? {
        // Returns null when there is no entry or its result is null; T is erased, so the cast is
        // not checked here.
        return resultMap.get(zClass)?.result as? T
    }

    fun putResult(zClass: Class<out Startup<*>>, result: ResultModel<*>) {
        resultMap.put(zClass, result)
    }

    companion object {
        private val instanceLazy = lazy { TaskResultRegistry() }

        @JvmStatic
        fun getInstance(): TaskResultRegistry {
            return instanceLazy.value
        }
    }
}
