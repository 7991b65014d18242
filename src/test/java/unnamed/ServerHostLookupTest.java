/*
 * Before any test runs, points the app's config at a temporary JSON file that names a
 * MockWebServer as lookupHost, so the app's start polls that server for domain rules. The
 * dispatcher answers the rule path with a rule that maps ORIGINAL's /api/v1/x to the mock server
 * itself, and answers every other path with a plain success. The test waits for ErrorTracker to
 * hold the rule, then sends a request for ORIGINAL through the request service, which can only
 * succeed if it is redirected.
 */
package unnamed;

import static unnamed.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The server-host lookup the app starts: the lookup host comes from the app's config (the
 * app.config setting, naming a server on this machine), and the domain rules it answers redirect
 * the app's requests.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerHostLookupTest {
    /** A host the rules move away from: nothing listens there. */
    private static final String ORIGINAL = "http://127.0.0.1:1";
    private static MockWebServer lookup;
    private static File config;

    @BeforeClass
    public static void setConfig() throws Exception {
        lookup = new MockWebServer();
        lookup.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // startsWith, so that a poll carrying a query string still matches.
                if (request.getPath().startsWith("/api/v1/wukong/lookup/domain/getApiServiceDomainRule")) {
                    try {
                        // The trailing slash is dropped so the host has the same form as ORIGINAL.
                        String host = lookup.url("/").toString().replaceAll("/$", "");
                        // Rules are keyed by the original host, then by path, and give the host
                        // that path moves to.
                        JSONObject rules = new JSONObject().put("server", new JSONObject().put(ORIGINAL,
                                new JSONObject().put("pathMap", new JSONObject().put("/api/v1/x", host))));
                        return new MockResponse().setBody(new JSONObject().put("code", 1).put("data", rules).toString());
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
                return new MockResponse().setBody("{\"code\":1}");
            }
        });
        lookup.start();
        config = File.createTempFile("app-config", ".json");
        Files.write(config.toPath(), new JSONObject().put("versionName", "1.0.0")
                .put("lookupHost", lookup.url("/").toString().replaceAll("/$", "")).toString().getBytes(StandardCharsets.UTF_8));
        // Set in @BeforeClass so that the app's start in every test of this class reads this
        // config.
        System.setProperty(BtCodeStandIn.CONFIG_PROPERTY, config.getPath());
    }

    @AfterClass
    public static void clearConfig() throws Exception {
        // Cleared after the class so that later test classes read the app's usual config.
        System.clearProperty(BtCodeStandIn.CONFIG_PROPERTY);
        config.delete();
        lookup.shutdown();
    }


    /** The start polls the lookup host; its rules then send a request for the original host there. */
    @Test
    public void startPollsLookupHostAndItsRulesRedirectRequests() throws Exception {
        // The start has already sent the poll, so the test only takes that request, waiting up to
        // 60 s for it.
        RecordedRequest polled = lookup.takeRequest(60, TimeUnit.SECONDS);
        assertTrue(polled.getPath().startsWith("/api/v1/wukong/lookup/domain/getApiServiceDomainRule"));
        ErrorTracker hosts = ServiceLocator2.getService(ErrorTracker.class);
        // The rule is stored after the answer arrives, on another thread, so the test waits until
        // the lookup returns a domain.
        await(() -> hosts.getDomainForPath(ORIGINAL, "/api/v1/x") != null);

        AtomicReference<HttpResponse4> answer = new AtomicReference<>();
        ServiceLocator2.getService(TtsEngineListener.class).onHandshake(
                new JSONObject().put("url", ORIGINAL + "/api/v1/x").put("method", "get").toString(), answer::set);
        await(() -> answer.get() != null);

        // Nothing listens on port 1, so a 200 means the request went to the lookup server.
        assertEquals(200, answer.get().getStatusCode());
        // The next request the server recorded is the redirected one, with its path kept.
        assertEquals("/api/v1/x", lookup.takeRequest(60, TimeUnit.SECONDS).getPath());
    }
}
