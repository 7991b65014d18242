package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;

import com.autonavi.utils.encrypt.MD5Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The app's request service (found under TtsEngineListener) against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestServiceTest {
    private final TtsEngineListener service = ServiceLocator2.getService(TtsEngineListener.class);
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private HttpResponse4 handshake(String json) throws InterruptedException {
        AtomicReference<HttpResponse4> answer = new AtomicReference<>();
        service.onHandshake(json, answer::set);
        await(() -> answer.get() != null);
        return answer.get();
    }

    /** A GET carries the common params and the md5 signature; the caller gets the answer. */
    @Test
    public void getCarriesCommonParamsAndSignature() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1}"));
        String url = server.url("/api/v1/item").toString() + "?id=7";
        JSONObject json = new JSONObject().put("url", url).put("method", "get").put("isNew", false)
                .put("body", "id=7").put("aosSign", new JSONObject().put("aos_params", true).put("aosmd5", true));

        HttpResponse4 answer = handshake(json.toString());

        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("7", request.getRequestUrl().queryParameter("id"));
        assertEquals("json", request.getRequestUrl().queryParameter("output"));
        assertEquals(MD5Util.getStringMD5("id=7"), request.getRequestUrl().queryParameter("_aosmd5"));
        assertEquals(200, answer.getStatusCode());
        assertEquals("{\"code\":1}", answer.getBody());
    }

    /** A POST sends the body with its common params packed, and the signed fields as headers. */
    @Test
    public void postCarriesPackedBodyAndSignedHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"data\":\"ok\"}"));
        JSONObject json = new JSONObject().put("url", server.url("/api/v1/report").toString())
                .put("method", "post").put("body", "{\"pf\":2}")
                .put("aosSign", new JSONObject().put("sign", new JSONArray().put("pf").put("_yy_ts")));

        HttpResponse4 answer = handshake(json.toString());

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        String ts = request.getHeader("_yy_ts");
        assertNotNull(ts);
        String sessionId = ServiceLocator2.getService(AccountSessionManager.class).getSessionId();
        assertEquals(MD5Util.getStringMD5("2" + ts + "@" + sessionId), request.getHeader("_yy_sign"));
        byte[] packed = Base64.decode(request.getBody().readUtf8(), Base64.NO_WRAP);
        JSONObject body = new JSONObject(new String(readAll(new GZIPInputStream(new ByteArrayInputStream(packed))), StandardCharsets.UTF_8));
        assertEquals(2, body.getInt("pf"));
        assertTrue(body.getJSONObject("commonParams").has("diu"));
        assertEquals(200, answer.getStatusCode());
        assertEquals("{\"code\":1,\"data\":\"ok\"}", answer.getBody());
    }

    /** Files named under data.uploadFiles go up whole in a multipart form, the body's fields packed in "ep". */
    @Test
    public void uploadSendsFilesAsMultipartForm() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1}"));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        byte[] content = new byte[10000];
        Arrays.fill(content, (byte) 7);
        Files.write(photo.toPath(), content);
        JSONObject json = new JSONObject().put("url", server.url("/api/v1/upload").toString()).put("method", "post")
                .put("body", "{\"orderId\":\"9\"}")
                .put("data", new JSONObject().put("uploadFiles", new JSONObject().put("photo", "file://" + photo.getPath())));

        HttpResponse4 answer = handshake(json.toString());

        RecordedRequest request = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = request.getBody().readString(StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("name=\"photo\"; filename=\"photo.jpg\""));
        assertTrue(body.contains(new String(content, StandardCharsets.ISO_8859_1)));
        assertTrue(body.contains("name=\"ep\""));
        assertEquals(request.getBodySize(), Long.parseLong(request.getHeader("Content-Length")));
        assertEquals(200, answer.getStatusCode());
    }

    /** A server error and a network failure both reach the caller's error path. */
    @Test
    public void serverErrorAndNetworkFailureReachTheCaller() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        String url = server.url("/api/v1/item").toString();
        JSONObject json = new JSONObject().put("url", url).put("method", "get");
        assertEquals(500, handshake(json.toString()).getStatusCode());

        server.shutdown();
        assertEquals(-2, handshake(json.toString()).getStatusCode());
    }

    /** Domain rules from the lookup server (an address given as a setting) redirect requests. */
    @Test
    public void lookupRulesRedirectRequests() throws Exception {
        MockWebServer other = new MockWebServer();
        other.start();
        String lookup = server.url("/").toString().replaceAll("/$", "");
        String original = other.url("/").toString().replaceAll("/$", "");
        JSONObject rules = new JSONObject().put("server", new JSONObject().put(original,
                new JSONObject().put("pathMap", new JSONObject().put("/api/v1/x", lookup))));
        server.enqueue(new MockResponse().setBody(new JSONObject().put("code", 1).put("data", rules).toString()));
        server.enqueue(new MockResponse().setBody("{\"code\":1}"));
        ServerHostManager hosts = (ServerHostManager) ServiceLocator2.getService(ErrorTracker.class);
        AtomicReference<Boolean> found = new AtomicReference<>();
        // on the app's IO scheduler, as its lookup runs
        TaskExecutor.getIoScheduler().scheduleDirect(() -> hosts.fetchDomainRules(lookup, new ServerHostManager.LookupCallback() {
            @Override
            public void onSuccess() {
                found.set(true);
            }

            @Override
            public void onFailure() {
                found.compareAndSet(null, false);
            }
        }));
        await(() -> found.get() != null);

        HttpResponse4 answer = handshake(new JSONObject().put("url", original + "/api/v1/x").put("method", "get").toString());

        assertTrue(found.get());
        assertTrue(server.takeRequest().getPath().startsWith("/api/v1/wukong/lookup/domain/getApiServiceDomainRule"));
        assertEquals("/api/v1/x", server.takeRequest().getPath());
        assertEquals(0, other.getRequestCount());
        assertEquals(200, answer.getStatusCode());
        other.shutdown();
    }

    /** A download (its url's non-Latin characters escaped) lands in its file, with progress. */
    @Test
    public void downloadLandsInFileWithProgress() throws Exception {
        byte[] content = new byte[20000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        server.enqueue(new MockResponse().setBody(new Buffer().write(content)));
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/patch.bin");
        List<Long> progress = new ArrayList<>();
        AtomicReference<HttpResponse4> done = new AtomicReference<>();

        new DownloadTask2(server.url("/").toString() + "files/\u4e2d.bin", target.getPath()).start(new DownloadListener() {
            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                progress.add(currentBytes);
            }

            @Override
            public void onComplete(HttpResponse4 response) {
                done.set(response);
            }

            @Override
            public void onError(int errorCode, int responseCode) {
                done.set(new HttpResponse4(responseCode, "error " + errorCode, null));
            }
        });
        await(() -> done.get() != null);

        assertEquals("/files/%E4%B8%AD.bin", server.takeRequest().getPath());
        assertEquals(200, done.get().getStatusCode());
        assertEquals(content.length, (long) progress.get(progress.size() - 1));
        assertTrue(Arrays.equals(content, Files.readAllBytes(target.toPath())));
    }

    /** A connectivity change reaches the service's listeners, and its network type follows. */
    @Test
    public void networkChangeReachesListeners() {
        // the monitor registers once a process; an earlier test's app may have taken it
        NetworkMonitor.receiverRegistered = false;
        NetworkMonitor.connectivityManager = null;
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<NetworkState> heard = new ArrayList<>();
        service.setListener(heard::add);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(NetworkState.WIFI, heard.get(heard.size() - 1));
        assertEquals(4, service.getNetworkType());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
