/*
 * Builds a ThreadFactory that wraps a backing factory, or the default one, and applies the
 * configured name pattern, daemon flag, priority and uncaught-exception handler to each new
 * thread. Only the name pattern and priority have setters; the other options are public fields set
 * directly. Options left null keep whatever the backing factory set.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class ThreadFactoryBuilder {
   public String namePattern = null;
   public Boolean daemon = null;
   public Integer priority = null;
   public Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;
   public ThreadFactory backingThreadFactory = null;

   public ThreadFactoryBuilder setNamePattern(String nameFormat) {
      // Formatting with 0 checks the pattern now, so a bad pattern throws IllegalFormatException
      // here instead of on the first new thread.
      String.format(nameFormat, 0);
      this.namePattern = nameFormat;
      return this;
   }

   public ThreadFactoryBuilder setPriority(Integer threadPriority) {
      this.priority = threadPriority;
      return this;
   }

   public ThreadFactory build() {
      return builds(this);
   }

   /**
    * Options are copied at build time, so later changes to the builder do not affect a factory
    * already returned.
    */
   public static ThreadFactory builds(ThreadFactoryBuilder builder) {
      String namePattern = builder.namePattern;
      Boolean daemon = builder.daemon;
      Integer priority = builder.priority;
      Thread.UncaughtExceptionHandler handler = builder.uncaughtExceptionHandler;
      ThreadFactory backingThreadFactory = builder.backingThreadFactory;
      ThreadFactory factory;
      if (backingThreadFactory != null) {
         factory = backingThreadFactory;
      } else {
         factory = Executors.defaultThreadFactory();
      }

      final AtomicLong count;
      if (namePattern != null) {
         // Each built factory has its own counter from 0: "worker-%d" names threads worker-0,
         // worker-1 and so on.
         count = new AtomicLong(0L);
      } else {
         count = null;
      }

      return new ThreadFactory() {
         @Override
         public Thread newThread(Runnable runnable) {
            Thread thread = factory.newThread(runnable);
            if (namePattern != null) {
               String name = String.format(namePattern, count.getAndIncrement());
               thread.setName(name);
            }

            if (daemon != null) {
               thread.setDaemon(daemon);
            }

            if (priority != null) {
               thread.setPriority(priority);
            }

            if (handler != null) {
               thread.setUncaughtExceptionHandler(handler);
            }

            return thread;
         }
      };
   }
}
