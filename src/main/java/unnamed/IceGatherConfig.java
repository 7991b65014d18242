/*
 * Holds the ice_gather cloud-control configuration in static fields shared across the process,
 * which updateFromJson overwrites. That method reads the nested ice_gather object and keeps
 * current values for optional keys that are absent. It optionally replaces the strategy and the
 * APS upload tunnel, then rebuilds the collector list from the "col" array through
 * parseCollectors, which picks a CollectorConfig subclass by numeric type. A parse failure is
 * logged and returns false, but fields assigned before the failure keep their new values.
 */
package unnamed;

import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IceGatherConfig {
  public static String name = "";
  public static int configId = 190000;
  public static int interval = -1;
  public static int cd = 180;
  public static String version = "";
  public static String cachePrefix = "";
  public static String extraInfo;
  public static boolean battery;
  /**
   * CopyOnWriteArrayList lets readers iterate while an update clears and refills it, though a
   * reader between clear and addAll sees an empty list.
   */
  public static List<CollectorConfig> collectors = new CopyOnWriteArrayList<>();
  public static CollectorConfig apsUpTunnel;

  public static int speedHigh;
  public static int speedLow;
  public static int ltime;
  public static int ldis;
  public static int uploads = 5;

  public static LocationStrategyConfig strategy;

  public static int defaultLimit = 65;

  public static boolean updateFromJson(JSONObject json) {
    try {
      // A missing ice_gather key returns false with every field unchanged.
      if(!json.has("ice_gather")) {
        return false;
      }

      JSONObject icegather = json.optJSONObject("ice_gather");

      // getString and getInt throw when name, id or ver is missing, jumping to the catch; a
      // non-object ice_gather gives null here and also ends in the catch.
      name = icegather.getString("name");
      configId = icegather.getInt("id");
      version = icegather.getString("ver");
      battery = icegather.optBoolean("battery", false);

      // Using the current value as the fallback means an absent key keeps the previous setting
      // across updates.
      cd = icegather.optInt("cd", cd);
      interval = icegather.optInt("interval", interval);

      speedHigh = icegather.optInt("lspeedH", speedHigh);
      speedLow = icegather.optInt("lspeedL", speedLow);
      ldis = icegather.optInt("ldis", ldis);
      ltime = icegather.optInt("ltime", ltime);
      uploads = icegather.optInt("uploads", uploads);


      JSONObject stgy = icegather.optJSONObject("stgy");
      // An absent stgy or apsUpTunnel keeps the previous object rather than clearing it.
      if(stgy != null) {
        strategy = new LocationStrategyConfig(stgy);
      }
      JSONObject apsUpTunnelJson = icegather.optJSONObject("apsUpTunnel");
      if(apsUpTunnelJson != null) {
        apsUpTunnel = parseApsUpTunnel(apsUpTunnelJson);
      }

      // parseCollectors catches its own errors, so a malformed col entry leaves a partial list and
      // still returns true.
      collectors.clear();
      collectors.addAll(parseCollectors(icegather));
      return true;
    }catch(Exception e) {
      ALLog.e("ice_gather", "云控配置异常:" + e.getMessage() + "," + (json !=
          null ? json.toString() : "null"));
    }
    return false;
  }

  public static CollectorConfig parseApsUpTunnel(JSONObject json) {
    LocatorColInfo apsUpTunnel = new LocatorColInfo();
    // Each string replaces the LocatorColInfo default only when non-empty, so a missing or empty
    // value keeps the default.
    String ver = json.optString("ver", apsUpTunnel.protocolVersion);
    if(!TextUtils.isEmpty(ver)) {
      apsUpTunnel.protocolVersion = ver;
    }
    String src = json.optString("src", apsUpTunnel.apsSource);
    if(!TextUtils.isEmpty(src)) {
      apsUpTunnel.apsSource = src;
    }
    String license = json.optString("license", apsUpTunnel.license);
    if(!TextUtils.isEmpty(license)) {
      apsUpTunnel.license = license;
    }
    apsUpTunnel.intervalTime = json.optInt("interval", apsUpTunnel.intervalTime);
    return apsUpTunnel;
  }

  /**
   * cache_key = ice_gather_+name
   */
  public static String getCacheKey() {
    return "ice_gather_" + name;
  }

  /**
   * Returns the collectors in array order; on an exception it returns those parsed before the
   * failure.
   */
  public static List<CollectorConfig> parseCollectors(JSONObject icegather) {
    List<CollectorConfig> collectors = new ArrayList<>();
    try {
      JSONArray cols = icegather.optJSONArray("col");
      if(cols == null) {
        return collectors;
      }

      for(int i = 0; i < cols.length(); i++) {
        CollectorConfig collector;
        JSONObject col = cols.getJSONObject(i);
        int type = col.optInt("type");
        // Absent keys give type 0, size 20 and signal 0, and type 0 falls through to the generic
        // CollectorConfig branch.
        int size = col.optInt("size", 20);
        int signal = col.optInt("signal", 0);
        if(8 == type) {
          SensorColInfo sensor = new SensorColInfo();
          collector = sensor;

          // getJSONArray throws when "sensor" is missing, ending the whole parse through the catch
          // below.
          JSONArray sensors = col.getJSONArray("sensor");
          for(int j = 0; j < sensors.length(); j++) {
            JSONObject singleSensor = sensors.getJSONObject(j);
            SensorInfo sensorInfo = new SensorInfo();
            sensorInfo.type = singleSensor.optInt("type");
            sensorInfo.frequency = singleSensor.optInt("frequecy");
            if(sensorInfo.frequency != 0) {
              // The value is inverted, for example 50 becomes 1000*1000/50 = 20000, while 0 is
              // left as 0 to avoid dividing by zero.
              sensorInfo.frequency = 1000 * 1000 / sensorInfo.frequency;
            }
            sensorInfo.event = singleSensor.optInt("event");
            sensorInfo.cached = singleSensor.optBoolean("cache");
            sensor.sensors.add(sensorInfo);
          }
        } else if(9 == type) {
          collector = new BluetoothColInfo();
        } else if(7 == type) {
          // apsUpTunnel is static and keeps its value across updates, so once any update has set
          // it, type 7 entries are skipped.
          if(apsUpTunnel == null) {
            collector = parseApsUpTunnel(col);
          } else {
            // the tunnel is already configured, skip this entry
            continue;
          }
        } else if(12 == type || 13 == type) {
          PassiveColInfo passiveColInfo = new PassiveColInfo();
          passiveColInfo.passive = col.optBoolean("passive", passiveColInfo.passive);
          collector = passiveColInfo;
        } else if(4 == type) {
          NmeaColInfo nmeaColInfo = new NmeaColInfo();
          nmeaColInfo.nmea = col.optString("nmea", nmeaColInfo.nmea);
          collector = nmeaColInfo;
        } else if(16 == type) {
          NmeaColInfo2 nmeaColInfo2 = new NmeaColInfo2();
          nmeaColInfo2.distance = col.optInt("distance", nmeaColInfo2.distance);
          collector = nmeaColInfo2;
        } else {
          collector = new CollectorConfig();
        }
        // The shared fields are set after the branch so every subclass receives type, size and
        // signal.
        collector.type = type;
        collector.size = size;
        collector.signal = signal;
        collectors.add(collector);
      }
    }catch(Exception e) {
      ALLog.e("ice_gather", "云控配置异常:" + e.getMessage() + "," + (icegather
          != null ? icegather.toString() : "null"));
    }
    return collectors;
  }
}
