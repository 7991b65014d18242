/*
 * Contract for one detection step that can be started, finished with a success flag, and
 * identified by name, description and numeric type.
 */
package unnamed

interface DetectTask<T> {
  fun start()

  fun finish(success: Boolean)

  fun getDescription(): String

  fun getName(): String

  fun getTaskType(): Int

}
