/*
 * Name and description for a task type; the task class parameter is not stored.
 */
package unnamed

import kotlin.reflect.KClass

class TaskInfo(
    taskClass: KClass<out DetectTask2>?,
    val taskName: String,
    val taskDescription: String
)
