/*
 * Drives the app's bundle hot update against a local mock server. The server's dispatcher answers
 * the update check with checkAnswer and every other path with patchBytes. Each test stages an
 * answer with serve, triggers a check by resuming the main view, and then polls with await until
 * the manager's version or the patch file changes. The body of the check request is kept in
 * checkBody so the test can decode it. setUp resets the singleton manager's check state before
 * each test, and tearDown undoes the host redirect before stopping the server.
 */
package unnamed;

import static unnamed.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.autonavi.minimap.ajx3.Ajx;
import com.brinomex.driver.AsTheUser;
import com.brinomex.driver.ServerHost;
import com.valdevia.activity.NewMapActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * AJX bundle hot update as the app runs it: the start loads the shipped base bundle, and the main
 * view, as it resumes, checks the server host the setting names (a server on this machine); the
 * patches it names are downloaded and applied, or rolled back.
 */
@RunWith(RobolectricTestRunner.class)
public class AjxHotUpdateTest {
    /** The bundle the app ships (assets/ajx_file_base/bundle_info.json). */
    private static final String BUNDLE = "ajx_bundle_common_business";
    private final Context app = RuntimeEnvironment.getApplication();
    private final AjxBundleManager manager = AjxBundleManager.getInstance();
    private final MockWebServer server = new MockWebServer();
    /**
     * JSON text returned for the update check. Tests write it and the server's dispatcher thread
     * reads it, so the reference is atomic.
     */
    private final AtomicReference<String> checkAnswer = new AtomicReference<>();
    /**
     * Bytes returned for every request that is not the check, which includes each
     * /patches/<version> URL that patch builds.
     */
    private final AtomicReference<byte[]> patchBytes = new AtomicReference<>();
    /**
     * Raw body of the latest check request. The dispatcher thread writes it and the test thread
     * reads it after await, so it is volatile.
     */
    private volatile String checkBody;
    /**
     * Null until the first resumeMainView starts the main view. Later calls reuse this controller.
     */
    private ActivityController<NewMapActivity> main;

    @Before
    public void setUp() throws Exception {
        // Routes by path prefix only: the check path gets the staged answer, and any other path
        // gets the staged patch bytes.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/v1/common/ajx/update/web")) {
                    // Reading the body consumes it, so it is stored here for the first test to
                    // Base64-decode and gunzip.
                    checkBody = request.getBody().readUtf8();
                    return new MockResponse().setBody(checkAnswer.get());
                }
                // Every patch URL gets the same bytes whatever version it names, so serve must
                // restage them before each check.
                return new MockResponse().setBody(new Buffer().write(patchBytes.get()));
            }
        });
        server.start();
        // Points the app's configured server host at this mock server. This runs after start so
        // the server is already listening when the app is redirected.
        ServerHost.pointConfigAt(server);
        // the manager outlives the application between tests; a new process has checked nothing
        manager.lastCheckTime = 0;
        manager.cachePublishId = null;
    }

    @After
    public void tearDown() throws Exception {
        // The host redirect is dropped before shutdown so nothing keeps pointing at a stopped
        // server.
        ServerHost.forget();
        server.shutdown();
    }


    /**
     * Returns the lowercase hex MD5, two digits per byte (the byte 0x0a becomes "0a"), which gives
     * 32 characters in all.
     */
    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Builds one patch entry whose url points back at this server under /patches/<version>, where
     * the dispatcher returns patchBytes.
     */
    private JSONObject patch(String version, String md5) throws Exception {
        return new JSONObject().put("bundleName", BUNDLE).put("fileName", BUNDLE + ".patch")
                .put("url", server.url("/patches/" + version).toString()).put("md5", md5).put("version", version);
    }

    /** The server's answer to the next check: one group with one patch. */
    private void serve(String publishId, String version, byte[] served, String md5) throws Exception {
        // Code 1 wraps data holding the publish id and a single group with a single patch. The md5
        // is passed in separately so a test can declare a digest that does not match the bytes
        // served.
        JSONObject group = new JSONObject().put("bundles", new JSONArray().put(patch(version, md5)));
        JSONObject data = new JSONObject().put("publishOrderId", publishId).put("groups", new JSONArray().put(group));
        checkAnswer.set(new JSONObject().put("code", 1).put("data", data).toString());
        patchBytes.set(served);
    }

    /** The main view comes to the front: its first resume, or a later one once the check interval has passed. */
    private void resumeMainView() {
        if (main == null) {
            main = AsTheUser.startMainView();
        } else {
            // Zeroing lastCheckTime makes the next resume see the check interval as passed. pause
            // then resume fires the main view's resume again.
            manager.lastCheckTime = 0;
            main.pause().resume();
        }
    }


    /**
     * The applied patch is expected at <base dir>/<bundle>/<bundle>.patch.
     */
    private File patchFile() {
        return new File(new File(manager.getBaseDirPath(), BUNDLE), BUNDLE + ".patch");
    }

    private String current() {
        return manager.getBundleInfo(BUNDLE).getCurrentVersion();
    }

    /** From the start, the shipped bundle is checked; its patch is downloaded, applied, recorded and announced to AJX. */
    @Test
    public void patchOnTheLocalServerIsAppliedFromTheStart() throws Exception {
        // Precondition: the base bundle loaded at start already lists the shipped bundle, so the
        // check has something to report.
        assertTrue(Ajx.getInstance().getBaseAjx().bundleInfo.contains(BUNDLE));
        byte[] v2 = "patch v2".getBytes(StandardCharsets.UTF_8);
        serve("p1", "2", v2, md5(v2));

        resumeMainView();
        await(() -> "2".equals(current()));

        // The check body is Base64 without line breaks wrapping gzip of JSON. These two steps undo
        // both layers in that order.
        byte[] packed = Base64.decode(checkBody, Base64.NO_WRAP);
        JSONObject body = new JSONObject(new String(new GZIPInputStream(new ByteArrayInputStream(packed)).readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(body.getJSONObject("packages").has(BUNDLE));
        assertEquals("patch v2", new String(Files.readAllBytes(patchFile().toPath()), StandardCharsets.UTF_8));
        assertTrue(NetworkUtil2.getBundleInfo(app).contains(BUNDLE + ".patch"));
        // Advances the main looper 10 s so that an announcement posted with a delay has run before
        // the module messages are read.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        // Only the newest module message is checked, and it should be the download state
        // announcement.
        String[] announced = Ajx.getInstance().getModuleMessages().get(Ajx.getInstance().getModuleMessages().size() - 1);
        assertEquals("download_patch_state", announced[0]);
        assertEquals("2", new JSONObject(announced[1]).getString("type"));
    }

    /** A patch that fails its md5 check is rolled back: the applied one is back in place. */
    @Test
    public void badPatchIsRolledBack() throws Exception {
        byte[] v2 = "patch v2".getBytes(StandardCharsets.UTF_8);
        serve("p1", "2", v2, md5(v2));
        resumeMainView();
        await(() -> "2".equals(current()));

        // The served bytes differ from the bytes whose md5 is declared, so the downloaded patch
        // fails its digest check.
        byte[] broken = "patch v3, cut short".getBytes(StandardCharsets.UTF_8);
        serve("p2", "3", broken, md5("patch v3".getBytes(StandardCharsets.UTF_8)));
        resumeMainView();
        // the unfinished group is kept for a later retry
        await(() -> !NetworkUtil2.getSavedGroups(app).isEmpty());

        // Saved groups form a JSON array of strings, and each string is itself a JSON array of
        // patch entries. The first group's first entry should name version 3.
        String savedGroup = new JSONArray(NetworkUtil2.getSavedGroups(app)).getString(0);
        assertEquals("3", new JSONObject(new JSONArray(savedGroup).getString(0)).getString("version"));
        // The v2 patch file is untouched on disk and still recorded as current.
        assertEquals("patch v2", new String(Files.readAllBytes(patchFile().toPath()), StandardCharsets.UTF_8));
        assertEquals("2", current());
    }

    /**
     * With rollback enabled in the cloud config an earlier run kept, a server rollback without a
     * replacement takes the applied patch out of the bundle.
     */
    @Test
    public void serverRollbackTakesPatchOut() throws Exception {
        // The rollback switch is stored as a JSON string nested inside the cloud config entry, and
        // it is written before the first check runs.
        ServiceLocator2.getService(PreferenceProvider.class).get(StorageType.APP_Cloud_Config.toString()).putString(
                "ajx_cloud_nativeDepend", new JSONObject().put("ajxUpdateConfig", "{\"ajxBundleRollbackEnable\":\"1\"}").toString());
        byte[] v2 = "patch v2".getBytes(StandardCharsets.UTF_8);
        serve("p1", "2", v2, md5(v2));
        resumeMainView();
        await(() -> "2".equals(current()));

        // rollbackInfo names the applied version 2 and groups is empty, so no replacement patch is
        // offered.
        JSONObject rollback = new JSONObject().put("bundles", new JSONArray().put(patch("2", md5(v2))));
        JSONObject data = new JSONObject().put("rollbackInfo", rollback).put("groups", new JSONArray());
        checkAnswer.set(new JSONObject().put("code", 1).put("data", data).toString());
        resumeMainView();
        // Waits until the rollback has deleted the patch file from the bundle's folder.
        await(() -> !patchFile().exists());

        assertEquals("", current());
        // The stored bundle info keeps the bundle but with an empty patches list.
        assertTrue(NetworkUtil2.getBundleInfo(app).contains("\"patches\":[]"));
    }
}
