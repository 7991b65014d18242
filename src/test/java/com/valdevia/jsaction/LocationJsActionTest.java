package com.valdevia.jsaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.webivew.page.WebViewPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import unnamed.ActivityHooks;
import unnamed.CallbackBundle;
import unnamed.ConfigItem;
import unnamed.LocationService;
import unnamed.PageStack;
import unnamed.ServiceLocator2;

/** The page's "location" action, reached by name through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class LocationJsActionTest {

    /** With location permission granted, the page is answered with the next fix's coordinates. */
    @Test
    public void grantedPageGetsTheNextFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceLocator2.getService(ActivityHooks.class).onAgreePrivacy();
        Robolectric.buildActivity(NewMapActivity.class).setup();
        CallbackBundle bundle = new CallbackBundle();
        bundle.put("h5_config", new ConfigItem("http://localhost/page.html"));
        PageStack.getTopPresenter().openPage(WebViewPage.class, bundle, -1);
        ShadowWebView webView = shadowOf((WebView) ((WebViewPage) PageStack.getTopPage()).getContentView());
        JavaScriptMethods bridge = (JavaScriptMethods) webView.getJavascriptInterface(JavaScriptMethods.INTERFACE_NAME);

        bridge.send("location", "{}", "onAnswer");
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        String script = null;
        for (int i = 0; i < 50 && script == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            script = webView.getLastEvaluatedJavascript();
            if (script == null) {
                Thread.sleep(20);
            }
        }
        assertNotNull(script);
        JSONObject answer = new JSONObject(script.substring("onAnswer(".length(), script.length() - 1));
        assertEquals("location", answer.getString("_action"));
        assertFalse(answer.has("rejectPermission"));
        assertEquals(30.5, answer.getDouble("lat"), 1e-9);
        assertEquals(114.3, answer.getDouble("lon"), 1e-9);
        ServiceLocator2.getService(LocationService.class).release();
    }
}
