/*
 * Drives the app's TTS service end to end under Robolectric, with a local mock server that answers
 * only the credential request. The dispatcher reads given and refusal on each request. A test can
 * therefore refuse credentials first, set given, and then advance the main looper's clock 3 s so
 * the retry fetches them; asked counts those requests. Engine state is read from TtsManager's
 * sdkState, which these tests expect to be 3 after a refused start and 2 once the online engine
 * runs. TtsEngine's spoken list is shared across tests, so each test compares only what comes
 * after a baseline count.
 */
package unnamed;

import static unnamed.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.brinomex.driver.AsTheUser;
import com.brinomex.driver.ServerHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's start registers the TTS service; texts go through its voice manager to the engine the
 * controller picked: the online one once it is started with STS credentials from the server (here
 * one on this machine), else the offline one it falls back to, listeners carried over.
 */
@RunWith(RobolectricTestRunner.class)
public class TtsServiceTest {
    /**
     * The data field is itself a JSON string, escaped inside the outer object, holding the STS key
     * id, key secret and token; "secret" is what the stored ticket must not contain in plain text.
     */
    private static final String CREDENTIALS = "{\"code\":1,\"msg\":\"ok\",\"data\":"
            + "\"{\\\"stsAccessKeyId\\\":\\\"id\\\",\\\"stsAccessKeySecret\\\":\\\"secret\\\",\\\"stsToken\\\":\\\"token\\\"}\"}";
    private static final String CREDENTIALS_PATH = "/api/v1/opsx/system/getCredentials";
    private final MockWebServer server = new MockWebServer();
    /** Whether the server gives credentials; it refuses them until then. */
    private final AtomicBoolean given = new AtomicBoolean();
    /**
     * Counts the credential requests the dispatcher has seen; tests wait for it to reach 1 so the
     * first, refused request has been handled before they set given.
     */
    private final AtomicInteger asked = new AtomicInteger();
    /** What the server answers while it refuses credentials. */
    private volatile String refusal = "{\"code\":0,\"msg\":\"denied\"}";

    @Before
    public void setUp() throws Exception {
        // the speech engine outlives the application between tests; a new process starts idle
        TtsManager.getInstance().sdkState.set(0);
        // only credential requests are answered: the main view's bundle check asks the same host
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any other path, such as the main view's bundle check, gets a 404 and is not
                // counted.
                if (!CREDENTIALS_PATH.equals(request.getPath())) {
                    return new MockResponse().setResponseCode(404);
                }
                asked.incrementAndGet();
                // given is read on each request, so the same dispatcher refuses the first request
                // and serves the retry once a test sets it.
                return new MockResponse().setBody(given.get() ? CREDENTIALS : refusal);
            }
        });
        server.start();
        ServerHost.pointAt(server);
    }

    @After
    public void tearDown() throws Exception {
        ServerHost.forget();
        server.shutdown();
    }

    @Test
    public void textsReachTheOfflineEngineInTheOrderQueued() throws Exception {
        PlayerControl tts = ServiceLocator2.getService(PlayerControl.class);
        assertTrue(tts instanceof TtsServiceImpl);
        List<String> results = new ArrayList<>();
        tts.addCallback((text, code) -> results.add(text + ":" + code));
        // TtsEngine is a singleton whose spoken list keeps texts from earlier tests, so only the
        // entries after this baseline are checked.
        int before = TtsEngine.getInstance().getSpoken().size();

        // the online engine isn't started: the first text makes the controller fall back
        tts.load("turn left");
        tts.load("turn right");
        tts.load("arrived");

        // Blocks until three more texts are spoken; the subList comparison then checks they
        // arrived in load order.
        List<String> spoken = awaitSpoken(before + 3);
        assertEquals(Arrays.asList("turn left", "turn right", "arrived"), spoken.subList(before, before + 3));
        // Runs the main looper's queued tasks so that completions delivered there are in results
        // before the comparison; each text completes with code 30001.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("turn left:30001", "turn right:30001", "arrived:30001"), results);
    }

    /**
     * A navigation text with its sound id (as DriveNaviController hands it over) goes to the
     * navigation callback the controller set up, as a play request for the page that plays the
     * voice queue; the page plays it.
     */
    @Test
    public void navigationTextIsHandedToThePageAndSpoken() throws Exception {
        PlayerControl tts = ServiceLocator2.getService(PlayerControl.class);
        List<String> requests = new ArrayList<>();
        // The listener receives the play request as a JSON string in args[0].
        tts.setListener(args -> requests.add((String) args[0]));
        int before = TtsEngine.getInstance().getSpoken().size();

        tts.setHeader("在前方路口右转", "17");

        // This is checked at once with no wait, so setHeader has handed the request over before it
        // returns.
        assertEquals(1, requests.size());
        JSONObject request = new JSONObject(requests.get(0));
        // The request carries ttsPlayType 1, the sound id passed in ("17") and the text under
        // content.
        assertEquals(1, request.getInt("ttsPlayType"));
        assertEquals("17", request.getString("soundId"));
        // The test acts as the page here and queues the request's content itself.
        tts.load(request.getString("content"));
        List<String> spoken = awaitSpoken(before + 1);
        assertEquals("在前方路口右转", spoken.get(before));
    }

    /**
     * The main view starts the online engine; credentials the server refuses are asked again 3 s
     * later. Once it is ready, the voice a page chooses is stored and read back, and the
     * credentials are stored encrypted.
     */
    @Test
    public void voiceChosenOnAPageIsStoredAndReadBack() throws Exception {
        PlayerControl tts = ServiceLocator2.getService(PlayerControl.class);
        IAjxContext page = AsTheUser.openHomePage();

        // Waits for the one refused request and state 3; until the online engine is ready,
        // getAliTtsVoice answers -1.
        await(() -> asked.get() == 1 && TtsManager.getInstance().sdkState.get() == 3);
        assertFalse(tts.isReady());
        Ajx ajx = Ajx.getInstance();
        assertEquals(-1, ajx.invokeModuleMethod(page, "diynavisetting", "getAliTtsVoice"));

        given.set(true);
        // Advances the main looper's clock by 3 s, which runs the scheduled credential retry; that
        // retry now gets the credentials.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(tts::isReady);

        // A ready engine reports voice 1 before any choice is made. setAliTtsVoice returns 0, and
        // type 2 is then read back and stored as "aiqi" under aliTtsVoice.
        assertEquals(1, ajx.invokeModuleMethod(page, "diynavisetting", "getAliTtsVoice"));
        assertEquals(0, ajx.invokeModuleMethod(page, "diynavisetting", "setAliTtsVoice", "{\"type\":2}"));
        assertEquals(2, ajx.invokeModuleMethod(page, "diynavisetting", "getAliTtsVoice"));
        assertEquals("aiqi", SettingsStore.getInstance().getString("aliTtsVoice", ""));
        // The stored ticket must not hold the secret in plain text.
        assertFalse(SettingsStore.getInstance().getString("tts_ticket", "").contains("secret"));
    }

    /**
     * Credentials refused at the start: a page's text falls back to the offline engine. The retry
     * 3 s later starts the online engine, with credentials now given; the page's next text is
     * spoken there, and the same listener hears both.
     */
    @Test
    public void textAfterTheFallbackAndItsRetryIsHeard() throws Exception {
        PlayerControl tts = ServiceLocator2.getService(PlayerControl.class);
        List<String> results = new ArrayList<>();
        tts.addCallback((text, code) -> results.add(text + ":" + code));
        IAjxContext page = AsTheUser.openHomePage();
        await(() -> TtsManager.getInstance().sdkState.get() == 3);

        // addSDKTTS takes its texts as a JSON array passed in a string.
        Ajx.getInstance().invokeModuleMethod(page, "sctx", "addSDKTTS", "[\"turn left\"]");
        // This first completion comes from the offline fallback, because the online engine has no
        // credentials yet.
        await(() -> results.size() == 1);
        given.set(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // State 2 marks the online engine as started after the retry, and the second text goes
        // there.
        await(() -> TtsManager.getInstance().sdkState.get() == 2);
        Ajx.getInstance().invokeModuleMethod(page, "sctx", "addSDKTTS", "[\"arrived\"]");

        await(() -> results.size() == 2);
        // Both engines report completion to the one callback with the same code, 30001.
        assertEquals(Arrays.asList("turn left:30001", "arrived:30001"), results);
    }

    /** A busy server answers the credential request with a page, not JSON: TTS still becomes ready once it answers properly. */
    @Test
    public void credentialsAnsweredWithAPageAreAskedAgain() throws Exception {
        // Set before the service and page start so that the very first credential answer is an
        // HTML page; it is volatile because the server's dispatcher thread reads it.
        refusal = "<html>busy</html>";
        PlayerControl tts = ServiceLocator2.getService(PlayerControl.class);
        AsTheUser.openHomePage();

        // The HTML answer leaves the service in state 3, as a refusal does, so the 3 s retry below
        // applies.
        await(() -> asked.get() == 1 && TtsManager.getInstance().sdkState.get() == 3);
        given.set(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(tts::isReady);
    }

    /** A custom sound's listener hears the text it queued complete, not the sound's file name. */
    @Test
    public void customSoundCompletesWithItsQueuedText() throws Exception {
        PlayerControl tts = ServiceLocator2.getService(PlayerControl.class);
        List<String> results = new ArrayList<>();
        tts.addCallback((text, code) -> results.add(text + ":" + code));

        // Text with the custom-sound prefix; the callback receives the whole queued string, prefix
        // and file name included, followed by ":30001".
        tts.load(">>CustomizedSound:arrive.spx");

        await(() -> results.size() == 1);
        assertEquals(Arrays.asList(">>CustomizedSound:arrive.spx:30001"), results);
    }

    /**
     * Polls TtsEngine's spoken list every 10 ms, at most 6000 times (about 60 s), until it holds
     * count texts, then waits 50 ms more before reading it. The list is returned even if the count
     * was never reached, which leaves the caller's assertion to fail.
     */
    private static List<String> awaitSpoken(int count) throws InterruptedException {
        for (int i = 0; i < 6000 && TtsEngine.getInstance().getSpoken().size() < count; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
        return TtsEngine.getInstance().getSpoken();
    }
}
