/*
 * Builds ThreadFactory instances that create threads through a backing factory and then apply
 * optional name, daemon, priority and uncaught-exception settings. Only the name format has a
 * setter here. The other fields are public, and null means the backing factory's value is kept.
 * build copies the fields into final locals, so changing the builder afterwards does not affect a
 * factory already built.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class ThreadFactoryBuilder2 {
    public String namePattern = null;
    public Boolean daemon = null;
    public Integer priority = null;
    public Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;
    public ThreadFactory threadFactory = null;

    public ThreadFactoryBuilder2 setNameFormat(String nameFormat) {
        // fails fast on an invalid format
        String.format(nameFormat, 0);
        this.namePattern = nameFormat;
        return this;
    }

    public ThreadFactory build() {
        return buildThreadFactory(this);
    }

    public static ThreadFactory buildThreadFactory(ThreadFactoryBuilder2 builder) {
        final String nameFormat = builder.namePattern;
        final Boolean daemon = builder.daemon;
        final Integer priority = builder.priority;
        final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = builder.uncaughtExceptionHandler;
        final ThreadFactory backingThreadFactory =
                (builder.threadFactory != null) ? builder.threadFactory : Executors.defaultThreadFactory();
        // Each built factory has its own counter, created only when there is a name format.
        // Example: "pool-%d" names threads pool-0, pool-1 and so on in creation order, and
        // getAndIncrement keeps the numbers unique even when threads are created concurrently.
        final AtomicLong count = (nameFormat != null) ? new AtomicLong(0) : null;
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = backingThreadFactory.newThread(runnable);
                if (nameFormat != null) {
                    thread.setName(String.format(nameFormat, count.getAndIncrement()));
                }
                if (daemon != null) {
                    thread.setDaemon(daemon);
                }
                if (priority != null) {
                    thread.setPriority(priority);
                }
                if (uncaughtExceptionHandler != null) {
                    thread.setUncaughtExceptionHandler(uncaughtExceptionHandler);
                }
                return thread;
            }
        };
    }
}
