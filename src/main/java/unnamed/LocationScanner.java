/*
 * Collects location, Wi-Fi and cell data for the app. startGpsUpdates registers the static
 * locationListener for GPS fixes about once per second. That listener keeps the shared static
 * lastLocation current and reports provider events to Analytics, and stopGpsUpdates removes it.
 * startWifiScanning registers wifiScanReceiver and schedules scanRunnable, which requests a Wi-Fi
 * scan, calls uploadCells and then reposts itself. The receiver turns sorted scan results into
 * wifiJson, while uploadCells turns collectCellInfo output into cellsJson and an Analytics event.
 * The wifiRegistered and locationUpdating flags make repeated starts no-ops, and stopWifiScanning
 * nulls the managers that the scan path reads.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.RequiresApi;

import com.amap.api.location.AMapLocation;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lint's missing-permission check is suppressed for the whole class, so location, Wi-Fi and
 * telephony calls are not checked at build time; several of them are wrapped in try/catch and
 * logged instead.
 */
@SuppressLint("MissingPermission")
public class LocationScanner {

    public Context context;

    /**
     * Static, so every LocationScanner shares one manager; it stays null until startGpsUpdates
     * assigns it, and getLocationManager returns it as is.
     */
    public static LocationManager locationManager;
    /**
     * Static listener shared by all instances; its callbacks run on the main looper passed to
     * requestLocationUpdates.
     */
    public static LocationListener locationListener = new LocationListener() {
        // Holds the last status seen by onStatusChanged. It starts at -1, which matches none of
        // the three provider constants, so the first real status is always logged.
        public int previousStatus = -1;

        @Override
        public void onLocationChanged(Location location) {
            setLastLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            // A disabled provider clears the cached fix, so getLastLocation returns null until a
            // new location arrives.
            setLastLocation(null);
            try {
                JSONObject data = new JSONObject();
                data.put("onProviderDisabled", provider);
                data.put("msg", "当前GPS已禁用");
                Analytics.logEvent("native", "gps", data.toString());
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            Map<String, String> map = new ArrayMap<>();
            try {
                // getLocationManager returns null until startGpsUpdates has run. The exception
                // this causes is caught, and its message is sent under "error" in place of the
                // enabled fields.
                setLastLocation(getLocationManager().getLastKnownLocation(provider));
                map.put("onProviderEnabled", provider);
                map.put("msg", "当前GPS已开启");
            } catch (Exception e) {
                map.put("error", e.getMessage());
                Logger2.logStackTrace(e);
            }
            // Sent whether or not the lookup succeeded, and as a map, unlike the other callbacks,
            // which pass a JSON string to logEvent.
            Analytics.trackEvent("native", "gps",
                    map
                );
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Only a change from the previous status is logged, and repeats of the same status are
            // dropped. A status outside the three cases logs nothing but still updates
            // previousStatus.
            if (status != previousStatus) {
                switch (status) {
                    case LocationProvider.AVAILABLE:
                        try {
                            JSONObject data = new JSONObject();
                            data.put("onStatusChanged", provider + ":available");
                            data.put("msg", "当前GPS状态为可见状态");
                            Analytics.logEvent("native", "gps", data.toString());
                        } catch (Exception e) {
                            Logger2.logStackTrace(e);
                        }
                        break;
                    case LocationProvider.OUT_OF_SERVICE:
                        try {
                            JSONObject data = new JSONObject();
                            data.put("onStatusChanged", provider + ":out of service");
                            data.put("msg", "当前GPS状态为服务区外状态");
                            Analytics.logEvent("native", "gps", data.toString());
                        } catch (Exception e) {
                            Logger2.logStackTrace(e);
                        }
                        break;
                    case LocationProvider.TEMPORARILY_UNAVAILABLE:
                        try {
                            JSONObject data = new JSONObject();
                            data.put("onStatusChanged", provider + ",temp unavailable");
                            data.put("msg", "当前GPS状态为暂停服务状态");
                            Analytics.logEvent("native", "gps", data.toString());
                        } catch (Exception e) {
                            Logger2.logStackTrace(e);
                        }
                        break;
                }
            }
            previousStatus = status;
        }
    };

    /**
     * Cell results as a JSON array string. It stays empty until uploadCells finds at least one
     * valid cell, and it keeps its last value when a later scan finds none.
     */
    public String cellsJson = "";

    /**
     * Wi-Fi results as a JSON array string, replaced on every scan broadcast that passes the
     * checks in wifiScanReceiver.
     */
    public String wifiJson = "";

    public TelephonyManager telephonyManager;
    public WifiManager wifiManager;

    /**
     * True between startWifiScanning and stopWifiScanning. It blocks double registration and tells
     * the receiver whether results are still wanted.
     */
    public boolean wifiRegistered = false;
    public final BroadcastReceiver wifiScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (!action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                    return;
                }
                // stopWifiScanning clears this flag and nulls wifiManager, so a broadcast handled
                // after it is dropped here instead of reading a null manager.
                if (!isRegistered(LocationScanner.this)) {
                    return;
                }
                List<ScanResult> scanResults = getWifiManager(LocationScanner.this).getScanResults();
                // Sorted in place with signalComparator, so the JSON array lists the strongest
                // level first.
                Collections.sort(scanResults, signalComparator); //按信号强度排序

                StringBuilder data = new StringBuilder();
                JSONArray wifisArray = new JSONArray();
                for (ScanResult scanResult : scanResults) {
                    JSONObject item = new JSONObject();
                    String ssid;
                    // Null entries are skipped, so the array can be shorter than the scan list.
                    if (null != scanResult) {
                        String SSID = scanResult.SSID;
                        String BSSID = scanResult.BSSID;
                        int level = scanResult.level;
                        long timestamp = scanResult.timestamp;
                        int frequency = scanResult.frequency;
                        String capabilities = scanResult.capabilities;
                        if (null != SSID) {
                            // Every "_" in an SSID becomes "#&#", in the JSON "ssid" as well. For
                            // example, "home_5G" becomes "home#&#5G", so readers must reverse it.
                            ssid = SSID.replace("_", "#&#");
                        } else {
                            ssid = null;
                        }
                        item.put("ssid", ssid);
                        item.put("bssid", BSSID);
                        item.put("level", level);
                        item.put("timestamp", timestamp);
                        item.put("frequency", frequency);
                        item.put("capabilities", capabilities);
                        wifisArray.put(item);
                        data.append(",");
                        data.append(ssid);
                        data.append("_");
                        data.append(BSSID);
                        data.append("_");
                        data.append(level);
                        data.append("_");
                        data.append(timestamp);
                        data.append("_");
                        data.append(frequency);
                        data.append("_");
                        data.append(capabilities);
                    }
                }
                // Replaces wifiJson as a whole; a scan with no results yields "[]".
                setWifiJson(LocationScanner.this, wifisArray.toString());
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        }
    };

    /**
     * Orders by level, highest first. For lhs -40 and rhs -70, -40 is neither less than nor equal
     * to -70, so the result is -1 and -40 sorts first.
     */
    public Comparator<ScanResult> signalComparator = (lhs, rhs) -> (lhs.level < rhs.level) ? 1 : (lhs.level == rhs.level ? 0 : -1);

    /**
     * Set by startWifiScanning; it runs scanRunnable on the thread that called that method.
     */
    public Handler handler;

    public Runnable scanRunnable;

    /**
     * True once GPS updates have been requested; it stops startGpsUpdates from registering the
     * listener twice.
     */
    public boolean locationUpdating = false;

    public LocationScanner(Context context) {
        this.context = context;
    }

    public static LocationManager getLocationManager() {
        return locationManager;
    }

    /**
     * These criteria only pick the provider whose last known fix seeds lastLocation; the updates
     * themselves always come from the GPS provider.
     */
    public static Criteria createCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);  //设置是否要求精度
        criteria.setSpeedRequired(true);  //是否支持获取速度
        criteria.setCostAllowed(false);  //该条件和移动相关，是否允许运行移动网络运营商收费
        criteria.setBearingRequired(true);  //获取方向
        criteria.setAltitudeRequired(false);  //是否要求海拔
        criteria.setPowerRequirement(Criteria.POWER_MEDIUM);  //电量要求
        return criteria;
    }

    /**
     * Static cache of the newest fix, shared by all instances and written by the listener
     * callbacks and startGpsUpdates.
     */
    public static Location lastLocation;

    public static void sendLocationToNavi(AMapLocation location) {
        // A null fix is ignored rather than forwarded to the navigation service.
        if (null == location) {
            return;
        }
        SCTXServiceManager.getService(IAMapNaviService.class).setNewExtraGPSData(2, location);
    }

    /**
     * Returns the value it stored, so callers can assign and use it in one expression.
     */
    public static Location setLastLocation(Location lastLocation) {
        LocationScanner.lastLocation = lastLocation;
        return lastLocation;
    }

    public static Location getLastLocation() {
        return lastLocation == null?null:lastLocation;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static int countUsedGnssSatellites(GnssStatus gnssStatus) {
        int count = 0;
        try {
            int maxCount = gnssStatus.getSatelliteCount();
            for (int i = 0; i < maxCount; i++) {
                if (gnssStatus.usedInFix(i)) {
                    ++count;
                }
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
        return count;
    }

    public static int countUsedGpsSatellites(GpsStatus gpsStatus) {
        int count = 0;
        if (null != gpsStatus) {
            int maxCount = gpsStatus.getMaxSatellites();
            Iterator<GpsSatellite> iterator = gpsStatus.getSatellites().iterator();
            // The loop ends when the satellites run out or once count exceeds getMaxSatellites();
            // a null status gives 0.
            while (iterator.hasNext() && count <= maxCount) {
                if (iterator.next().usedInFix()) {
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * Sends each entry of the "commonds" array to LocationManager.sendExtraCommand, reading
     * "provider", "commmond" and an optional "extras" object. Returns false for a missing or empty
     * array. After the first command fails, later commands are not sent and the result stays
     * false; with three commands where the second fails, the third is skipped and the result is
     * false.
     */
    public boolean sendExtraCommands(JSONObject extraInfos) {
        JSONArray commands = extraInfos.optJSONArray("commonds");
        if (null == commands || commands.length() <= 0) {
            return false;
        }
        boolean success = true;
        for (int i = 0; i < commands.length(); ++i) {
            JSONObject command = commands.optJSONObject(i);
            String provider = command.optString("provider");
            String cmd = command.optString("commmond");
            JSONObject extras = command.optJSONObject("extras");
            if (null == extras) {
                // The success check comes first, so this short-circuits and skips the send once
                // any earlier command has failed.
                if (!success || !locationManager.sendExtraCommand(provider, cmd, null)) {
                    success = false;
                    continue;
                }
                success = true;
                continue;
            }
            Bundle extra = new Bundle();
            Iterator<String> iterator = extras.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // optString turns every extras value into a string, so a number such as 5 arrives
                // in the Bundle as "5".
                extra.putString(key, extras.optString(key));
            }
            if (!success || !locationManager.sendExtraCommand(provider, cmd, extra)) {
                success = false;
                continue;
            }
            success = true;
        }
        return success;
    }

    public String getCellsJson() {
        return cellsJson;
    }

    public void startGpsUpdates() {
        // gps 更新
        try {
            // Repeated calls after a successful start do nothing.
            if (locationUpdating) {
                return;
            }
            // Assigns the static manager, which the listener and stopGpsUpdates then use.
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // enabledOnly is true, so a disabled provider is never chosen; a null or empty result
            // skips the seeding below.
            String provider = locationManager.getBestProvider(createCriteria(), true);  //获取定位方式
            if (!TextUtils.isEmpty(provider)) {
                lastLocation = locationManager.getLastKnownLocation(provider); //预先获取最后的位置
            }

            // Updates come from the GPS provider at most every 1000 ms with no minimum distance,
            // delivered on the main looper. An exception here leaves locationUpdating false, so a
            // later call tries again.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener, Looper.getMainLooper()); //注册定位监听
            locationUpdating = true;
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    public void stopGpsUpdates() {
        // Does nothing before startGpsUpdates has assigned the manager. Because the manager and
        // listener are static, this stops updates for every instance.
        if (null != locationManager) {
            locationManager.removeUpdates(locationListener);
            locationUpdating = false;
        }
    }

    public static Handler getHandler(LocationScanner locationScanner) {
        return locationScanner.handler;
    }

    public static WifiManager getWifiManager(LocationScanner locationScanner) {
        return locationScanner.wifiManager;
    }

    public static void triggerCellUpload(LocationScanner locationScanner) {
        locationScanner.uploadCells();
    }

    public static boolean isRegistered(LocationScanner locationScanner) {
        return locationScanner.wifiRegistered;
    }

    public static String setWifiJson(LocationScanner locationScanner, String string) {
        locationScanner.wifiJson = string;
        return string;
    }

    public void startWifiScanning() {
        // Already registered: a second call neither registers the receiver again nor starts a
        // second scan loop.
        if (wifiRegistered) {
            return;
        }

        try {
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // wifi 更新
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION); // 扫完结果
            context.registerReceiver(wifiScanReceiver, intentFilter);
            wifiRegistered = true;

            // Handler() binds to the calling thread's looper, so startWifiScanning must run on a
            // thread that has one, and scanRunnable then runs there.
            handler = new Handler();
            scanRunnable = new Runnable() {
                @Override
                public void run() {
                    // start scan
                    getWifiManager(LocationScanner.this).startScan(); // 触发wifi扫描结果
                    // collect cells
                    triggerCellUpload(LocationScanner.this); // 扫描基站并上传
                    //repeat run
                    getHandler(LocationScanner.this).postDelayed(this, 3 * 60 * 1000); // 设置下一次的扫描行为, 3分钟扫描一次
                }
            };
            // The first run comes after one second. Each run then reposts itself every 180000 ms
            // until stopWifiScanning removes the pending post.
            handler.postDelayed(scanRunnable, 1000);
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    public void stopWifiScanning() {
        try {
            if (wifiRegistered) {
                // The flag is cleared before unregistering, so the receiver's isRegistered check
                // drops any result still being handled.
                wifiRegistered = false;
                context.unregisterReceiver(wifiScanReceiver);
                handler.removeCallbacks(scanRunnable);
                telephonyManager = null;
                // With telephonyManager null, collectCellInfo now fails internally and returns an
                // empty set until scanning restarts.
                wifiManager = null;
            }
        } catch (Exception e) {
            Logger2.logStackTrace(e);
        }
    }

    public String getWifiJson() {
        return wifiJson;
    }

    public final void uploadCells() {
        // A HashSet of JSON strings drops cells whose fields are all identical; its iteration
        // order, and so the array order, is not defined.
        Set<String> cells = new HashSet<>();
        cells.addAll(collectCellInfo());
        // When there are no valid cells, cellsJson and analytics are left untouched.
        if (cells.isEmpty()) {
            return;
        }
        JSONArray data = new JSONArray();
        for (String cells_item :
                cells) {
            try {
                // Each string came from JSONObject.toString in collectCellInfo, so parsing it back
                // gives the same fields.
                data.put(new JSONObject(cells_item));
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        }
        cellsJson = data.toString();
        if (!TextUtils.isEmpty(cellsJson)) {
            // 上传cell数据
            try {
                JSONObject info = new JSONObject();
                info.put("data", data);
                Analytics.logEvent("native", "scan_cells_result", info.toString());
            } catch (Exception e) {
                Logger2.logStackTrace(e);
            }
        }
    }

    /**
     * Builds one JSON string per usable cell from TelephonyManager.getAllCellInfo, tagging each
     * with its radio type and the current network operator. It needs startWifiScanning to have set
     * telephonyManager. Any Throwable, such as a missing permission or a null manager, discards
     * partial results and returns an empty set.
     */
    public final Set<String> collectCellInfo() {
        Set<String> cells = new HashSet<>();
        try {
            String currentOperator = telephonyManager.getNetworkOperator();
            if (TextUtils.isEmpty(currentOperator)) {
                // An empty operator string is stored as the literal "null".
                currentOperator = "null";
            }
            List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
            if (null != cellInfoList) {
                for (CellInfo cellInfo : cellInfoList) {
                    String tag = "unknow";
                    // Defaults of Integer.MAX_VALUE make any cell type not matched below fail the
                    // range check and be skipped.
                    int lac = Integer.MAX_VALUE, cid = Integer.MAX_VALUE, dbm = -1, asu = -1, level = -1;
                    boolean registered = false;
                    // Stays null for CDMA, and JSONObject.put with a null value leaves the
                    // "selfOperator" key out.
                    String operate = null;
                    if (cellInfo instanceof CellInfoCdma) { // 3g
                        CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;

                        tag = "cdma";
                        lac = cellInfoCdma.getCellIdentity().getNetworkId();
                        cid = cellInfoCdma.getCellIdentity().getBasestationId();
                        dbm = cellInfoCdma.getCellSignalStrength().getDbm();
                        asu = cellInfoCdma.getCellSignalStrength().getAsuLevel();
                        level = cellInfoCdma.getCellSignalStrength().getLevel();
                        registered = cellInfoCdma.isRegistered();
                    } else if (cellInfo instanceof CellInfoGsm) { // 2g
                        CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;

                        tag = "gsm";
                        lac = cellInfoGsm.getCellIdentity().getLac();
                        cid = cellInfoGsm.getCellIdentity().getCid();
                        dbm = cellInfoGsm.getCellSignalStrength().getDbm();
                        asu = cellInfoGsm.getCellSignalStrength().getAsuLevel();
                        level = cellInfoGsm.getCellSignalStrength().getLevel();
                        registered = cellInfoGsm.isRegistered();
                        // Country and network codes are joined with "&"; for example, 460 and 1
                        // give "460&1".
                        operate = cellInfoGsm.getCellIdentity().getMcc() + "&" + cellInfoGsm.getCellIdentity().getMnc();
                    } else if (cellInfo instanceof CellInfoLte) { // 4g
                        CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;

                        tag = "lte";
                        lac = cellInfoLte.getCellIdentity().getTac();
                        cid = cellInfoLte.getCellIdentity().getCi();
                        dbm = cellInfoLte.getCellSignalStrength().getDbm();
                        asu = cellInfoLte.getCellSignalStrength().getAsuLevel();
                        level = cellInfoLte.getCellSignalStrength().getLevel();
                        registered = cellInfoLte.isRegistered();
                        operate = cellInfoLte.getCellIdentity().getMcc() + "&" + cellInfoLte.getCellIdentity().getMnc();
                    } else if (cellInfo instanceof CellInfoWcdma) { // 3g
                        CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;

                        tag = "wcdma";
                        lac = cellInfoWcdma.getCellIdentity().getLac();
                        cid = cellInfoWcdma.getCellIdentity().getCid();
                        dbm = cellInfoWcdma.getCellSignalStrength().getDbm();
                        asu = cellInfoWcdma.getCellSignalStrength().getAsuLevel();
                        level = cellInfoWcdma.getCellSignalStrength().getLevel();
                        registered = cellInfoWcdma.isRegistered();
                        operate = cellInfoWcdma.getCellIdentity().getMcc() + "&" + cellInfoWcdma.getCellIdentity().getMnc();
                    }

                    // Keeps only lac values 1 to 65534 and cid values 1 to Integer.MAX_VALUE-1.
                    // The platform reports an unavailable value as Integer.MAX_VALUE, so such
                    // cells are dropped, and an LTE cell with tac 0 is skipped as well.
                    if (lac < 65535 && cid < Integer.MAX_VALUE && lac > 0 && cid > 0) {
                        JSONObject cell = new JSONObject();
                        try {
                            cell.put("tag", tag);
                            cell.put("lac", lac);
                            cell.put("cid", cid);
                            cell.put("dbm", dbm);
                            cell.put("asu", asu);
                            cell.put("level", level);
                            cell.put("operator", currentOperator); // 当前网络运营商
                            cell.put("selfOperator", operate); // 该基站属于哪一个运营商
                            cell.put("registered", registered);
                        } catch (Exception e) {
                            Logger2.logStackTrace(e);
                        }
                        cells.add(cell.toString());
                    }
                }
            }
        } catch (Throwable t) {
            // Partial results are discarded, so callers see either a complete scan or nothing.
            cells.clear();
            Logger2.logStackTrace(t);
        }
        return cells;
    }

}
