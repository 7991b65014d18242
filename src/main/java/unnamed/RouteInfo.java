/*
 * Holds a navigation target: the class to open, a map of parameters and a request code. Both
 * constructors keep the given map as it is. Only the three-argument constructor sets the target
 * class, and the request code defaults to 0.
 */
package unnamed;

import android.content.Intent;

import java.util.Map;

public class RouteInfo {

    public int requestCode;

    public Map<String, Object> params;

    public Class<?> targetClass;

    public RouteInfo(Intent intent, Map<String, Object> params) {
        this.params = params;
    }

    public final Class<?> getTargetClass() {
        return this.targetClass;
    }

    public final Map<String, Object> getParams() {
        return this.params;
    }

    public final int getRequestCode() {
        return this.requestCode;
    }

    public RouteInfo(Intent intent, Map<String, Object> params, Class<?> cls) {
        this.params = params;
        this.targetClass = cls;
    }
}
