/*
 * Drives the download service registered under KeyValueStore4: put(url, callback) starts a
 * download and reports each step to the callback as a JSON string with a state field, and record
 * parses each report into states. The tests wait on the main looper for a given state, then read
 * its fields, the request the server recorded and the installer intent started from the main view.
 * Before each test the network monitor is reset and the device joins Wi-Fi. The shadowed data
 * directory gives the free-space check a folder that exists.
 */
package unnamed;

import static unnamed.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.brinomex.driver.AsTheUser;
import com.valdevia.activity.NewMapActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** App package download and install, through the service the start registers (KeyValueStore4). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OfflineDownloadServiceTest.DeviceWithFreeSpace.class)
public class OfflineDownloadServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write, because callbacks may add states from a download thread while the test thread
     * reads the list inside await.
     */
    private final List<JSONObject> states = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The reset and Wi-Fi join from NetworkRequestServiceTest mean each download sees a
        // connected Wi-Fi network that belongs to this test's app.
        NetworkRequestServiceTest.startNetworkMonitorAnew();
        NetworkRequestServiceTest.joinWifi();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }


    private void record(Object... args) {
        try {
            // The first argument is the state JSON as a string. A payload that does not parse
            // becomes an unchecked exception, since the callback cannot throw a checked one.
            states.add(new JSONObject((String) args[0]));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's data partition: a folder with the free space of the disk it is on. */
    @Implements(Environment.class)
    public static class DeviceWithFreeSpace extends ShadowEnvironment {
        @Implementation
        protected static File getDataDirectory() {
            // Returning the app's own files folder gives an existing path whose free space can be
            // measured.
            return RuntimeEnvironment.getApplication().getFilesDir();
        }
    }

    private void download(String url) {
        ServiceLocator2.getService(KeyValueStore4.class).put(url, this::record);
    }

    private JSONObject last(String state) {
        // Walks from the newest report back, so the latest report of that state is returned, and
        // null is returned when that state never came.
        for (int i = states.size() - 1; i >= 0; i--) {
            if (state.equals(states.get(i).optString("state"))) {
                return states.get(i);
            }
        }
        return null;
    }

    /** A package downloads (the caller's header sent) into the package folder and opens the installer. */
    @Test
    public void downloadedPackageOpensTheInstaller() throws Exception {
        NewMapActivity main = AsTheUser.openMainView();
        // 20 MB plus one byte, just over the size at which the next test's short body counts as a
        // cut-off download.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[20 * 1024 * 1024 + 1])));

        download(server.url("/apk/driver.apk").toString());
        await(() -> last("downFinish") != null);

        RecordedRequest request = server.takeRequest();
        assertNotNull(request.getHeader("Mac"));
        String path = last("downFinish").getString("downloadDir");
        assertTrue(path.contains("nativePackage") && new File(path).isFile());
        // get with the same url returns the saved file path, so a finished download is kept under
        // its url.
        assertEquals(path, ServiceLocator2.getService(KeyValueStore4.class).get(server.url("/apk/driver.apk").toString()));

        ServiceLocator2.getService(KeyValueStore4.class).remove(path);

        // The installer is started from the main view opened above, so that view's next started
        // activity is the install intent.
        Intent installer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The package is handed to the installer through the app's file provider under
        // external_files/nativePackage, not as a file path.
        assertEquals("content://com.brinomex.driver.fileprovider/external_files/nativePackage/" + new File(path).getName(),
                installer.getData().toString());
    }

    /**
     * A link that is not http is not downloaded; a package of 20 MB or less is taken for a cut-off
     * download; a second download of one package and a failed one answer in their codes.
     */
    @Test
    public void downloadChecksAndErrorsAnswerInTheirCodes() throws Exception {
        // Checked with no wait: a link that is not http is rejected on the spot with state
        // "other", and no request reaches the server.
        download("ftp://localhost/apk/a.apk");
        assertEquals("other", states.get(0).getString("state"));
        assertEquals(0, server.getRequestCount());

        // Five bytes is far below 20 MB, so the download fails with code 13.
        server.enqueue(new MockResponse().setBody("short"));
        download(server.url("/apk/short.apk").toString());
        await(() -> last("fail") != null);
        assertEquals(13, last("fail").getInt("originErrorCode"));

        // Throttled to 256 bytes a second, the 1024-byte body takes about 4 s, so the second put
        // of the same url arrives while the first is still running and gets "duplicate" with -2.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[1024])).throttleBody(256, 1, TimeUnit.SECONDS));
        download(server.url("/apk/slow.apk").toString());
        download(server.url("/apk/slow.apk").toString());
        await(() -> last("duplicate") != null);
        assertEquals(-2, last("duplicate").getInt("originErrorCode"));

        // Clearing states keeps the earlier "fail" from satisfying the next wait.
        states.clear();
        server.shutdown();
        // With the server shut down the connection fails, which reports -3.
        download(server.url("/apk/gone.apk").toString());
        await(() -> last("fail") != null);
        assertEquals(-3, last("fail").getInt("originErrorCode"));
    }
}
