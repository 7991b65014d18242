// Stand-in for the Amap location SDK's AmapContext (com.amap.location.support): the SDK's static
// entry to the host context, its handler threads, clock and signal sources. Devices are plain
// stand-ins (see signal/*): they keep listeners and report what Android's adapters say.
package com.amap.location.support;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.SystemClock;

import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.bluetooth.AmapIBeaconListener;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.storage.KeyValueStorerManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AmapContext {
    private static volatile Context context;
    private static final HandlerThreadManager HANDLERS = new HandlerThreadManager();
    private static final PlatformStatus PLATFORM = new PlatformStatus();
    private static final SignalManager SIGNALS = new SignalManager();

    private AmapContext() {
    }

    /** The host hands its context to the SDK when it starts the location service. */
    public static void init(Context host) {
        context = host.getApplicationContext() != null ? host.getApplicationContext() : host;
    }

    public static Object getContext() {
        return context;
    }

    /** Stores live in the host's preferences, so the host must have called init first. */
    public static KeyValueStorerManager getKeyValueStorerManager() {
        return new KeyValueStorerManager(context);
    }

    public static HandlerThreadManager getHandlerThreadManager() {
        return HANDLERS;
    }

    public static PlatformStatus getPlatformStatus() {
        return PLATFORM;
    }

    public static SignalManager getSignalManager() {
        return SIGNALS;
    }

    public static final class HandlerThreadManager {
        public AmapHandler createHandler(AmapLooper looper, android.os.Handler.Callback callback) {
            return new AmapHandler(looper, callback);
        }
    }

    public static final class PlatformStatus {
        public long getElapsedRealtime() {
            return SystemClock.elapsedRealtime();
        }

        public long getCurrentTimeMillis() {
            return System.currentTimeMillis();
        }
    }

    public static final class SignalManager {
        private final Bluetooth bluetooth = new Bluetooth();
        private final Gnss gnss = new Gnss();

        public Bluetooth getBluetooth() {
            return bluetooth;
        }

        public Gnss getGnss() {
            return gnss;
        }
    }

    /** Keeps the iBeacon listeners and their loopers; reports the adapter's on/off state. */
    public static final class Bluetooth {
        final Map<AmapIBeaconListener, AmapLooper> listeners = new ConcurrentHashMap<>();

        public boolean isBluetoothEnable() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled();
        }

        public void requestIBeaconUpdate(AmapIBeaconListener listener, AmapLooper looper) {
            listeners.put(listener, looper);
        }

        public void removeIBeaconUpdate(AmapIBeaconListener listener) {
            listeners.remove(listener);
        }
    }

    /** Keeps the NMEA and passive-fix listeners and their loopers. */
    public static final class Gnss {
        final Map<AmapNmeaListener, AmapLooper> nmeaListeners = new ConcurrentHashMap<>();
        final Map<AmapLocationListener, AmapLooper> passiveListeners = new ConcurrentHashMap<>();

        public void requestPassiveUpdates(AmapLocationListener listener, AmapLooper looper) {
            passiveListeners.put(listener, looper);
        }

        public void removePassiveUpdates(AmapLocationListener listener) {
            passiveListeners.remove(listener);
        }

        public void addNmeaListener(AmapNmeaListener listener, AmapLooper looper) {
            nmeaListeners.put(listener, looper);
        }

        public void removeNmeaListener(AmapNmeaListener listener) {
            nmeaListeners.remove(listener);
        }
    }
}
