/*
 * Progress stages with their percentage, rising from 0 when idle to 100 on success.
 */
package unnamed

enum class ProgressStage(val progress: Int) {
    IDLE(0), PROGRESS_START_ACTION1(5), PROGRESS_START_ACTION2(30), PROGRESS_START_FACING(
        60
    ),
    PROGRESS_START_SILENT(80), PROGRESS_SUCCESS(100);
}
