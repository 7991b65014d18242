/*
 * Verifies that the app's foreground state reaches outgoing requests. After the startup provider
 * runs its initializers, starting the main view marks the app as foreground, and pausing and
 * stopping it marks the app as background. Each probe request is sent through the
 * TtsEngineListener service's onHandshake to a one-shot mock server, and its "isfore" header is
 * read back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import androidx.startup.InitializationProvider;

import com.brinomex.driver.AsTheUser;
import com.valdevia.activity.NewMapActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The app state service as the app's start registers it, told by the process lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class AppStateServiceTest {

    /** The "isfore" a request made now sends to a server on this machine. */
    private static String isforeOfARequest() throws Exception {
        // Try-with-resources shuts the server down after each probe. One queued response answers
        // the single request.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{}"));
            // The request spec is JSON naming url, method and body, pointed at this server.
            JSONObject json = new JSONObject().put("url", server.url("/api/v1/state").toString()).put("method", "post").put("body", "{\"a\":1}");
            // The answer callback is ignored, since only the recorded request's header matters.
            ServiceLocator2.getService(TtsEngineListener.class).onHandshake(json.toString(), answer -> { });
            // takeRequest blocks for up to 60 s while the request is sent.
            return server.takeRequest(60, TimeUnit.SECONDS).getHeader("isfore");
        }
    }

    /** The main view on screen puts the app in the foreground, and leaving it in the background: requests say which. */
    @Test
    public void requestsTellTheServerWhetherTheAppIsInTheForeground() throws Exception {
        // Android creates the manifest's providers at the process start; Robolectric on request.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.brinomex.driver.androidx-startup");
        ActivityController<NewMapActivity> controller = AsTheUser.startMainView();
        // Idles so the lifecycle callbacks reach the app state service before the first probe.
        ShadowLooper.idleMainLooper();
        assertEquals("1", isforeOfARequest());

        controller.pause().stop();
        // Advancing 1 s covers the process lifecycle's delay before it reports the app as stopped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("0", isforeOfARequest());
    }
}
