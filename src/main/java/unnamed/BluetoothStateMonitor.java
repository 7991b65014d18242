/*
 * Reports Bluetooth changes through UpTunnel while registered. onPause registers a broadcast
 * receiver for connection-state, adapter-state and ACL connect and disconnect intents, and onStop
 * unregisters it; the registered flag makes repeated calls harmless. Each received intent is
 * turned into short text such as CONNECTED:name,address or OFF and sent as bytes under the number
 * 100800.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;

public class BluetoothStateMonitor extends GatherTask {

    /**
     * Set only after registerReceiver returns, so a failed registration leaves it false.
     */
    public boolean registered;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with other actions, including the ACL ones, leave this empty, and nothing is
            // reported for them.
            String message = "";
            if (intent.getAction().equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // With no device the text starts empty, so a connect event gives just CONNECTED:;
                // an unknown state keeps the bare name,address with no prefix.
                message = device != null ? device.getName() + "," + device.getAddress() : "";

                int currDevState = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
                switch (currDevState) {
                    case BluetoothAdapter.STATE_CONNECTED:
                        message = "CONNECTED:" + message;
                        break;
                    case BluetoothAdapter.STATE_CONNECTING:
                        message = "CONNECTING:" + message;
                        break;
                    case BluetoothAdapter.STATE_DISCONNECTED:
                        message = "DISCONNECTED:" + message;
                        break;
                    case BluetoothAdapter.STATE_DISCONNECTING:
                        message = "DISCONNECTING:" + message;
                        break;
                    default:
                        break;
                }
            } else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing EXTRA_STATE defaults to 0, which matches none of the cases, so nothing
                // is reported.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        message = "OFF";
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        message = "TURNING_OFF";
                        break;
                    case BluetoothAdapter.STATE_ON:
                        message = "ON";
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        message = "TURNING_ON";
                        break;
                    default:
                        break;
                }
            }

            if (!TextUtils.isEmpty(message)) {
                // getBytes uses the platform default charset.
                UpTunnel.reportBlockData(100800, message.getBytes());
            }
        }
    };

    public BluetoothStateMonitor(AmapLooper looper) {
        super(looper);
    }

    @Override
    public void onPause() {
        try {
            // Skipping registration when the flag is set avoids adding the same receiver twice on
            // repeated onPause calls.
            if (!registered) {
                IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
                intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
                ((Context) AmapContext.getContext()).registerReceiver(this.receiver, intentFilter);
            }
            registered = true;
        } catch (Exception e) {
            ALLog.d(e);
        }
    }


    @Override
    public void onStop() {
        try {
            if (this.registered) {
                ((Context) AmapContext.getContext()).unregisterReceiver(this.receiver);
            }
            // The flag is cleared only when unregistering did not throw; exceptions are logged and
            // swallowed.
            this.registered = false;
        } catch (Exception e) {
            ALLog.d(e);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

}
