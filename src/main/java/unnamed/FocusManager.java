/*
 * Holds the camera focus components and swaps the active focus strategy by mode. switchStrategy
 * cancels the current strategy, builds an auto strategy (mode 1) or a fixed strategy (mode 3) from
 * the stored context, callback, UI, params and handler, and returns it. Trigger, touch and cancel
 * calls forward to the current strategy and do nothing before one is set. getFocusDuration returns
 * the strategy's focus end time, or a default when none is set.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;

import com.autonavi.gdtaojin.camera.FocusUI;
import com.autonavi.gdtaojin.camera.IFocusStrategy;

/**
 * @Description: 对焦管理器
 */

public class FocusManager {

    public Context context;
    public FocusUI focusUI;
    public Handler handler;
    public FocusParams focusParams;
    public CameraWrapper focusCallback;
    public IFocusStrategy strategy;

    public FocusManager(Context context, CameraWrapper focusCallback, FocusUI focusUI, FocusParams focusParams, Handler handler) {
        this.context = context;
        this.focusUI = focusUI;
        this.focusCallback = focusCallback;
        this.focusParams = focusParams;
        this.handler = handler;
    }

    /**
     * Any mode other than 1 or 3 keeps the old strategy, already cancelled, and returns it; before
     * the first switch that return is null.
     */
    public IFocusStrategy switchStrategy(int focusMode) {
        if (strategy != null) {
            strategy.cancelFocus();
        }

        switch (focusMode) {
            case 1:
                strategy = new AutoFocusStrategy(context, focusCallback, focusUI, focusParams, handler);
                break;
            case 3:
                strategy = new FixedFocusStrategy(focusCallback, focusUI, focusParams, handler);
                break;
        }

        return strategy;
    }

    public void triggerFocus() {
        if (strategy != null) {
            strategy.operateFocus();
        }
    }

    public void onTouchFocus(MotionEvent motionEvent) {
        if (strategy != null) {
            strategy.executeFocus(motionEvent);
        }
    }

    public void cancelFocus() {
        if (strategy != null) {
            strategy.cancelFocus();
        }
    }

    public long getFocusDuration() {
        // 1100 is returned only while no strategy has been chosen.
        return strategy != null ? strategy.getFocusEndTime() : 1100;
    }
}
