package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

/** The app's location service, over the platform's fixes. */
@RunWith(RobolectricTestRunner.class)
public class AmapLocationServiceTest {
    private LocationService service;
    private ShadowLocationManager platform;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        platform = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        service = ServiceLocator2.getService(LocationService.class);
    }

    @After
    public void tearDown() {
        service.release();
    }

    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** A platform fix reaches a listener added through the registered service. */
    @Test
    public void platformFixReachesListener() {
        assertTrue(service instanceof AmapLocationService);
        List<Location> heard = new ArrayList<>();
        service.addLocationListener(heard::add);
        service.startLocating();

        platform.simulateLocation(fix(LocationManager.GPS_PROVIDER, 30.5, 114.3));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heard.size());
        assertEquals(30.5, heard.get(0).getLatitude(), 1e-9);
        assertEquals(114.3, service.getLastKnownLocation(false).getLongitude(), 1e-9);
        assertEquals(LocationStatusManager.STATUS_LOCATED, service.getLocationStatus());
    }

    /** Before any fix is heard, the last known one falls back to the platform's; the current one does not. */
    @Test
    public void lastKnownFallsBackToPlatform() {
        platform.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 22.5, 113.9));

        assertNull(service.getCurrentLocation(false));
        assertEquals(22.5, service.getLastKnownLocation(false).getLatitude(), 1e-9);
    }

    /** The adiu stays empty until the privacy terms are agreed, then is the device id's part after '#'. */
    @Test
    public void adiuNeedsConsent() {
        assertEquals("", service.getAdiu());

        ServiceLocator2.getService(ActivityHooks.class).onAgreePrivacy();

        String deviceId = com.amap.sctx.SCTXConfig.getDeviceId(RuntimeEnvironment.getApplication());
        assertEquals(deviceId.split("#")[1], service.getAdiu());
    }
}
