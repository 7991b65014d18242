/*
 * Parses a location strategy JSON object into public fields, keeping each field's default for keys
 * that are missing. Besides filling the instance, the constructor writes the shared static
 * IceGatherColConfig.heart, so building one config changes that value for every reader.
 */
package unnamed;

import com.amap.location.support.log.ALLog;

import org.json.JSONObject;

public class LocationStrategyConfig {

    /**
     * 策略加载的类型
     */
    public int type;

    /**
     * 缓存类型
     **/
    public int cacheType;

    /**
     * 策略的场景类型
     **/
    public int scene;

    /**
     * 是否需要城市列表
     */
    public boolean hasCity;

    /**
     * 需要下载的文件
     */
    public AreaInfo areaInfo;

    /**
     * GPS丢失的判定时间
     */
    public int gpsLoseTime = 5 * 1000;

    /**
     * GPS的判定类型
     */
    public int gpsCheckType = -1;

    /**
     * 持续采集时间
     */
    public int continueColTime;

    /**
     * 突变速度
     */
    public float mutationSpeed;
    /**
     * 突变最大速度
     **/
    public float mutationMaxSpeed;

    /**
     * 定位场景类型
     */
    public int locScene;

    /**
     * 定位置信度
     */
    public int locConfidence;

    /**
     * 蓝牙采集信息
     */
    public BluetoothColInfo blueInfo;

    /**
     * With a null object nothing is read: gpsLoseTime stays 5000, gpsCheckType -1, the other
     * numbers 0, and areaInfo and blueInfo stay null.
     */
    public LocationStrategyConfig(JSONObject jo) {

        if (jo != null) {

            try {
                type = jo.optInt("type", 0);
                cacheType = jo.optInt("cacheType", 0);
                scene = jo.optInt("scene", 0);
                hasCity = jo.optBoolean("city", false);
                // A missing url or md5 gives an empty string, and an AreaInfo named citylist is
                // built regardless, so areaInfo is non-null whenever the object is.
                String url = jo.optString("url");
                String md5 = jo.optString("md5");
                areaInfo = new AreaInfo();
                areaInfo.remark = url;
                areaInfo.label = md5;
                areaInfo.name = "citylist";
                // Each optInt passes the current field as fallback, so a missing losetime key
                // keeps the 5000 ms default.
                gpsLoseTime = jo.optInt("losetime", gpsLoseTime);
                gpsCheckType = jo.optInt("gpsCheckType", gpsCheckType);
                continueColTime = jo.optInt("ctime", continueColTime);
                IceGatherColConfig.heart = jo.optInt("engine_heart", IceGatherColConfig.heart);

                // Speeds arrive as strings; a missing key or text such as fast throws, is ignored,
                // and leaves the speed at 0.
                try {
                    mutationSpeed = Float.parseFloat(jo.getString("mutationspeed"));
                } catch (Exception e) {
                    // ignore
                }
                try {
                    mutationMaxSpeed = Float.parseFloat(jo.getString("mutaionmaxspeed"));
                } catch (Exception e) {
                    // ignore
                }

                locScene = jo.optInt("locScene", locScene);
                locConfidence = jo.optInt("locConfidence", locConfidence);

                // A fresh BluetoothColInfo supplies its own defaults for subDeviceType and
                // timeoutMs when the keys are absent.
                blueInfo = new BluetoothColInfo();
                blueInfo.subDeviceType = jo.optInt("subDeviceType", blueInfo.subDeviceType);
                blueInfo.timeoutMs = jo.optInt("interval", blueInfo.timeoutMs);
            } catch (Exception e) {
                ALLog.d(e);
            }
        }
    }

    @Override
    public String toString() {
        return "StgyInfo{" +
                "type=" + this.type +
                ", cacheType=" + this.cacheType +
                ", scene=" + this.scene +
                ", hasCity=" + this.hasCity +
                ", areaaInfo=" + this.areaInfo +
                ", gpsLoseTime=" + this.gpsLoseTime +
                ", gpsCheckType" + this.gpsCheckType +
                ", continueColTime=" + this.continueColTime +
                ", mutationSpeed=" + this.mutationSpeed +
                ", mutationMaxSpeed=" + this.mutationMaxSpeed +
                ", locScene=" + this.locScene +
                ", locConfidence=" + this.locConfidence +
                ", blueInfo=" + this.blueInfo +
                "}";
    }
}
