/*
 * Turns iBeacon scan results into a run or stop state for a location task. start registers
 * beaconListener with the Bluetooth signal manager on the task handler's looper, but only while
 * Bluetooth is enabled; stop unregisters it. Each scan result sets taskState to 1 only when the
 * first connected iBeacon has the sub device type held in the shared store. The controller
 * callback is told whenever that state differs from the previous one, which is kept in
 * taskPriority.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.bean.bluetooth.AmapBluetoothIBeacon;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.bluetooth.AmapIBeaconListener;

import java.util.List;

public class BluetoothIBeaconTask extends LocationTask {
    /**
     * Shared collection settings: timeoutMs sets the scan interval and subDeviceType is the type a
     * connected beacon must match.
     */
    public BluetoothColInfo store;

    public BluetoothIBeaconTask(AmapLooper handlerThread, ControllerCallback listener, BluetoothColInfo store) {
        super(handlerThread, listener);
        this.store = store;
    }

    public AmapIBeaconListener beaconListener = new AmapIBeaconListener() {

        @Override
        public long getInterval() {
            return store.timeoutMs;
        }

        @Override
        public void onBluetoothChanged(int type, List<AmapBluetooth> bluetoothList) {
            // A null or empty scan result leaves both taskState and taskPriority unchanged.
            if (bluetoothList == null || bluetoothList.size() <= 0) {
                return;
            }
            boolean connectable = false;
            int subType = 0;
            // 取第一个已连接的 iBeacon
            for (int i = 0; i < bluetoothList.size(); i++) {
                AmapBluetooth bluetooth = bluetoothList.get(i);
                if (bluetooth instanceof AmapBluetoothIBeacon && ((AmapBluetoothIBeacon) bluetooth).connected){
                    connectable = true;
                    subType  = ((AmapBluetoothIBeacon)bluetooth).subDeviceType;
                    break;
                }
            }
            // 1：运行，0：停止
            taskState = connectable && subType == store.subDeviceType ? 1 : 0;
            // taskPriority holds the previous scan's state, so onStateChanged fires only on a
            // transition; for example 0 then 1 notifies once, and a second 1 does not.
            if (taskPriority != taskState) {
                listener.onStateChanged();
            }
            taskPriority = taskState;
        }

        @Override
        public int getBluetoothType() {
            return 2;
        }
    };

    @Override
    public void start() {
        if (AmapContext.getSignalManager().getBluetooth().isBluetoothEnable()) {
            AmapContext.getSignalManager().getBluetooth().requestIBeaconUpdate(beaconListener, handler.getLooper());
        }
    }

    @Override
    public void stop() {
        AmapContext.getSignalManager().getBluetooth().removeIBeaconUpdate(beaconListener);
    }

    @Override
    public boolean isRunning() {
        return taskState == 1;
    }
}
