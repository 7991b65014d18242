/*
 * Tests the "im" module against a MockWebServer that plays the app's server. ServerHost points the
 * app's config at it; the dispatcher answers the IM login path with loginAnswer and records each
 * such request, and every other path gets an empty JSON object. Module calls go through call,
 * which invokes the method with the shared callback and then waits, idling the main looper, until
 * the callback puts its arguments on answers. Most tests log in as driver-7 first, then read the
 * callback's arguments, which hold the error first and the result second.
 */
package com.valdevia.im.ajx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.exception.JsException;
import com.brinomex.driver.AsTheUser;
import com.brinomex.driver.ServerHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ModuleImTest {
    /**
     * Each callback invocation puts its whole argument array here: index 0 is the error or null,
     * and index 1 is the result.
     */
    private final BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
    private final JsFunctionCallback callback = answers::add;
    private final MockWebServer server = new MockWebServer();
    /**
     * Login requests the server has seen, which the login test takes to inspect the body.
     */
    private final BlockingQueue<RecordedRequest> logins = new LinkedBlockingQueue<>();
    /**
     * Volatile because the dispatcher reads it on the server's thread after a test may have
     * replaced it.
     */
    private volatile String loginAnswer = "{\"code\":1,\"data\":{\"accessToken\":\"a-1\",\"refreshToken\":\"r-1\"}}";
    private IAjxContext context;

    /** The app's server, on this machine: it hands out the IM sign-in token (the main view's own requests get an empty answer). */
    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The path is compared exactly, so the login path with a query string added would
                // get "{}" and not be recorded.
                if (!request.getPath().equals("/api/v1/driver/im/login/dingtalk")) {
                    return new MockResponse().setBody("{}");
                }
                logins.add(request);
                return new MockResponse().setBody(loginAnswer);
            }
        });
        server.start();
        // Pointed only after start, once the server is listening.
        ServerHost.pointConfigAt(server);
    }

    @After
    public void stopServer() throws Exception {
        // Undoes pointConfigAt before the server goes away.
        ServerHost.forget();
        server.shutdown();
    }

    /** Signing in asks the app's server for the account's IM token; only then is the page signed in. */
    @Test
    public void loginAsksTheServerForTheToken() throws Exception {
        openPageAndLogIn();

        // Waits up to a minute for the recorded login. The body is one unbroken line of Base64,
        // decoded with NO_WRAP, holding gzip-compressed JSON.
        RecordedRequest request = logins.poll(60, TimeUnit.SECONDS);
        byte[] packed = Base64.decode(request.getBody().readUtf8(), Base64.NO_WRAP);
        JSONObject body = new JSONObject(new String(new GZIPInputStream(new ByteArrayInputStream(packed)).readAllBytes(), StandardCharsets.UTF_8));
        // appUid carries the uid that was given to login.
        assertEquals("driver-7", body.getString("appUid"));
    }

    /** A server that refuses the token leaves the page signed out, with the SDK's token error -5. */
    @Test
    public void refusedTokenFailsTheLogin() throws Exception {
        // A code of 0 with a message is a refusal; the default answer carries code 1 with both
        // tokens.
        loginAnswer = "{\"code\":0,\"message\":\"no such driver\"}";
        openPage();

        Object[] answer = call("login", "driver-7", callback);

        // The refusal arrives as a JsException in the callback's first argument.
        assertEquals(-5, ((JsException) answer[0]).getCode());
        assertEquals(Boolean.FALSE, Ajx.getInstance().invokeModuleMethod(context, "im", "isLogin"));
    }

    /** A page logs in, opens a chat with a passenger, sends a text: loading the chat's messages gives that text back. */
    @Test
    public void sentTextComesBackInTheMessageList() throws Exception {
        openPageAndLogIn();

        // Index 1 of the callback's arguments holds the result JSON as a string.
        JSONObject chat = new JSONObject((String) call("createSingleConversation", "passenger-3", "{\"bizType\":\"order\"}", callback)[1]);
        assertEquals("passenger-3", chat.getString("peerUid"));
        String cid = chat.getString("conversationId");

        JSONObject sent = new JSONObject((String) call("sendText", cid, "{\"text\":\"on my way\"}", callback)[1]);
        assertEquals("driver-7", sent.getString("senderUid"));

        // The third callback argument is FALSE here, with just one message in the chat.
        Object[] page = call("loadMessageList", cid, -1L, 20, callback);
        assertNull(page[0]);
        JSONArray messages = new JSONArray((String) page[1]);
        assertEquals(1, messages.length());
        assertEquals(sent.getString("messageId"), messages.getJSONObject(0).getString("messageId"));
        assertEquals("on my way", messages.getJSONObject(0).getJSONObject("content").getString("text"));
        assertEquals(Boolean.FALSE, page[2]);
    }

    /** A group's new title is what the page reads back for the conversation. */
    @Test
    public void renamedGroupIsReadBackWithItsNewTitle() throws Exception {
        openPageAndLogIn();
        JSONObject group = new JSONObject((String) call("createGroupConversation",
                "{\"memberIds\":[\"passenger-3\"],\"title\":\"Trip 12\",\"bizType\":\"order\"}", callback)[1]);
        String cid = group.getString("conversationId");

        // A null first argument means the rename succeeded.
        assertNull(call("updateGroupTitle", cid, "Trip 12 (airport)", "driver", callback)[0]);

        JSONObject read = new JSONObject((String) call("getConversationById", cid, callback)[1]);
        assertEquals("Trip 12 (airport)", read.getString("title"));
    }

    /** Member ids given as JSON numbers make the group as ids given as text do: the member is listed. */
    @Test
    public void groupWithNumericMemberIdsIsMade() throws Exception {
        openPageAndLogIn();

        // memberIds holds the number 3, and the listed member has uid "3" as text, so a numeric id
        // is taken in its text form.
        Object[] answer = call("createGroupConversation", "{\"memberIds\":[3],\"title\":\"Trip 12\",\"bizType\":\"order\"}", callback);

        assertNull(answer[0]);
        String cid = new JSONObject((String) answer[1]).getString("conversationId");
        String members = (String) call("loadAllMembers", cid, callback)[1];
        assertTrue(members, members.contains("\"uid\":\"3\""));
    }

    /** Adding or removing members given as bare ids, not {uid,nick} objects, tells the page "members is error." (-2). */
    @Test
    public void bareMemberIdsAreRefused() throws Exception {
        openPageAndLogIn();
        String cid = new JSONObject((String) call("createGroupConversation",
                "{\"memberIds\":[\"passenger-3\"],\"title\":\"Trip 12\",\"bizType\":\"order\"}", callback)[1]).getString("conversationId");

        for (String method : new String[] {"addMembers", "removeMembers"}) {
            // The members argument is a JSON array of plain strings, with no uid or nick objects.
            JsException error = (JsException) call(method, cid, "driver", "[\"passenger-4\"]", callback)[0];
            assertEquals(-2, error.getCode());
            assertEquals("members is error.", error.getMessage());
        }
    }

    /** A voice file is fetched into the audio cache; its path is then known by its url, whatever the url's query. */
    @Test
    public void downloadedAudioIsCachedUnderItsUrl() throws Exception {
        openPageAndLogIn();
        // A temp file's file URI serves as the url, so the download needs no server, and the bytes
        // 1, 2, 3 let the cached copy be compared.
        File voice = File.createTempFile("voice", ".amr");
        Files.write(voice.toPath(), new byte[] {1, 2, 3});
        String url = voice.toURI() + "?sign=a";

        // The url is given with an im_ prefix, while the lookup below uses the bare URI.
        Object[] answer = call("downloadAudio", "im_" + url, callback, null);

        assertNull(answer[0]);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File((String) answer[1]).toPath()));
        // The same cached path comes back for a different query, sign=b, with no prefix.
        assertEquals(answer[1], Ajx.getInstance().invokeModuleMethod(context, "im", "getAudioFilePath", voice.toURI() + "?sign=b"));
    }

    private void openPage() {
        context = AsTheUser.openHomePage();
    }

    private void openPageAndLogIn() throws InterruptedException {
        openPage();
        // A null error means the login succeeded.
        assertNull(call("login", "driver-7", callback)[0]);
        assertTrue((Boolean) Ajx.getInstance().invokeModuleMethod(context, "im", "isLogin"));
    }

    /**
     * Calls an im method by name and waits for its callback's answer, which may come from another
     * thread (login) or be posted to the main thread (downloads).
     */
    private Object[] call(String method, Object... args) throws InterruptedException {
        Ajx.getInstance().invokeModuleMethod(context, "im", method, args);
        Object[] answer = null;
        // Up to 1200 polls of 50 ms each, about a minute; idling the main looper on every pass
        // lets answers posted there arrive.
        for (int i = 0; i < 1200 && answer == null; i++) {
            ShadowLooper.idleMainLooper();
            answer = answers.poll(50, TimeUnit.MILLISECONDS);
        }
        // Fails with the method's name if no answer came in that time.
        assertNotNull(method + " gave no answer", answer);
        return answer;
    }
}
