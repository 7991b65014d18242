package unnamed;

import android.util.Log;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.Base64;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.GZipUtils;
import com.amap.location.support.util.TextUtils;
import com.google.flatbuffers.FlatBufferBuilder;

public class GatherManager {
    /**
     * Static and overwritten by every constructor, so all instances share the latest cache key.
     */
    public static String logTag = "ice_gather";

    public AmapHandler handler;
    public boolean started = false;

    public GatherListener listener;

    public PressureTask pressureTask;
    public AltitudeTask altitudeTask;
    public StepTask stepTask;
    public AudioTask audioTask;
    public NmeaCollector sensorTask;
    public BarometerTask barometerTask;
    public CellTask cellTask;
    public GnssTask gnssTask;
    public BluetoothTask bluetoothTask;
    public MotionTask motionTask;
    public LightTask lightTask;
    public MagneticTask magneticTask;
    public SignalSampler networkTask;
    public BluetoothStateMonitor timerTask;
    public GnssLocationCollector wifiTask;
    public ListenerBuffer telemetryTask;

    public AmapLocation lastLocation;
    public long lastGatherTime;
    public boolean hasGatherLimits;
    /**
     * Stays null unless apsUpTunnel is configured; every use checks for null.
     */
    public NetworkLocator uploadHelper;

    public GatherManager(AmapLooper looper, GatherListener listener) {
        logTag = IceGatherConfig.getCacheKey();
        this.listener = listener;

        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);

        // Any non-zero limit enables location-driven gathering. Without limits, shouldGather
        // always rejects, and start never registers for passive updates.
        hasGatherLimits = IceGatherConfig.ldis > 0 || IceGatherConfig.speedHigh > 0
                || IceGatherConfig.speedLow > 0 || IceGatherConfig.ltime > 0;

        if (IceGatherConfig.apsUpTunnel != null) {
            uploadHelper = new NetworkLocator(looper, IceGatherConfig.apsUpTunnel);
        }
    }

    /**
     * Uploads once per interval while started and reposts itself until the upload limit is hit.
     * The started check drops a run that was already queued before stopGather.
     */
    public Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            uploadSnapshot();
            if (UploadLimiter.exceedsLimit(IceGatherConfig.cd)) {
                stopAllTasks();
                stopGather();
                if (listener != null) {
                    listener.onGatherLimitReached();
                }
                return;
            }
            if (handler != null && IceGatherConfig.interval > 0) {
                handler.postDelayed(checkRunnable, IceGatherConfig.interval);
            }
        }
    };


    public AmapLocationListener locationListener = new AmapLocationListener("Gather_ColManager") {
        @Override
        public void onLocationChanged(AmapLocation location) {
            if (!GpsValidator.isValidGps(location)) {
                return;
            }
            long currentTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            if (!shouldGather(currentTime, location)) {
                return;
            }
            // 触发一次采集
            uploadSnapshot();
            // Updated only after a successful shouldGather, so the time and distance limits
            // measure from the last gather.
            lastLocation = location;
            lastGatherTime = currentTime;
            // Removing the pending check before reposting keeps a single periodic timer and
            // restarts it from this upload. With interval 30000 and an upload at 10s, the next
            // periodic upload moves to 40s.
            if (IceGatherConfig.interval > 0 && handler != null) {
                handler.removeCallbacks(checkRunnable);
                handler.postDelayed(checkRunnable, IceGatherConfig.interval);
            }

            if (UploadLimiter.exceedsLimit(IceGatherConfig.cd)) {
                stopAllTasks();
                stopGather();
                if (listener != null) {
                    listener.onGatherLimitReached();
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };


    public void start() {
        if (!started) {
            // Passive updates need the handler's looper, so a null handler disables location
            // triggers.
            if (handler != null && hasGatherLimits) {
                AmapContext.getSignalManager().getGnss().requestPassiveUpdates(locationListener, handler.getLooper());
            }
            DeviceInfo4.refresh();
            dispatchStart(false);
            if (IceGatherConfig.interval > 0 && handler != null) {
                // Posted rather than delayed, so the first snapshot goes out right at start.
                handler.post(checkRunnable);
            }
        }
        // Set even on a repeated call; the block above runs only on the first start after a stop.
        started = true;
    }


    /**
     * Walks the configured collectors in list order. A type without a task is logged and skipped,
     * so one bad entry does not stop the rest.
     */
    public final void dispatchStop(boolean isUpload) {
        for (CollectorConfig c : IceGatherConfig.collectors) {
            GatherTask task = getTask(c);
            if (task != null) {
                if (isUpload) {
                    task.onStart();
                } else {
                    task.onStop();
                }
            } else {
                ALLog.d(logTag, "采集实例对象NULl stop" + c.type);
            }
        }
    }

    public final void dispatchStart(boolean isUpload) {
        for (CollectorConfig c : IceGatherConfig.collectors) {
            GatherTask task = getTask(c);
            if (task != null) {
                if (isUpload) {
                    task.onResume();
                } else {
                    task.onPause();
                }
            } else {
                ALLog.d(logTag, "采集实例对象NULl start " + c.type);
            }
        }
    }

    public void stopAllTasks() {
        dispatchStop(true);
    }


    /**
     * Creates one task per type on first request and reuses it afterwards. An unknown type returns
     * null, which callers log. handler must be non-null here.
     */
    public final GatherTask getTask(CollectorConfig config) {
        GatherTask result = null;
        switch (config.type) {
            case 1:
                if (wifiTask == null) {
                    wifiTask = new GnssLocationCollector(handler.getLooper(), config);
                }
                result = wifiTask;
                break;
            case 3:
                if (cellTask == null) {
                    cellTask = new CellTask(handler.getLooper(), config);
                }
                result = cellTask;
                break;
            case 4:
                if (sensorTask == null) {
                    sensorTask = new NmeaCollector(handler.getLooper(), config);
                }
                result = sensorTask;
                break;
            case 5:
                if (barometerTask == null) {
                    barometerTask = new BarometerTask(handler.getLooper(), config);
                }
                result = barometerTask;
                break;
            case 6:
                if (gnssTask == null) {
                    gnssTask = new GnssTask(handler.getLooper(), config);
                }
                result = gnssTask;
                break;
            case 7:
                if (motionTask == null) {
                    motionTask = new MotionTask(handler.getLooper(), config);
                }
                result = motionTask;
                break;
            case 8:
                if (bluetoothTask == null) {
                    bluetoothTask = new BluetoothTask(handler.getLooper(), config);
                }
                result = bluetoothTask;
                break;
            case 9:
                if (lightTask == null) {
                    lightTask = new LightTask(handler.getLooper(), config);
                }
                result = lightTask;
                break;
            case 10:
                if (magneticTask == null) {
                    magneticTask = new MagneticTask(handler.getLooper(), config);
                }
                result = magneticTask;
                break;
            case 11:
                if (networkTask == null) {
                    networkTask = new SignalSampler(handler.getLooper(), config);
                }
                result = networkTask;
                break;
            case 12:
                if (altitudeTask == null) {
                    altitudeTask = new AltitudeTask(handler.getLooper(), config);
                }
                result = altitudeTask;
                break;
            case 13:
                if (pressureTask == null) {
                    pressureTask = new PressureTask(handler.getLooper(), config);
                }
                result = pressureTask;
                break;
            case 14:
                if (stepTask == null) {
                    stepTask = new StepTask(handler.getLooper(), config);
                }
                result = stepTask;
                break;
            case 15:
                if (timerTask == null) {
                    timerTask = new BluetoothStateMonitor(handler.getLooper());
                }
                result = timerTask;
                break;
            case 16:
                if (audioTask == null) {
                    audioTask = new AudioTask(handler.getLooper(), config);
                }
                result = audioTask;
                break;
            case 17:
                if (telemetryTask == null) {
                    telemetryTask = new ListenerBuffer(handler.getLooper(), config);
                }
                result = telemetryTask;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Clears started so a queued checkRunnable returns without uploading.
     */
    public void release() {
        started = false;
        stepTask = null;
        pressureTask = null;
        altitudeTask = null;
        sensorTask = null;
        barometerTask = null;
        cellTask = null;
        gnssTask = null;
        lightTask = null;
        magneticTask = null;
        networkTask = null;

        if (bluetoothTask != null) {
            bluetoothTask.release();
            bluetoothTask = null;
        }
        if (motionTask != null) {
            motionTask.destroy();
        }

        if (uploadHelper != null) {
            uploadHelper.release();
        }

        timerTask = null;
        audioTask = null;
    }


    /**
     * Runs from both checkRunnable and the location listener, so it is synchronized so that two
     * snapshots never build and report at the same time. Each collector writes its part into one
     * shared builder, and a part left at -1 is absent and not added.
     */
    public final synchronized void uploadSnapshot() {
        try {
            FlatBufferBuilder builder = new FlatBufferBuilder();
            int wifiOffset = -1;
            if (wifiTask != null) {
                wifiOffset = wifiTask.collectBatch(builder);
            }
            int pressureOffset = -1;
            if (pressureTask != null) {
                pressureOffset = pressureTask.serialize(builder);
            }

            int altOffset = -1;
            if (altitudeTask != null) {
                altOffset = altitudeTask.serialize(builder);
            }

            int sensorOffset = -1;
            if (sensorTask != null) {
                sensorOffset = sensorTask.writeRecords(builder);
            }

            int cellOffset = -1;
            if (cellTask != null) {
                cellOffset = cellTask.serialize(builder);
            }

            int baroOffset = -1;
            if (barometerTask != null) {
                baroOffset = barometerTask.serialize(builder);
            }

            int gnssOffset = -1;
            if (gnssTask != null) {
                gnssOffset = gnssTask.serialize(builder);
            }
            int btOffset = -1;
            if (bluetoothTask != null) {
                btOffset = bluetoothTask.serialize(builder);
            }
            int motionOffset = -1;
            if (motionTask != null) {
                motionOffset = motionTask.serialize(builder);
            }
            int lightOffset = -1;
            if (lightTask != null) {
                lightOffset = lightTask.serialize(builder);
            }
            int magneticOffset = -1;
            if (magneticTask != null) {
                magneticOffset = magneticTask.serialize(builder);
            }

            int networkOffset = -1;
            if (networkTask != null) {
                networkOffset = networkTask.extractFeatures(builder);
            }

            int stepOffset = -1;
            if (stepTask != null) {
                stepOffset = stepTask.serialize(builder);
            }

            int telemetryInt = -1;
            if (telemetryTask != null) {
                telemetryInt = telemetryTask.buildFlatBuffer(builder);
            }

            // createString needs a non-null value, so a missing version or header is written as an
            // empty string.
            int versionStart = builder.createString(TextUtils.isEmpty(IceGatherConfig.version)? "" : IceGatherConfig.version);
            int headerStart = builder.createString(TextUtils.isEmpty(DeviceInfo4.getHeader()) ? "" : DeviceInfo4.getHeader());

            int timezone = DeviceInfo4.getFlags();
            int deviceInfoSource = -1;
            // The device info table is built only when the flags value is 0; otherwise it stays -1
            // and is not attached.
            if (timezone == 0) {
                int deviceInfoVer = builder.createString("V4");
                int deviceInfoManufacturer = builder.createString(HeaderConfig.getManufacturer());
                int deviceInfoBrand = builder.createString(HeaderConfig.getDeviceMode());
                int device = builder.createString(HeaderConfig.getDiv());
                int product = builder.createString(HeaderConfig.getProductVersion());
                int mockLocation = builder.createString("");
                int mockHeader = HeaderConfig.getSystemVersionInt();
                deviceInfoSource = FlatTableBuilder.createTable(builder, deviceInfoVer, deviceInfoManufacturer, deviceInfoBrand, mockHeader, device, product, mockLocation);
            }

            // FlatBuffers forbids creating strings or child tables while a table is open, so every
            // offset above must be built before startRouteTable.
            RouteTableBuilder.startRouteTable(builder);
            RouteTableBuilder.addId(builder, AmapContext.getPlatformStatus().getElapsedRealtime());
            RouteTableBuilder.addTimestamp(builder, AmapContext.getPlatformStatus().getCurrentTimeMillis());
            RouteTableBuilder.addStartPoint(builder, versionStart);
            RouteTableBuilder.addHeader(builder, headerStart);
            RouteTableBuilder.addFlags(builder, timezone);
            if (deviceInfoSource > 0) {
                RouteTableBuilder.addExtras(builder, deviceInfoSource);
            }

            if (wifiOffset > 0) {
                RouteTableBuilder.addEndPoint(builder, wifiOffset);
            }
            if (pressureOffset > 0) {
                RouteTableBuilder.addEndIcon(builder, pressureOffset);
            }
            if (altOffset > 0) {
                RouteTableBuilder.addStartIcon(builder, altOffset);
            }
            if (sensorOffset > 0) {
                RouteTableBuilder.addSegments(builder, sensorOffset);
            }
            if (cellOffset > 0) {
                RouteTableBuilder.addEvents(builder, cellOffset);
            }
            if (baroOffset > 0) {
                RouteTableBuilder.addLabels(builder, baroOffset);
            }
            if (gnssOffset > 0) {
                RouteTableBuilder.addTitles(builder, gnssOffset);
            }
            if (btOffset > 0) {
                RouteTableBuilder.addSubtitles(builder, btOffset);
            }
            if (motionOffset > 0) {
                RouteTableBuilder.addCodes(builder, motionOffset);
            }
            if (lightOffset > 0) {
                RouteTableBuilder.addNames(builder, lightOffset);
            }
            if (magneticOffset > 0) {
                RouteTableBuilder.addRefs(builder, magneticOffset);
            }

            if (networkOffset > 0) {
                RouteTableBuilder.addItems(builder, networkOffset);
            }

            if (stepOffset > 0) {
                RouteTableBuilder.addGroups(builder, stepOffset);
            }

            if (telemetryInt > 0) {
                RouteTableBuilder.addRoutes(builder, telemetryInt);
            }
            int finalTrofa = RouteTableBuilder.endRouteTable(builder);
            builder.finish(finalTrofa);
            // The Base64 text is what goes to both the block report and uploadHelper.
            byte[] bytes = builder.sizedByteArray();
            byte[] data = GZipUtils.compress(bytes);
            String b64 = Base64.encodeToString(data, 2);
            UpTunnel.reportBlockData(IceGatherConfig.configId, b64.getBytes());

            if (uploadHelper != null) {
                uploadHelper.start(b64);
            }
            // Counts toward the upload limit only after the report succeeded; a thrown exception
            // skips this line.
            UploadLimiter.recordUpload();
        } catch (Throwable throwable) {
            // 自定义协议采集与上传过程中出现了异常异常
            String msg = IceGatherConfig.name + " col error:" + Log.getStackTraceString(throwable);
            UpTunnel.reportEvent(190001, msg.getBytes());
            ALLog.e(logTag, msg);
        }
    }

    /**
     * Returns true only when gathering limits are configured and every set limit passes. ltime is
     * compared against the last gather time in milliseconds: with ltime 60000, a last gather at
     * 100000 and now 130000, the gap is 30000, so the fix is skipped. The distance check is
     * skipped while lastLocation is null. The speed check rejects speeds outside
     * speedLow..speedHigh once either bound is non-zero.
     */
    public final boolean shouldGather(long now, AmapLocation location) {
        if (!hasGatherLimits ||
                location == null ||
                ((IceGatherConfig.ltime > 0) && (now - lastGatherTime < IceGatherConfig.ltime)) ||
                ((IceGatherConfig.ldis > 0) && lastLocation != null && lastLocation.distanceTo(location) < IceGatherConfig.ldis) ||
                ((IceGatherConfig.speedHigh > 0 || IceGatherConfig.speedLow > 0)
                        && (location.getSpeed() > IceGatherConfig.speedHigh || location.getSpeed() < IceGatherConfig.speedLow))) {
            return false;
        }
        return true;
    }


    /**
     * Unregisters and stops tasks only when started, so repeated calls are harmless.
     */
    public void stopGather() {
        if (started) {
            if (handler != null) {
                handler.removeCallbacks(checkRunnable);
            }
            AmapContext.getSignalManager().getGnss().removePassiveUpdates(locationListener);
            dispatchStop(false);
        }
        started = false;
    }

    public void resumeGather() {
        dispatchStart(true);
    }

}
