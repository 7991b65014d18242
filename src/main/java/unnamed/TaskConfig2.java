/*
 * Holds mutable flags for a named network task, which starts enabled with a 1000 ms timeout, and
 * counts how often it has been marked running so canRetry can cap reruns.
 */
package unnamed;

public class TaskConfig2 extends NetworkTask {
    public boolean paused;
    public boolean cancelled = false;
    public int runCount = 0;
    public String name;
    public boolean finished = false;
    public long timeoutMs = 1000L;
    public boolean running = false;
    public boolean enabled;

    public boolean isEnabled() {
        return this.enabled;
    }

    public TaskConfig2(String taskName) {
        this.name = taskName;
        this.enabled = true;
    }

    /**
     * Only a transition to true increments runCount, and setting false never resets it, so the
     * count is the total number of starts.
     */
    public void setRunning(boolean value) {
        if (value) {
            this.runCount++;
        }
        this.running = value;
    }

    public String getName() {
        return this.name;
    }

    public void setCancelled(boolean value) {
        this.cancelled = value;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void setPaused(boolean value) {
        this.paused = value;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean canRetry() {
        // True whenever the task is not running; while running, true only below the cap, e.g.
        // runCount 3 with maxRunCount 3 gives false.
        return !this.running || this.runCount < maxRunCount;
    }

    public long getTimeoutMs() {
        return this.timeoutMs;
    }
}
