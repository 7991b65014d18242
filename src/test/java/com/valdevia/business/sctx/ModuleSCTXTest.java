/*
 * Tests the "sctx" module's location history by name. keptHistory turns the screen on, gives the
 * history config through configHistoryLocation, feeds simulated GPS fixes through Robolectric's
 * location manager shadow, and reads getHistoryLocations back as a JSON array. The fix helper
 * gives each fix both a wall time and an elapsed-realtime value built from the same offset. This
 * lets the interval and time-span rules be checked on the offsets each test lists.
 */
package com.valdevia.business.sctx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.brinomex.driver.AsTheUser;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocationService;
import unnamed.ServiceLocator2;

@RunWith(RobolectricTestRunner.class)
public class ModuleSCTXTest {

    /**
     * Builds a GPS fix whose wall time is start plus after ms and whose elapsed-realtime clock is
     * after ms in nanoseconds; for example, after 6000 gives 6,000,000,000 ns.
     */
    private static Location fix(double latitude, double longitude, long start, long after) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(start + after);
        location.setElapsedRealtimeNanos(after * 1_000_000L);
        return location;
    }

    /**
     * With the screen on the main view locates; a page's history config by name keeps the fixes
     * at least minInterval apart, dropping the oldest once more than maxCount are kept, and "sctx"
     * answers them by name as lat/lon, oldest first.
     */
    @Test
    public void historyLocationsByNameAnswerTheKeptFixes() throws Exception {
        // The fixes get lat 30.50 through 30.54 in order. 8500 comes only 2500 after 6000, so the
        // 30.52 fix is left out. The 0 fix at 30.50 is the one dropped as the oldest, leaving
        // 30.51, 30.53 and 30.54.
        JSONArray kept = keptHistory("{\"enabled\":true,\"minInterval\":5000,\"maxCount\":2}", 2,
                0, 6000, 8500 /* sooner than minInterval */, 12000, 18000 /* three kept: the oldest goes */);

        assertEquals(3, kept.length());
        assertEquals(30.51, kept.getJSONObject(0).getDouble("lat"), 1e-9);
        assertEquals(114.33, kept.getJSONObject(1).getDouble("lon"), 1e-9);
        assertEquals(30.54, kept.getJSONObject(2).getDouble("lat"), 1e-9);
    }

    /**
     * With a history config spanning at most maxTimeSpan, a fix that comes longer than that after
     * the oldest kept one pushes the oldest out: "sctx" answers the newest fixes, not the first.
     */
    @Test
    public void historyLocationsKeepTheNewestWithinTheTimeSpan() throws Exception {
        // The fixes are 30.50 to 30.53. 12000 is over 10000 after 0, so 30.50 goes, and 18000 is
        // over 10000 after 6000, so 30.51 goes, leaving 30.52 and 30.53.
        JSONArray kept = keptHistory("{\"enabled\":true,\"maxTimeSpan\":10000,\"maxCount\":10}", 10,
                0, 6000, 12000 /* over maxTimeSpan after the oldest */, 18000);

        assertEquals(2, kept.length());
        assertEquals(30.52, kept.getJSONObject(0).getDouble("lat"), 1e-9);
        assertEquals(30.53, kept.getJSONObject(1).getDouble("lat"), 1e-9);
    }

    /**
     * Opens the home page with the screen on, gives the page's history config, feeds a fix at each
     * offset (lat 30.50 and lon 114.30, each 0.01 more than the last) and answers
     * getHistoryLocations(count).
     */
    private static JSONArray keptHistory(String config, int count, long... offsets) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted before the page opens, since locating reads GPS fixes from the
        // platform's location manager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager platform = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        IAjxContext page = AsTheUser.openHomePage();
        // The screen-on broadcast is delivered only when the main looper is idled next, so
        // locating starts before the config is given.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Ajx.getInstance().invokeModuleMethod(page, "sctx", "configHistoryLocation", config, null);

        // Each fix's wall time is this start plus its offset, so the fixes are dated around now.
        long start = System.currentTimeMillis();
        for (int i = 0; i < offsets.length; i++) {
            platform.simulateLocation(fix(30.50 + i * 0.01, 114.30 + i * 0.01, start, offsets[i]));
        }
        // Idling delivers the simulated fixes to the main-looper listeners before the history is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> answers = new ArrayList<>();
        // The callback's first argument is the history as a JSON string; it is read back at index
        // 0 right after this call returns.
        Ajx.getInstance().invokeModuleMethod(page, "sctx", "getHistoryLocations", count,
                (JsFunctionCallback) args -> answers.add(args[0]));
        // Releasing locating ends the updates this helper started before its answer is parsed.
        ServiceLocator2.getService(LocationService.class).release();
        return new JSONArray((String) answers.get(0));
    }
}
