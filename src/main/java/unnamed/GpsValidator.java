/*
 * Accepts a location only when it is non-null and its provider is exactly "gps". A null provider
 * is rejected too, and each rejection is logged at debug level with its reason.
 */
package unnamed;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.log.ALLog;

public class GpsValidator {
   
    public static boolean isValidGps(AmapLocation location) {
        if (location == null) {
            ALLog.d("ice_gather", "GPS无效，空值");
            return false;
        }
        if (!"gps".equals(location.getProvider())) {
            ALLog.d("ice_gather", "GPS无效，非GPS：" + location.getProvider());
            return false;
        }
        return true;
    }
    
}
