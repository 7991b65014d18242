package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** TaskLauncher runs startup tasks after their dependencies and waits for the ones it must. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskLauncherTest {
    static final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    abstract static class Task extends StartupInitializer<String> {
        final boolean onMain;
        final List<Class<? extends Startup<?>>> deps;
        Object fromDependency;

        @SafeVarargs
        Task(boolean onMain, Class<? extends Startup<?>>... deps) {
            this.onMain = onMain;
            this.deps = Arrays.asList(deps);
        }

        @Override public boolean callCreateOnMainThread() { return onMain; }
        @Override public boolean waitOnMainThread() { return true; }
        @Override public List<Class<? extends Startup<?>>> dependencies() { return deps; }
        @Override public void onDependencyCompleted(Startup<?> startup, Object result) { fromDependency = result; }

        @Override
        public String create(Context context) {
            if (!onMain) {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            String name = getClass().getSimpleName();
            log.add(name);
            return name + "-result";
        }
    }

    static class Slow extends Task { Slow() { super(false); } }
    static class First extends Task { First() { super(true); } }
    static class Main extends Task { Main() { super(true, Slow.class); } }
    static class Loop1 extends Task { Loop1() { super(true, Loop2.class); } }
    static class Loop2 extends Task { Loop2() { super(true, Loop1.class); } }

    private static TaskLauncher launch(Task... tasks) {
        TaskLauncher.Builder builder = new TaskLauncher.Builder();
        for (Task task : tasks) {
            builder.addTask(task);
        }
        return builder.build(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tasksRunAfterTheirDependenciesAndAwaitWaitsForBackgroundOnes() {
        log.clear();
        TaskResultRegistry.getInstance().clearResults();
        Main main = new Main();
        TaskLauncher launcher = launch(main, new Slow(), new First());
        launcher.start();
        launcher.awaitCompletion();

        assertEquals(Arrays.asList("First", "Slow", "Main"), log);
        assertEquals("Slow-result", main.fromDependency);

        log.clear();
        TaskResultRegistry.getInstance().clearResults();
        launcher = launch(new Slow());
        launcher.start();
        assertFalse(log.contains("Slow"));
        launcher.awaitCompletion();
        assertTrue(log.contains("Slow"));
    }

    @Test
    public void aTaskWithAKeptResultIsNotCreatedAgain() {
        log.clear();
        TaskResultRegistry.getInstance().clearResults();
        TaskResultRegistry.getInstance().putResult(First.class, new ResultModel<>("kept"));
        launch(new First()).start();
        assertTrue(log.isEmpty());

        TaskResultRegistry.getInstance().removeResult(First.class);
        launch(new First()).start();
        assertEquals(Collections.singletonList("First"), log);
    }

    @Test
    public void aCycleOrAMissingDependencyIsRefused() {
        for (Task[] tasks : new Task[][] {{new Loop1(), new Loop2()}, {new Main()}}) {
            try {
                launch(tasks).start();
                fail();
            } catch (IllegalStateException expected) {
            }
        }
    }
}
