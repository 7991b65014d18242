/*
 * Keeps one reference per custom view. Each load call makes a fresh AmapAjxView and replaces the
 * old reference, and each getter returns null until its matching call has run. The bottom and
 * middle views are built on the controller's nativeContext, while show uses the context it is
 * given. Marker and overlay requests are not handled here; they are wrapped as JSON and sent to
 * the JS bridge.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.views.AmapAjxView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The navigation page's custom views, which are AJX pages: the navigation view (show), the bottom
 * view (loadUrl) and the middle info window (showInfoWindow), each loaded from the url the JS side
 * gives. The controller places them; marker, overlay and icon requests of the JS side go on to the
 * navigation event listeners of the JS bridge as {"action":..,"data":..}.
 */
public class CustomNaviViewHolder {
    private static final String TAG = "CustomNaviView";

    private final DriveNaviController controller;
    private AmapAjxView naviView;
    private AmapAjxView bottomView;
    private AmapAjxView middleView;

    public CustomNaviViewHolder(DriveNaviController controller) {
        this.controller = controller;
    }

    /** Loads the custom navigation view; the callback hears Boolean.TRUE once its page runs. */
    public void show(JsFunctionCallback callback, Context context, String url) {
        // Each call builds a new view, and the view shown before is no longer referenced here.
        naviView = new AmapAjxView(context);
        if (callback != null) {
            // The callback is wrapped, so the AJX context the listener receives is not passed on
            // and only Boolean.TRUE reaches JS.
            naviView.setListener(ajxContext -> callback.callback(Boolean.TRUE));
        }
        naviView.load(url, null, TAG);
    }

    public View getCustomNaviView() {
        return naviView;
    }

    public View getCustomNaviBottomView() {
        return bottomView;
    }

    public View getCustomMiddleView() {
        return middleView;
    }

    public void loadUrl(String url) {
        bottomView = load(url);
    }

    public void showInfoWindow(String url) {
        middleView = load(url);
    }

    private AmapAjxView load(String url) {
        AmapAjxView view = new AmapAjxView(controller.nativeContext);
        view.load(url, null, TAG);
        return view;
    }

    public void addMarker(String param) {
        send("addMarker", param);
    }

    public void removeOverlay(String param) {
        send("removeOverlay", param);
    }

    public void setIcon2(String param) {
        send("setIcon", param);
    }

    /**
     * param is put in as a string, not parsed. "{\"id\":1}" arrives as
     * {"action":"addMarker","data":"{\"id\":1}"}, so the receiving side has to parse data itself.
     */
    private void send(String action, String param) {
        try {
            JSONObject event = new JSONObject();
            event.put("action", action);
            event.put("data", param);
            JsBridge.getInstance().sendEvent(event.toString());
        } catch (JSONException e) {
            // A JSON error is logged and nothing is sent.
            Logger2.logStackTrace(e);
        }
    }

    /** Opens the AJX page at the given url on top of the current page. */
    public void open(IAjxContext ajxContext, String url) {
        PageBundle bundle = new PageBundle();
        bundle.putString("url", url);
        // The new page is started from whichever page is on top of PageStack, and the bundle
        // carries only the url.
        PageLauncher.startPage(PageStack.getTopPage(), Ajx3Page.class, bundle);
    }
}
