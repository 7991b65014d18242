/*
 * Sends JSON request descriptions to the request service and checks, on a MockWebServer, what
 * arrives and what the caller gets back. Each test queues responses and calls handshake, which
 * blocks on the main looper until the service's callback stores an HttpResponse4. It then inspects
 * the recorded request: method, query, signature headers, the packed body, multipart parts and
 * redirects. Two static helpers reset the network monitor's per-process state and fake a Wi-Fi
 * broadcast for the connectivity test.
 */
package unnamed;

import static unnamed.MainLooperWait.await;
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
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The app's request service (found under TtsEngineListener) against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestServiceTest {
    /**
     * Looked up when each test instance is built, so every test uses the service the locator holds
     * at that moment.
     */
    private final TtsEngineListener service = ServiceLocator2.getService(TtsEngineListener.class);
    /**
     * A fresh server per test instance. url() gives addresses on its local port.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        // Started before each test so that server.url() is valid when the JSON is built.
        server.start();
    }

    @After
    public void stop() throws Exception {
        // Frees the port after each test.
        server.shutdown();
    }


    /**
     * Turns the callback-style onHandshake into a blocking call. The reference stays null until
     * the callback runs, and await idles the main looper until it is set.
     */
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
        // aos_params asks for the common params, seen below as output=json. aosmd5 asks for an md5
        // of the body string, here "id=7".
        JSONObject json = new JSONObject().put("url", url).put("method", "get").put("isNew", false)
                .put("body", "id=7").put("aosSign", new JSONObject().put("aos_params", true).put("aosmd5", true));

        HttpResponse4 answer = handshake(json.toString());

        // takeRequest blocks until the server has received the request.
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("7", request.getRequestUrl().queryParameter("id"));
        assertEquals("json", request.getRequestUrl().queryParameter("output"));
        // The signature is the md5 of exactly the body string, not of the whole query.
        assertEquals(MD5Util.getStringMD5("id=7"), request.getRequestUrl().queryParameter("_aosmd5"));
        assertEquals(200, answer.getStatusCode());
        assertEquals("{\"code\":1}", answer.getBody());
    }

    /** A query value with an encoded "&" reaches the server as that one value, not split at the "&". */
    @Test
    public void encodedAmpersandInAQueryValueStaysInTheValue() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1}"));
        // %26 is an encoded "&". If it were decoded before the query is rebuilt, the server would
        // see q=a and a stray b.
        String url = server.url("/api/v1/item").toString() + "?q=a%26b";
        JSONObject json = new JSONObject().put("url", url).put("method", "get");

        assertEquals(200, handshake(json.toString()).getStatusCode());

        assertEquals("a&b", server.takeRequest().getRequestUrl().queryParameter("q"));
    }

    /** A POST sends the body with its common params packed, and the signed fields as headers. */
    @Test
    public void postCarriesPackedBodyAndSignedHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"data\":\"ok\"}"));
        // The sign list names the body field pf and the timestamp _yy_ts, so the signature joins
        // their values in that order.
        JSONObject json = new JSONObject().put("url", server.url("/api/v1/report").toString())
                .put("method", "post").put("body", "{\"pf\":2}")
                .put("aosSign", new JSONObject().put("sign", new JSONArray().put("pf").put("_yy_ts")));

        HttpResponse4 answer = handshake(json.toString());

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        String ts = request.getHeader("_yy_ts");
        assertNotNull(ts);
        String sessionId = ServiceLocator2.getService(AccountSessionManager.class).getSessionId();
        // Example: pf=2 and timestamp ts give the md5 of "2" + ts + "@" + the session id.
        assertEquals(MD5Util.getStringMD5("2" + ts + "@" + sessionId), request.getHeader("_yy_sign"));
        // The body goes out as Base64 without line wraps over gzipped JSON. Undoing both gives the
        // fields plus commonParams.
        byte[] packed = Base64.decode(request.getBody().readUtf8(), Base64.NO_WRAP);
        JSONObject body = new JSONObject(new String(new GZIPInputStream(new ByteArrayInputStream(packed)).readAllBytes(), StandardCharsets.UTF_8));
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
        // 10000 identical bytes, so a truncated file would not match the whole content.
        byte[] content = new byte[10000];
        Arrays.fill(content, (byte) 7);
        Files.write(photo.toPath(), content);
        JSONObject json = new JSONObject().put("url", server.url("/api/v1/upload").toString()).put("method", "post")
                .put("body", "{\"orderId\":\"9\"}")
                .put("data", new JSONObject().put("uploadFiles", new JSONObject().put("photo", "file://" + photo.getPath())));

        HttpResponse4 answer = handshake(json.toString());

        // A bounded wait, so a request that never comes fails after 60 seconds instead of
        // blocking.
        RecordedRequest request = server.takeRequest(60, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        // ISO-8859-1 maps each byte to one char, so the raw file bytes can be searched as a
        // string.
        String body = request.getBody().readString(StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("name=\"photo\"; filename=\"photo.jpg\""));
        assertTrue(body.contains(new String(content, StandardCharsets.ISO_8859_1)));
        assertTrue(body.contains("name=\"ep\""));
        // The declared length must equal the bytes received.
        assertEquals(request.getBodySize(), Long.parseLong(request.getHeader("Content-Length")));
        assertEquals(200, answer.getStatusCode());
    }

    /** An upload the server redirects with 307 is sent whole again to the new address. */
    @Test
    public void redirectedUploadSendsTheFileAgain() throws Exception {
        // A 307 keeps the method and body, so the second request must carry the file again.
        server.enqueue(new MockResponse().setResponseCode(307).setHeader("Location", "/api/v1/upload2"));
        server.enqueue(new MockResponse().setBody("{\"code\":1}"));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), "photo bytes".getBytes(StandardCharsets.UTF_8));
        JSONObject json = new JSONObject().put("url", server.url("/api/v1/upload").toString()).put("method", "post")
                .put("data", new JSONObject().put("uploadFiles", new JSONObject().put("photo", "file://" + photo.getPath())));

        HttpResponse4 answer = handshake(json.toString());

        // The first request, the one redirected, is discarded; only the second is checked.
        server.takeRequest(60, java.util.concurrent.TimeUnit.SECONDS);
        RecordedRequest again = server.takeRequest(60, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("/api/v1/upload2", again.getPath());
        assertTrue(again.getBody().readUtf8().contains("photo bytes"));
        assertEquals(200, answer.getStatusCode());
    }

    /** A server error and a network failure both reach the caller's error path. */
    @Test
    public void serverErrorAndNetworkFailureReachTheCaller() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        String url = server.url("/api/v1/item").toString();
        JSONObject json = new JSONObject().put("url", url).put("method", "get");
        // A 500 still comes back as an answer carrying that status.
        assertEquals(500, handshake(json.toString()).getStatusCode());

        // With the server gone, the connection fails and the service reports status -2.
        server.shutdown();
        assertEquals(-2, handshake(json.toString()).getStatusCode());
    }

    /**
     * The network monitor keeps its receiver and the system's connectivity service once a process:
     * an earlier test's app may hold them, so it starts unregistered, as in a new process.
     */
    static void startNetworkMonitorAnew() {
        // Both fields are static, so they are cleared to make the monitor register again for this
        // test's app.
        NetworkMonitor.receiverRegistered = false;
        NetworkMonitor.connectivityManager = null;
    }

    /** The system's part: the device joins Wi-Fi, and Android broadcasts the change. */
    static void joinWifi() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow makes the active network a connected Wi-Fi one. The broadcast only announces
        // the change.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A connectivity change reaches the service's listeners, and its network type follows. */
    @Test
    public void networkChangeReachesListeners() {
        startNetworkMonitorAnew();
        List<NetworkState> heard = new ArrayList<>();
        // Collects each NetworkState the service reports.
        service.setListener(heard::add);

        joinWifi();

        // Checks the last report, since earlier ones may reflect the state before the join.
        assertEquals(NetworkState.WIFI, heard.get(heard.size() - 1));
        // The network type the service gives once the device is on Wi-Fi.
        assertEquals(4, service.getNetworkType());
    }

}
