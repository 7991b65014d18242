/*
 * Describes one node of the startup dependency graph. A task names its dependencies by class or by
 * name and waits in await until countDown has marked each of its dependencyCount dependencies as
 * done. It gets each dependency's result through onDependencyCompleted. A blocking task releases
 * its dependants itself, through the Dispatcher given to addDispatcher.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * A startup task run by TaskLauncher: create runs after every dependency has completed, on the
 * calling thread or on the task's executor; its result is kept in TaskResultRegistry.
 */
public interface Startup<T> {
    T create(Context context);

    /** true: create runs on the thread that calls TaskLauncher.start. */
    boolean callCreateOnMainThread();

    /** true (for a task run off the calling thread): TaskLauncher.awaitCompletion waits for it. */
    boolean waitOnMainThread();

    List<Class<? extends Startup<?>>> dependencies();

    /** Dependencies by class name; when given, they stand in place of dependencies(). */
    List<String> dependencyNames();

    int dependencyCount();

    void onDependencyCompleted(Startup<?> startup, Object result);

    Executor getExecutor();

    /** true: the task releases its dependants itself, through the Dispatcher it was given. */
    boolean isBlocking();

    void addDispatcher(Dispatcher dispatcher);

    /** Blocks until every dependency has completed. */
    void await();

    /** One dependency has completed. */
    void countDown();
}
