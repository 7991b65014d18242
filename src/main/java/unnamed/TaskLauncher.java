/*
 * Startup orchestration over a dependency graph. sort checks and orders the tasks. start counts
 * into a latch the off-thread tasks that awaitCompletion must wait for, submits those tasks to
 * their executors, and then runs the on-thread ones. runTask creates or reuses each result before
 * release tells the dependants through each Startup's countDown. start must come before
 * awaitCompletion, and release reads the sorted store from whichever thread finishes a task.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Runs startup tasks in dependency order. start() hands the tasks that don't run on the calling
 * thread to their executors, then runs the others on the calling thread; each task first waits
 * for its dependencies. A task whose result TaskResultRegistry already holds is not created again.
 * awaitCompletion() blocks until every off-thread task with waitOnMainThread() has finished.
 */
public class TaskLauncher {
    private static final String TAG = "TaskLauncher";

    private final Context context;
    private final List<Startup<?>> startups;
    /**
     * Both are set by start() and read later by release and awaitCompletion.
     */
    private StartupSortStore sortStore;
    private CountDownLatch awaitLatch;

    TaskLauncher(Context context, List<Startup<?>> startups) {
        this.context = context;
        this.startups = startups;
    }

    public static class Builder {
        private final List<Startup<?>> startups = new ArrayList<>();

        public Builder addTask(Startup<?> startup) {
            startups.add(startup);
            return this;
        }

        public TaskLauncher build(Context context) {
            // Copies the list, so tasks added after build do not reach this launcher.
            return new TaskLauncher(context, new ArrayList<>(startups));
        }
    }

    public void start() {
        // Sorting first means a duplicate, a missing dependency or a cycle throws before any task
        // runs.
        sortStore = sort(startups);
        int awaitCount = 0;
        for (Startup<?> startup : sortStore.getResult()) {
            if (!startup.callCreateOnMainThread() && startup.waitOnMainThread()) {
                awaitCount++;
            }
        }
        // The latch is built before any task is submitted, since submitted tasks count it down;
        // with no counted tasks, awaitCompletion returns at once.
        awaitLatch = new CountDownLatch(awaitCount);
        final Dispatcher dispatcher = new Dispatcher() {
            @Override
            public void dispatch(Startup<?> startup, Object result) {
                release(startup, result);
            }
        };
        for (final Startup<?> startup : sortStore.getResult()) {
            startup.addDispatcher(dispatcher);
            if (!startup.callCreateOnMainThread()) {
                startup.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runTask(startup, dispatcher);
                        } finally {
                            // In finally, so the latch drops even when runTask throws, and
                            // awaitCompletion does not hang on a failed task.
                            if (startup.waitOnMainThread()) {
                                awaitLatch.countDown();
                            }
                        }
                    }
                });
            }
        }
        for (Startup<?> startup : sortStore.getResult()) {
            // These run after every off-thread task is submitted; one that depends on an
            // off-thread task blocks the calling thread in startup.await() until released.
            if (startup.callCreateOnMainThread()) {
                runTask(startup, dispatcher);
            }
        }
    }

    public void awaitCompletion() {
        if (awaitLatch == null) {
            throw new IllegalStateException("start() has not been called");
        }
        try {
            awaitLatch.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, possibly before every counted task has finished,
            // with the flag restored.
            Thread.currentThread().interrupt();
        }
    }

    @SuppressWarnings("unchecked")
    private void runTask(Startup<?> startup, Dispatcher dispatcher) {
        startup.await();
        // getClass() yields a raw Startup class, so the cast passes through Class<?> to reach the
        // key type.
        Class<? extends Startup<?>> key = (Class<? extends Startup<?>>) (Class<?>) startup.getClass();
        TaskResultRegistry registry = TaskResultRegistry.getInstance();
        Object result;
        // A result already stored under this class skips create and is passed on as it is.
        if (registry.hasResult(key)) {
            result = registry.<Object>getResult(key);
        } else {
            try {
                result = startup.create(context);
                registry.putResult(key, new ResultModel<>(result));
            } catch (RuntimeException e) {
                // On the calling thread the failure is the caller's; off it, dependants still run.
                if (startup.callCreateOnMainThread()) {
                    throw e;
                }
                // The failure is logged and null is dispatched, so dependants receive a null
                // result instead of never being released.
                Log.e(TAG, startup.getClass().getName() + " failed", e);
                result = null;
            }
        }
        // A blocking task is not dispatched here, so runTask releases none of its dependants.
        if (!startup.isBlocking()) {
            dispatcher.dispatch(startup, result);
        }
    }

    // Each dependant hears of the completed task once, then has one dependency fewer to wait for.
    private void release(Startup<?> startup, Object result) {
        List<String> children = sortStore.getStartupChildrenMap().get(startup.getClass().getName());
        if (children == null) {
            return;
        }
        for (String name : children) {
            Startup<?> child = sortStore.getStartupMap().get(name);
            // The result is handed over before countDown, so it is in place by the time the
            // dependant stops waiting.
            child.onDependencyCompleted(startup, result);
            child.countDown();
        }
    }

    static List<String> dependencyNames(Startup<?> startup) {
        List<String> names = startup.dependencyNames();
        // Explicit names win when non-empty; otherwise the class names from dependencies() are
        // used, and with neither the list is empty, giving an in-degree of 0.
        if (names != null && !names.isEmpty()) {
            return names;
        }
        List<String> result = new ArrayList<>();
        List<Class<? extends Startup<?>>> classes = startup.dependencies();
        if (classes != null) {
            for (Class<? extends Startup<?>> c : classes) {
                result.add(c.getName());
            }
        }
        return result;
    }

    /**
     * Orders the tasks so that each comes after its dependencies (otherwise in the order added).
     * A task added twice, a dependency that was not added and a cycle are errors.
     */
    static StartupSortStore sort(List<Startup<?>> startups) {
        Map<String, Startup<?>> startupMap = new LinkedHashMap<>();
        for (Startup<?> startup : startups) {
            // Keyed by class name in insertion order, so ready tasks come out in the order added;
            // put returning a value means the name was already present.
            if (startupMap.put(startup.getClass().getName(), startup) != null) {
                throw new IllegalStateException(startup.getClass().getName() + " was added twice");
            }
        }
        Map<String, Integer> inDegree = new HashMap<>();
        Map<String, List<String>> childrenMap = new HashMap<>();
        for (Map.Entry<String, Startup<?>> entry : startupMap.entrySet()) {
            List<String> deps = dependencyNames(entry.getValue());
            // A dependency listed twice counts twice, and the task also appears twice among its
            // children, so both decrements still bring it to zero.
            inDegree.put(entry.getKey(), deps.size());
            for (String dep : deps) {
                if (!startupMap.containsKey(dep)) {
                    throw new IllegalStateException(entry.getKey() + " depends on " + dep + ", which was not added");
                }
                List<String> children = childrenMap.get(dep);
                if (children == null) {
                    children = new ArrayList<>();
                    childrenMap.put(dep, children);
                }
                children.add(entry.getKey());
            }
        }
        Deque<String> ready = new ArrayDeque<>();
        for (String name : startupMap.keySet()) {
            if (inDegree.get(name) == 0) {
                ready.add(name);
            }
        }
        List<Startup<?>> result = new ArrayList<>();
        // A with no dependencies, then B and C both depending on A, start at in-degrees 0, 1 and
        // 1; taking A drops B and C to 0, giving A, B, C.
        while (!ready.isEmpty()) {
            String name = ready.poll();
            result.add(startupMap.get(name));
            List<String> children = childrenMap.get(name);
            if (children != null) {
                for (String child : children) {
                    int left = inDegree.get(child) - 1;
                    inDegree.put(child, left);
                    if (left == 0) {
                        ready.add(child);
                    }
                }
            }
        }
        // Tasks on or behind a cycle never reach zero: B and C depending on each other stay at 1
        // and are reported, sorted, as [B, C].
        if (result.size() != startupMap.size()) {
            List<String> left = new ArrayList<>();
            for (Map.Entry<String, Integer> entry : inDegree.entrySet()) {
                if (entry.getValue() > 0) {
                    left.add(entry.getKey());
                }
            }
            Collections.sort(left);
            throw new IllegalStateException("circular dependency among " + left);
        }
        return new StartupSortStore(result, startupMap, childrenMap);
    }
}
