/*
 * The id comes from ListenerHub's createTaskId at construction. The path is stored as given, with
 * no null or empty check.
 */
package unnamed;

/**
 * A play task for one audio file or URL (priority 1 in AudioPlayManager's queue).
 */
public class FileTask extends ListenerHub {
    public final String path;

    public FileTask(String path) {
        this.path = path;
        this.taskId = createTaskId();
        this.priority = 1;
    }

    public String getPath() {
        return path;
    }
}
