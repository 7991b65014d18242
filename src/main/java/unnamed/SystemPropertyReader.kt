/*
 * Keeps a reflective handle to the platform's hidden property getter in one lazily created
 * instance.
 */
package unnamed

import java.lang.reflect.Method

/**
 * Reads system properties through android.os.SystemProperties.get(String), which apps reach only
 * by reflection; the getter is null where that fails.
 */
class SystemPropertyReader private constructor() {
    val propertyGetter: Method? = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
    } catch (e: Exception) {
        null
    }

    /**
     * Kotlin builds this object on first access, so the lookup runs then.
     */
    object Holder {
        val instance = SystemPropertyReader()
    }
}
