/*
 * Tests the app's LocationService, taken from the service locator, against Robolectric's shadow of
 * the platform LocationManager. setUp grants fine location and keeps the shadow so tests can
 * inject fixes with simulateLocation. tearDown releases the service after each test. The tests
 * cover the fallback order for the current location, consent gating of the adiu, saving a fix when
 * the main view pauses, and reading a saved fix back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.brinomex.driver.AsTheUser;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.webivew.page.WebViewPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

/** The app's location service, over the platform's fixes. */
@RunWith(RobolectricTestRunner.class)
public class AmapLocationServiceTest {
    private LocationService service;
    private ShadowLocationManager platform;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the service is fetched, so the platform fixes are
        // readable from the first call.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        platform = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        service = ServiceLocator2.getService(LocationService.class);
    }

    @After
    public void tearDown() {
        service.release();
    }

    /**
     * Builds a fix stamped with the current time, so it reads as fresh. For example, fix(GPS,
     * 22.5, 113.9) is a GPS fix at that point.
     */
    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Knowing no fix of its own, the current location is the platform's last known one; with
     * none, it falls back to the saved fix, which tells that none was saved.
     */
    @Test
    public void currentLocationFallsBackToPlatformThenSaved() {
        // With true and nothing saved, the result is a saved fix whose extras report has_location
        // false. With false and no platform fix, the result is null.
        Location saved = service.getCurrentLocation(true);
        assertFalse(saved.getExtras().getBoolean("has_location"));
        assertNull(service.getCurrentLocation(false));

        // After a simulated network fix, the same false call returns the platform's last known
        // fix.
        platform.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 22.5, 113.9));

        assertEquals(22.5, service.getCurrentLocation(false).getLatitude(), 1e-9);
    }

    /** The adiu stays empty until the user agrees to the privacy terms on the splash, then is the device id's part after '#'. */
    @Test
    public void adiuNeedsConsent() {
        // Before the privacy terms are accepted, the adiu reads as an empty string.
        assertEquals("", service.getAdiu());

        AsTheUser.agreeOnSplash(AsTheUser.launcherIntent());

        String deviceId = com.amap.sctx.SCTXConfig.getDeviceId(RuntimeEnvironment.getApplication());
        // The adiu is the device id's segment after the first '#'. For "a#b" it is "b".
        assertEquals(deviceId.split("#")[1], service.getAdiu());
    }

    /** An H5 page asks for the location; the main view, paused once a fix came, saves its latitude and longitude where the app reads its saved fix from. */
    @Test
    public void mainViewPauseSavesTheFix() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION); // the page asks for it first
        // Opens a web page through a link, then has its bridge send a "location" request with
        // onAnswer as the callback name.
        ActivityController<NewMapActivity> main = AsTheUser.openLink("brinomexdriver://web/page?url=http://localhost/page.html");
        AsTheUser.bridgeOf((WebViewPage) PageStack.getTopPage()).send("location", "{}", "onAnswer");
        // Idles so the request reaches the service before the fix arrives. The second idle
        // delivers the fix.
        shadowOf(Looper.getMainLooper()).idle();
        platform.simulateLocation(fix(LocationManager.GPS_PROVIDER, 22.5, 113.9));
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing the main view is what writes the fix into the shared preferences.
        main.pause();

        PreferenceStore2 saved = ServiceLocator2.getService(PreferenceProvider.class).get("SharedPreferences");
        // The values are stored as floats, so they are compared within 1e-5. As a float, 113.9 is
        // about 113.9000015, which would fail a 1e-9 delta.
        assertEquals(22.5, saved.getFloat("sp_key_cache_latitude", 0f), 1e-5);
        assertEquals(113.9, saved.getFloat("sp_key_cache_lontitude", 0f), 1e-5);
    }

    /** On a start that knows no fix yet and has no map, the last known location is the fix an earlier run saved, not 0,0. */
    @Test
    public void lastKnownLocationIsTheSavedFix() {
        MapManager.getInstance().setGestureController(null); // as in a new process: an earlier test's map is gone
        PreferenceStore2 saved = ServiceLocator2.getService(PreferenceProvider.class).get("SharedPreferences");
        saved.putFloat("sp_key_cache_latitude", 22.5f);
        saved.putFloat("sp_key_cache_lontitude", 113.9f);

        // With no own fix and no map, the result is built from the two saved floats.
        Location last = service.getLastKnownLocation(true);

        assertEquals(22.5, last.getLatitude(), 1e-5);
        assertEquals(113.9, last.getLongitude(), 1e-5);
    }
}
