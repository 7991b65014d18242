/*
 * Starts and stops scanning on the inherited handler's looper. If UploadLimiter reports the
 * configured cd as exceeded, start just calls startScan. Otherwise it reports the CPU hardware
 * line and builds a GatherManager, then starts it either directly or through a TaskScheduler when
 * the strategy type is positive. The listener's onRestart calls startScan again. stop stops the
 * scheduler first, then the manager's tasks and gathering, and then releases it.
 */
package unnamed;

import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.FileUtils;

import java.io.File;
import java.util.List;

public class ConeGatherService extends ScanServiceBase {
    public GatherManager scanner;
    public TaskScheduler fallbackScanner;
    /**
     * Passed to the GatherManager built in start; its onRestart calls back into startScan through
     * restartScan.
     */
    public GatherListener scanCallback = new GatherListener() {
        @Override
        public void onRestart() {
            ConeGatherService.restartScan(ConeGatherService.this);
        }
    };

    public static void restartScan(ConeGatherService service) {
        service.startScan();
    }

    @Override
    public void start() {
        // Without a handler there is no looper to build the manager or scheduler on, so start logs
        // and returns.
        if (handler == null) {
            ALLog.w("GatherCone", "handler is null");
            return;
        }
        if (UploadLimiter.exceedsLimit(IceGatherConfig.cd)) {
            startScan();
        } else {
            reportHardwareInfo();
            scanner = new GatherManager(handler.getLooper(), scanCallback);
            LocationStrategyConfig strategy = IceGatherConfig.strategy;
            // A null strategy, or a type of zero or less, skips the scheduler and starts the
            // manager itself.
            if (strategy != null && strategy.type > 0) {
                fallbackScanner = new TaskScheduler(handler.getLooper(), scanner);
                fallbackScanner.start();
            } else {
                scanner.start();
            }
        }
    }

    @Override
    public void stop() {
        // Both fields stay null when start returned early or took the startScan branch, hence the
        // separate null checks.
        if (fallbackScanner != null) {
            fallbackScanner.stop();
        }
        if (scanner != null) {
            scanner.stopAllTasks();
            scanner.stopGather();
            scanner.release();
        }
    }

    // Reports the last "Hardware" line of /proc/cpuinfo
    public final void reportHardwareInfo() {
        try {
            List<String> lines = FileUtils.readLines(new File("/proc/cpuinfo"));
            if (lines == null) {
                return;
            }
            // Scans from the end so the last Hardware line wins; only that one line's bytes are
            // reported, and read failures are only logged.
            for (int i = lines.size() - 1; i >= 0; i--) {
                String line = lines.get(i);
                if (!line.contains("Hardware")) {
                    continue;
                }
                UpTunnel.reportBlockData(100724, line.getBytes());
                return;
            }
        } catch (Exception e) {
            ALLog.d(e);
        }
    }
}
