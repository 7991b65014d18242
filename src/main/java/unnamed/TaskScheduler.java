/*
 * Builds location-gathering tasks from the bit flags in IceGatherConfig.strategy and turns their
 * running states into gather decisions for the GatherManager. Every task gets the same
 * taskCallback, so a state change in any task runs checkActiveTasks and then evaluateTasks. When
 * every task runs, a snapshot upload is requested; once one stops, gathering stops at once or
 * after a delay of continueColTime through checkRunnable on the handler. The activeTasks subset
 * separately chooses between resumeGather and stopAllTasks.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskScheduler {
    public ControllerCallback taskCallback;
    public Runnable checkRunnable;
    public GatherManager listener;
    public List<LocationTask> tasks;
    public List<LocationTask> activeTasks;
    public AmapHandler handler;
    /**
     * Starts true, so idle tasks are ignored until all tasks have run together once; cleared when
     * all run, set again while a delayed stop is pending.
     */
    public boolean delayScheduled;

    /**
     * Static forwarders to the instance members, for callers holding a scheduler reference.
     */
    public static void runEvaluate(TaskScheduler scheduler) {
        scheduler.evaluateTasks();
    }

    public static GatherManager getListener(TaskScheduler scheduler) {
        return scheduler.listener;
    }

    public static void runActiveCheck(TaskScheduler scheduler) {
        scheduler.checkActiveTasks();
    }

    public TaskScheduler(AmapLooper looper, GatherManager listener) {
        this.tasks = new ArrayList<>();
        this.activeTasks = new ArrayList<>();
        this.delayScheduled = true;
        this.taskCallback = new ControllerCallback() {
            @Override
            public void onStateChanged() {
                checkActiveTasks();
                evaluateTasks();
            }
        };
        this.checkRunnable = new Runnable() {
            @Override
            public void run() {
                TaskScheduler.this.listener.stopGather();
            }
        };
        IceGatherConfig.getCacheKey();

        // The handler must exist before createTasks, which hands its looper to every task.
        this.handler = AmapContext
                .getHandlerThreadManager()
                .createHandler(looper, null);

        this.listener = listener;
        this.createTasks();
    }

    public void start() {
        Iterator iterator = this.tasks.iterator();
        while (iterator.hasNext()) {
            ((LocationTask) iterator.next()).start();
        }
    }

    /**
     * Each set bit in strategy.type adds one task in ascending bit order, and the same bit in
     * cacheType also puts it in activeTasks. E.g. type 5 with cacheType 4 gives
     * GnssPassiveStrategy and CityAreaStrategy, only the latter active. A cacheType bit without
     * its type bit adds nothing.
     */
    public final void createTasks() {
        int iceType = IceGatherConfig.strategy.type;
        int cacheIceType = IceGatherConfig.strategy.cacheType;
        if ((iceType & 1) == 1) {
            GnssPassiveStrategy gnssStrategy = new GnssPassiveStrategy(handler.getLooper(), this.taskCallback, IceGatherConfig.strategy.gpsLoseTime, IceGatherConfig.strategy.gpsCheckType);
            this.tasks.add(gnssStrategy);
            if ((cacheIceType & 1) == 1) {
                this.activeTasks.add(gnssStrategy);
            }
        }
        if ((iceType & 2) == 2) {
            SceneStrategy scanStrategy = new SceneStrategy(handler.getLooper(), this.taskCallback, IceGatherConfig.strategy.scene);
            this.tasks.add(scanStrategy);
            if ((cacheIceType & 2) == 2) {
                this.activeTasks.add(scanStrategy);
            }
        }
        if ((iceType & 4) == 4) {
            CityAreaStrategy networkStrategy = new CityAreaStrategy(handler.getLooper(), this.taskCallback, IceGatherConfig.strategy.hasCity, IceGatherConfig.strategy.areaInfo);
            this.tasks.add(networkStrategy);
            if ((cacheIceType & 4) == 4) {
                this.activeTasks.add(networkStrategy);
            }
        }
        if ((iceType & 8) == 8) {
            IceCreamModeController mode = new IceCreamModeController(handler.getLooper(), this.taskCallback);
            this.tasks.add(mode);
            if ((cacheIceType & 8) == 8) {
                this.activeTasks.add(mode);
            }
        }
        if ((iceType & 32) == 32) {
            LocationGatherer wifiTask = new LocationGatherer(handler.getLooper(), this.taskCallback);
            this.tasks.add(wifiTask);
            if ((cacheIceType & 32) == 32) {
                this.activeTasks.add(wifiTask);
            }
        }
        if ((iceType & 64) == 64) {
            GnssSpeedJumpStrategy speedStrategy = new GnssSpeedJumpStrategy(handler.getLooper(), this.taskCallback, IceGatherConfig.strategy.mutationSpeed, IceGatherConfig.strategy.mutationMaxSpeed);
            this.tasks.add(speedStrategy);
            if ((cacheIceType & 64) == 64) {
                this.activeTasks.add(speedStrategy);
            }
        }
        if ((iceType & 128) == 128) {
            SceneLocationGatherer locationSceneStrategy = new SceneLocationGatherer(handler.getLooper(), this.taskCallback, IceGatherConfig.strategy.locScene, IceGatherConfig.strategy.locConfidence);
            this.tasks.add(locationSceneStrategy);
            if ((cacheIceType & 128) == 128) {
                this.activeTasks.add(locationSceneStrategy);
            }
        }
        if ((iceType & 256) == 256) {
            BluetoothIBeaconTask iBeaconStrategy = new BluetoothIBeaconTask(handler.getLooper(), this.taskCallback, IceGatherConfig.strategy.blueInfo);
            this.tasks.add(iBeaconStrategy);
            if ((cacheIceType & 256) == 256) {
                this.activeTasks.add(iBeaconStrategy);
            }
        }
        if ((iceType & 512) == 512) {
            ModeTask mode = new ModeTask(handler.getLooper(), this.taskCallback);
            this.tasks.add(mode);
            if ((cacheIceType & 512) == 512) {
                this.activeTasks.add(mode);
            }
        }
        if ((iceType & 1024) == 1024) {
            BroadcastTimeoutController mode = new BroadcastTimeoutController(handler.getLooper(), this.taskCallback);
            this.tasks.add(mode);
            if ((cacheIceType & 1024) == 1024) {
                this.activeTasks.add(mode);
            }
        }
    }

    /**
     * Also removes a pending checkRunnable, so no delayed stopGather runs after stopping.
     */
    public void stop() {
        Iterator iterator = this.tasks.iterator();
        while (iterator.hasNext()) {
            ((LocationTask) iterator.next()).stop();
        }
        AmapHandler asyncHandler = this.handler;
        if (asyncHandler != null) {
            asyncHandler.removeCallbacks(this.checkRunnable);
        }
    }

    /**
     * The tasks count as running only if every one reports isRunning; the loop stops at the first
     * idle task, and an empty list returns early.
     */
    public final void evaluateTasks() {
        boolean isRunning = false;
        if (this.tasks.size() <= 0) {
            return;
        }
        Iterator<LocationTask> iterator = this.tasks.iterator();
        while (iterator.hasNext()) {
            isRunning = iterator.next().isRunning();
            if (!isRunning) {
                break;
            }
        }
        // All running: cancel any pending delayed stop, clear delayScheduled, request a snapshot
        // upload and bump counter 190101.
        if (isRunning) {
            this.delayScheduled = false;
            AmapHandler asyncHandler = this.handler;
            if (asyncHandler != null) {
                asyncHandler.removeCallbacks(this.checkRunnable);
            }
            this.listener.uploadSnapshotFor();
            UpTunnel.addCount(190101);
        } else if (IceGatherConfig.strategy.continueColTime <= 0 || this.delayScheduled) {
            if (!this.delayScheduled) {
                this.listener.stopGather();
            }
        } else {
            // Keep gathering for the configured time before stopping
            delayScheduled = true;
            // E.g. continueColTime 3000 posts checkRunnable with a 3000 delay; if all tasks run
            // again first, the branch above removes it, otherwise it calls stopGather.
            if (this.handler != null) {
                this.handler.removeCallbacks(this.checkRunnable);
                this.handler.postDelayed(this.checkRunnable, IceGatherConfig.strategy.continueColTime);
            }
        }
    }

    /**
     * Same all-running test over activeTasks only: all running resumes gathering and bumps counter
     * 190102, any idle task calls stopAllTasks, and an empty list does nothing.
     */
    public final void checkActiveTasks() {
        boolean isRunning = false;
        if (this.activeTasks.size() <= 0) {
            return;
        }
        Iterator<LocationTask> iterator = this.activeTasks.iterator();
        while (iterator.hasNext()) {
            isRunning = iterator.next().isRunning();
            if (!isRunning) {
                break;
            }
        }
        if (isRunning) {
            this.listener.resumeGather();
            UpTunnel.addCount(190102);
            return;
        }
        this.listener.stopAllTasks();
    }
}
