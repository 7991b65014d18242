/*
 * Turns parameter strings pushed through IcecreamHostUtils into a running or idle task state,
 * between start and stop, which add and remove the listener. Each string is parsed on the task's
 * handler thread. Commands 0 and 1 mark the task running and schedule resetRunnable to make it
 * idle after IceGatherConfig.defaultLimit seconds. Other commands, except 3 and 4, make it idle at
 * once. taskState and taskPriority hold the new and the previous state, and the callback is told
 * when a command changes the state and every time the reset runs.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.icecream.IcecreamParamListener;
import com.amap.location.support.log.ALLog;

import org.json.JSONObject;

public class IceCreamModeController extends LocationTask {

    public IcecreamParamListener paramListener = new IcecreamParamListener() {
        @Override
        public void onParamChanged(final String str) {
            // The handler is read once into a local, so the null check and the post use the same
            // value; with no handler the string is dropped.
            AmapHandler currentHandler = handler;
            if (currentHandler != null) {
                currentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject params = new JSONObject(str);
                            // A missing or non-numeric poscol_cmd gives -1 and the string is
                            // ignored; malformed JSON throws and is only logged.
                            int cmd = params.optInt("poscol_cmd", -1);
                            if (cmd != -1) {
                                long combineModes = IceCreamModeController.combineModes(params.optInt("poscol_lowMode", 0), params.optInt("poscol_highMode", 0));
                                params.optInt("poscol_noused", 1);
                                params.optString("engien_col", "");
                                // Set for every command other than -1, including 3 and 4: elapsed
                                // realtime, the packed modes and poscol_naviid, separated by
                                // commas.
                                IceGatherConfig.extraInfo = AmapContext.getPlatformStatus().getElapsedRealtime() + "," + combineModes + "," + params.optString("poscol_naviid", "");
                                if (cmd != 3 && cmd != 4) {
                                    taskState = 0;
                                    if (cmd == 0 || cmd == 1) {
                                        taskState = 1;
                                        // Removing before posting leaves only one pending reset,
                                        // so a repeated 0 or 1 restarts the timeout; for example,
                                        // a defaultLimit of 30 gives a 30000 ms delay.
                                        handler.removeCallbacks(getResetRunnable(IceCreamModeController.this));
                                        handler.postDelayed(getResetRunnable(IceCreamModeController.this), IceGatherConfig.defaultLimit * 1000);
                                    }
                                    // taskPriority still holds the state from before this command,
                                    // so the callback fires only on a change.
                                    if (taskState != taskPriority) {
                                        listener.onStateChanged();
                                    }
                                    taskPriority = taskState;
                                }
                            }
                        } catch (Exception e) {
                            ALLog.e("ice_gather", e);
                        }
                    }
                });
            }
        }
    };

    public static Runnable getResetRunnable(IceCreamModeController iceCreamModeController) {
        return iceCreamModeController.resetRunnable;
    }

    public static long combineModes(int low, int high) {
        return packModes(low, high);
    }

    // high mode in the upper 32 bits, low mode in the lower 32 bits
    public static long packModes(int low, int high) {
        // Masking low with 0xFFFFFFFF stops sign extension from overwriting the upper half; for
        // example, low -1 and high 2 give 0x00000002FFFFFFFF.
        return (((long) high) << 32) | (((long) low) & 4294967295L);
    }

    public Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            // Both fields go to idle and the callback is always told, even when the state was
            // already idle.
            taskState = 0;
            taskPriority = taskState;
            listener.onStateChanged();
        }
    };

    public IceCreamModeController(AmapLooper amapLooper, ControllerCallback controllerCallback) {
        super(amapLooper, controllerCallback);
    }

    @Override
    public void start() {
        IcecreamHostUtils.addParamListener(paramListener);
    }

    @Override
    public void stop() {
        IcecreamHostUtils.removeParamListener(paramListener);
    }

    @Override
    public boolean isRunning() {
        // Running means state 1, which only commands 0 and 1 set.
        return taskState == 1;
    }
}
