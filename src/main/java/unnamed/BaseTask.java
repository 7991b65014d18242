package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * An audio record or play task: its id (unique in the process), its type and the id of the owner
 * that queued it.
 */
public abstract class BaseTask {
    /**
     * Starts at 1, so 0 is never a created id. getAndIncrement makes ids unique across threads.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    /**
     * Not filled by createTaskId; whoever builds the task must assign it.
     */
    public long taskId;
    public short type;
    public long ownerId;

    public static long createTaskId() {
        return NEXT_ID.getAndIncrement();
    }

    public long getId() {
        return taskId;
    }

    public short getType() {
        return type;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }
}
