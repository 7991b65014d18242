/*
 * Singleton that stores navigation mode state and sends mode changes and events to lists of JS
 * callbacks. setCurrentMode notifies the navi mode listeners only when the mode really changes and
 * enabled is set; it also logs an analytics record first. dispatchEvent and dispatchMapMode build
 * a JSON string for each listener. A single page callback and a single navi mode callback are kept
 * apart from the lists.
 */
package unnamed;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.AMapAppGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 导航模式管理器 (单例)
// 管理 JS 回调注册、事件分发、导航模式状态
public class NaviModeManager {

    public static NaviModeManager sharedInstance;

    /**
     * Starts at "none", so the first non-"none" mode counts as a change.
     */
    public String currentMode = "none";
    public boolean enabled = false;
    /**
     * Only stored and returned here, through setNaviModeState and getPendingMode.
     */
    public String pendingMode;

    public int naviMapMode = 0;

    // JS 回调列表
    public List<JsFunctionCallback> eventListeners = new ArrayList<>();
    public List<JsFunctionCallback> naviModeListeners = new ArrayList<>();
    public List<JsFunctionCallback> mapModeListeners = new ArrayList<>();

    public JsFunctionCallback pageCallback;
    public JsFunctionCallback naviModeCallback;

    /**
     * Created lazily on first use; the synchronized method keeps two threads from creating two
     * instances.
     */
    public static synchronized NaviModeManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new NaviModeManager();
        }
        return sharedInstance;
    }

    public String getCurrentMode() {
        return currentMode;
    }

    public void setCurrentMode(String mode) {
        // Setting the same mode again does nothing. A null mode throws here, because equals is
        // called on the argument.
        if (mode.equals(currentMode)) {
            return;
        }
        currentMode = mode;
        // The new mode is stored even when nobody is notified, so getCurrentMode reflects it.
        if (naviModeListeners.size() == 0 || !enabled) {
            return;
        }
        // A failure while building or recording the analytics entry is ignored, and the listeners
        // are still called.
        try {
            JSONObject logJson = new JSONObject();
            logJson.put("mLastNaviMode", currentMode);
            logJson.put("listenerSize", naviModeListeners.size() + "");
            logJson.put("topActivity", AMapAppGlobal.getTopActivity() + "");
            logJson.put("action", "NaviModeChangeListener callback");
            logJson.put("actionCode", "111110009");
            JSONObject valueJson = new JSONObject();
            valueJson.put("naviMode", mode);
            logJson.put("value", valueJson);
            AnalyticsTracker tracker = ServiceLocator.getService(AnalyticsTracker.class);
            tracker.recordKeyValue("sctxModule", logJson.toString());
        } catch (Exception e) {
            // ignore
        }
        for (JsFunctionCallback listener : naviModeListeners) {
            if (listener != null) {
                listener.callback(mode);
            }
        }
    }

    public String getPendingMode() {
        return pendingMode;
    }

    /**
     * Sets the enabled flag that setCurrentMode checks before notifying listeners.
     */
    public void setNaviModeState(boolean on, String pendingMode) {
        this.enabled = on;
        this.pendingMode = pendingMode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Null listeners are ignored; adding the same one twice makes it get two callbacks per event.
     */
    public void addEventListener(JsFunctionCallback listener) {
        if (listener == null) {
            return;
        }
        eventListeners.add(listener);
    }

    /**
     * List remove takes out only the first matching entry.
     */
    public void removeEventListener(JsFunctionCallback listener) {
        if (listener == null) {
            return;
        }
        eventListeners.remove(listener);
    }

    public void addNaviModeListener(JsFunctionCallback listener) {
        if (listener == null) {
            return;
        }
        naviModeListeners.add(listener);
    }

    public void removeNaviModeListener(JsFunctionCallback listener) {
        if (listener == null) {
            return;
        }
        naviModeListeners.remove(listener);
    }

    public void addMapModeListener(JsFunctionCallback listener) {
        if (listener == null) {
            return;
        }
        mapModeListeners.add(listener);
    }

    public void removeMapModeListener(JsFunctionCallback listener) {
        if (listener == null) {
            return;
        }
        mapModeListeners.remove(listener);
    }

    public void setPageCallback(JsFunctionCallback callback) {
        this.pageCallback = callback;
    }

    public JsFunctionCallback getPageCallback() {
        return pageCallback;
    }

    public void setNaviModeCallback(JsFunctionCallback callback) {
        this.naviModeCallback = callback;
    }

    public int getNaviMapMode() {
        return naviMapMode;
    }

    public void setNaviMapMode(int mode) {
        this.naviMapMode = mode;
    }

    /**
     * Sends the mode to the single navi mode callback without changing naviMapMode. For example, 2
     * is sent as {"naviMapMode":"2"}.
     */
    public void notifyNaviMapMode(int mode) {
        if (naviModeCallback == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("naviMapMode", mode + "");
            naviModeCallback.callback(json.toString());
        } catch (JSONException e) {
            // ignore
        }
    }

    // 分发事件到所有 eventListeners
    public void dispatchEvent(String type, Map<String, String> params) {
        if (eventListeners.size() == 0) {
            return;
        }
        try {
            // A new JSON object is built for each listener. An exception stops the loop, so the
            // remaining listeners are skipped.
            for (JsFunctionCallback listener : eventListeners) {
                JSONObject json = new JSONObject();
                json.put("callbackType", type);
                // A params entry keyed "callbackType" overwrites the type put just before it.
                if (params != null && !params.isEmpty()) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        json.put(entry.getKey(), entry.getValue());
                    }
                }
                if (listener != null) {
                    listener.callback(json.toString());
                }
            }
        } catch (Exception e) {
            Logger3.logStackTrace(e);
        }
    }

    // 分发地图模式变更到所有 mapModeListeners
    public void dispatchMapMode(int mode) {
        // Same string format as notifyNaviMapMode, but sent to every map mode listener.
        if (mapModeListeners.size() == 0) {
            return;
        }
        try {
            for (JsFunctionCallback listener : mapModeListeners) {
                JSONObject json = new JSONObject();
                json.put("naviMapMode", mode + "");
                if (listener != null) {
                    listener.callback(json.toString());
                }
            }
        } catch (Exception e) {
            Logger3.logStackTrace(e);
        }
    }
}
