/*
 * Holds a latitude/longitude rectangle and tests whether a location lies inside it. fromString
 * builds one from a Base64 string of four comma-separated numbers. The label, remark and name
 * fields stay empty unless set directly.
 */
package unnamed;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.Base64;
import com.amap.location.support.util.TextUtils;

public class AreaInfo {

    public double minLat;
    public double maxLat;

    public double minLng;
    public double maxLng;

    public String label = "";
    public String remark = "";
    public String name = "";

    public AreaInfo() {
    }

    /**
     * Parses a Base64 string holding "littleLat,bigLat,littleLng,bigLng".
     */
    public static AreaInfo fromString(String encrytBounds) {
        if (com.amap.location.support.util.TextUtils.isEmpty(encrytBounds)) {
            return null;
        }
        try {
            byte[] decode = com.amap.location.support.security.Base64.decode(encrytBounds, 2);
            String boundString = new String(decode);
            String[] split = boundString.split(",");
            // A part count other than four, a number that fails to parse, or a failed decode all
            // end in null.
            if (split.length == 4) {
                double littleLat = Double.parseDouble(split[0].trim());
                double bigLat = Double.parseDouble(split[1].trim());
                double littlLng = Double.parseDouble(split[2].trim());
                double bigLng = Double.parseDouble(split[3].trim());
                // The constructor takes min lat, min lng, max lat, max lng, which is not the
                // string's order, so the values are reordered here.
                AreaInfo info = new AreaInfo(littleLat, littlLng, bigLat, bigLng);
                return info;
            }
        } catch (Exception e) {
            ALLog.d(e);
        }
        return null;
    }

    /**
     * All four bounds are inclusive, and a null location gives false. With lat 30..31 and lng
     * 120..121, (30.5, 120.5) is inside and (31.2, 120.5) is not.
     */
    public boolean contains(AmapLocation location) {
        return location != null
                && location.getLatitude() >= minLat
                && location.getLatitude() <= maxLat
                && location.getLongitude() >= minLng
                && location.getLongitude() <= maxLng;
    }

    @Override
    public String toString() {
        return "AreaInfo{" +
                "mLittleLat=" + minLat +
                ", mBigLat=" + maxLat +
                ", mLittleLng=" + minLng +
                ", mBigLng=" + maxLng +
                '}';
    }

    /**
     * Argument order is min lat, min lng, max lat, max lng; keep callers in this order.
     */
    public AreaInfo(double littleLat, double littleLng, double bigLat, double bigLng) {
        this.minLat = littleLat;
        this.maxLat = bigLat;
        this.minLng = littleLng;
        this.maxLng = bigLng;
    }
}
