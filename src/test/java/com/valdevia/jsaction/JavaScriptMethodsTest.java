/*
 * Tests the H5 bridge. A web page opened from the main screen sends an action name, params and a
 * callback name through JavaScriptMethods. The answer comes back as a script for the WebView to
 * evaluate, shaped as onAnswer followed by the JSON in parentheses. The answer helper waits for
 * that script on Robolectric's WebView shadow and parses the JSON inside it. The location test
 * also grants permissions, installs DeviceGeocoder as the Geocoder shadow and feeds a GPS fix.
 */
package com.valdevia.jsaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.brinomex.driver.AsTheUser;
import com.valdevia.webivew.page.WebViewPage;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import unnamed.LocationService;
import unnamed.ServiceLocator2;

@RunWith(RobolectricTestRunner.class)
public class JavaScriptMethodsTest {
    private ShadowWebView webView;
    private JavaScriptMethods bridge;

    /** An H5 page the user opened with a link of the app's scheme, on the main screen's page stack. */
    @Before
    public void openWebPage() {
        WebViewPage page = AsTheUser.openWebPage("http://localhost/page.html");
        webView = shadowOf(AsTheUser.webViewOf(page));
        bridge = AsTheUser.bridgeOf(page);
    }

    /**
     * The callback name is always onAnswer, which answer checks for.
     */
    private JSONObject call(String action, String params) throws Exception {
        bridge.send(action, params, "onAnswer");
        return answer();
    }

    private JSONObject answer() throws Exception {
        String script = null;
        // Some actions answer from a worker thread, through the main thread.
        for (int i = 0; i < 3000 && script == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            script = webView.getLastEvaluatedJavascript();
            if (script == null) {
                Thread.sleep(20);
            }
        }
        assertTrue(script, script.startsWith("onAnswer(") && script.endsWith(")"));
        // Strips the callback's name and its parentheses: onAnswer({"a":1}) gives {"a":1}.
        return new JSONObject(script.substring("onAnswer(".length(), script.length() - 1));
    }

    /** A page's call by action name reaches the action the app's start registered; its answer reaches the page's callback. */
    @Test
    public void callByNameReachesItsActionAndAnswersTheCallback() throws Exception {
        JSONObject answer = call("deviceInfo2", "{}");

        // Every answer carries its action's name under _action.
        assertEquals("deviceInfo2", answer.getString("_action"));
        assertEquals(Build.MODEL, answer.getJSONObject("content").getString("device"));
    }

    /** A page's mini program launch is answered from the WeChat API the app sets up: WeChat is not installed here. */
    @Test
    public void miniProgramLaunchIsAnsweredThatWeChatIsMissing() throws Exception {
        JSONObject answer = call("wechatMiniProgram", "{\"userName\":\"gh_trip\",\"path\":\"pages/index\"}");

        assertEquals("wechatMiniProgram", answer.getString("_action"));
        // errCode sits at the top level of the answer, beside _action.
        assertEquals(-100, answer.getInt("errCode"));
    }

    /** An unknown action and params that are not a JSON object are answered with an error. */
    @Test
    public void unknownActionAndBadParamsAreAnsweredWithAnError() throws Exception {
        assertEquals(JavaScriptMethods.ERROR_UNKNOWN_ACTION, call("noSuchAction", "{}").getString("error"));
        // Bad JSON sent to a known action gets the bad-params error, not the unknown-action one.
        assertEquals(JavaScriptMethods.ERROR_BAD_PARAMS, call("deviceInfo2", "[not json").getString("error"));
    }

    /**
     * With location permission granted, the page's "location" call starts the app's locating and
     * is answered with the next fix's coordinates and the city and adcode its address gives.
     */
    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void grantedLocationCallGetsTheNextFixAndItsCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Address address = new Address(Locale.CHINA);
        address.setLocality("Wuhan");
        address.setAddressLine(0, "Hongshan");
        // The extras bundle must exist before the adcode can be put into it, and the adcode is
        // read back from there.
        address.setExtras(new Bundle());
        address.getExtras().putString("adcode", "420111");
        DeviceGeocoder.addresses = Collections.singletonList(address);
        // Sent before any fix exists, so the answer can only come from the next fix.
        bridge.send("location", "{}", "onAnswer");
        // Idling lets locating start listening before the fix is simulated.
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // Polls until both the fix and its geocoded address have reached the page.
        JSONObject answer = answer();
        LocationService locating = ServiceLocator2.getService(LocationService.class);
        // Read before release; locating keeps the adcode taken from the fix's address.
        String lastAdCode = locating.getLastAdCode();
        locating.release();
        assertEquals("location", answer.getString("_action"));
        assertFalse(answer.has("rejectPermission"));
        assertEquals(30.5, answer.getDouble("lat"), 1e-9);
        assertEquals(114.3, answer.getDouble("lon"), 1e-9);
        assertEquals("Wuhan", answer.getString("cityName"));
        assertEquals("420111", answer.getString("adcode"));
        assertEquals("Hongshan", answer.getString("address"));
        assertEquals("420111", lastAdCode);
    }

    /** The device's geocoder: it answers the addresses set here, for any point. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static because Robolectric makes the shadow instances itself; the test sets the list
         * before locating runs.
         */
        static List<Address> addresses;

        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present lets the address lookup run here.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The same list for any point and any maxResults; it is null until a test sets it.
            return addresses;
        }
    }
}
