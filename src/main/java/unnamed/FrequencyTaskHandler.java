/*
 * Runs the task processors again and again on a Looper thread at a fixed rate, with message 2 as
 * the tick. onLoad loads the processors and posts the first tick. Each onProcess then runs the
 * processors once and posts the next tick after whatever time is left of the interval.
 */
package unnamed;

import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.sophon.securitydefence.service.SecurityDefenceService;

import java.util.ArrayList;

public class FrequencyTaskHandler extends TaskHandler {
    public static final String logTag2 = "z";
    public long regularIntervalMillis = -1;

    public FrequencyTaskHandler(@NonNull Looper looper, ArrayList<TaskConfig> dataProcessors, float repeat) {
        super(looper, dataProcessors);
        if (repeat != 0) {
            // Turns a rate in runs per second into a period: repeat 4 gives 1000 / 4 = 250 ms. A
            // repeat of 0 keeps -1, so every tick is posted again at once.
            this.regularIntervalMillis = (long) (1000 / repeat);
            new StringBuilder().append("regularTime: ").append(this.regularIntervalMillis).append(", frequency:").append(repeat);
        }
    }
    @Override
    public void onLoad() {
        loadProcessors();
        this.sendEmptyMessage(2);
    }

    @Override
    public void onCreate() {
        createProcessors();
    }

    @Override
    public void onUnload() {
        unloadProcessors();
    }

    @Override
    public void onProcess() {
        // If the loaded flag is clear, the tick is logged and dropped without posting another,
        // which ends the loop.
        if (!this.loaded) {
            SecurityDefenceService.getInstance().log(logTag2, Log.ERROR, "task handler is not running!");

            return;
        }
        long currentTime = System.currentTimeMillis();
        runProcessors();
        long difTime = System.currentTimeMillis() - currentTime;
        // Delay the next run so that runs are spaced by the regular interval
        difTime = this.regularIntervalMillis - difTime;
        // Example: with a 250 ms interval and a 90 ms run, the next tick waits 160 ms. A 300 ms
        // run gives -50, so the next tick is sent at once and nothing catches up.
        if (difTime <= 0)
            this.sendEmptyMessage(2);
        else
            this.sendEmptyMessageDelayed(2, difTime);

    }

    @Override
    public void onProcessorTriggered(TaskConfig processor) {
    }
}
