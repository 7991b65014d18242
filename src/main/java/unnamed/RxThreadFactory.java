/*
 * Thread factory whose inherited AtomicLong value counts the threads it creates and gives each a
 * unique name such as prefix-1, prefix-2. Every thread is a daemon with the configured priority.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class RxThreadFactory extends AtomicLong implements ThreadFactory {
    private static final long serialVersionUID = -7789753024099756196L;
    public final String namePrefix;
    public final boolean useCustomThread;
    public final int priority;

    public RxThreadFactory(String namePrefix) {
        // Priority 5 equals Thread.NORM_PRIORITY; plain Thread objects are created.
        this(namePrefix, 5, false);
    }

    public RxThreadFactory(String namePrefix, int priority) {
        this(namePrefix, priority, false);
    }

    public RxThreadFactory(String namePrefix, int priority, boolean useCustomThread) {
        this.namePrefix = namePrefix;
        this.priority = priority;
        this.useCustomThread = useCustomThread;
    }

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        // incrementAndGet starts numbering at 1 and keeps it unique across concurrent callers. For
        // example, prefix "io" yields "io-1", then "io-2".
        String name = this.namePrefix + '-' + this.incrementAndGet();
        Thread thread;
        if (this.useCustomThread) {
            thread = new RxThreadFactory.NamedThread(runnable, name);
        } else {
            thread = new Thread(runnable, name);
        }

        // Thread.setPriority throws IllegalArgumentException for values outside 1 to 10. Daemon
        // threads do not keep the JVM from exiting.
        thread.setPriority(this.priority);
        thread.setDaemon(true);
        return thread;
    }

    @Override
    public String toString() {
        return "RxThreadFactory[" + this.namePrefix + "]";
    }

    public static final class NamedThread extends Thread {
        public NamedThread(Runnable run, String name) {
            super(run, name);
        }
    }
}
