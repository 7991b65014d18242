/*
 * Drives the H5 page's JS bridge end to end. Each test opens a web page over the AJX home page,
 * sends an action by name through the bridge and idles the main looper. It then reads the answer
 * the bridge evaluates back into the web view as a call to the named callback. Offline-package
 * tests also invoke the AJX module h5offline on the home page's context, with a local
 * MockWebServer serving the version listing first and then the tar archive. Fixtures are rebuilt
 * before every test, and the server host, location service and server are released after it.
 */
package com.valdevia.jsaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PermissionInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.autonavi.common.tool.CrashLogUtil;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.common.R;
import com.brinomex.driver.AsTheUser;
import com.brinomex.driver.ServerHost;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.webivew.page.WebViewPage;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import unnamed.CloudConfigService;
import unnamed.CrashController;
import unnamed.CrashInfoProvider;
import unnamed.LocationService;
import unnamed.LogServiceTest;
import unnamed.OfflinePackageManager;
import unnamed.PageStack;
import unnamed.ServiceLocator2;

/** The web area's JS actions, called by name from an H5 page opened on the main screen, and the page itself. */
@RunWith(RobolectricTestRunner.class)
public class WebJsActionsTest {
    /**
     * The url opened before each test; the lifecycle report checks that it comes back unchanged.
     */
    private static final String PAGE_URL = "http://localhost/page.html";
    /**
     * One server per test instance: install queues its responses and ServerHost.pointAt routes the
     * app's requests to it, so queue order must match request order.
     */
    private final MockWebServer server = new MockWebServer();
    private NewMapActivity activity;
    private Ajx3Page home;
    private WebViewPage page;
    private ShadowWebView webView;
    private JavaScriptMethods bridge;

    /** An H5 page the user opened with a link of the app's scheme: the main screen opens it over its home page. */
    @Before
    public void openWebPage() {
        // Everything else comes from this page: its activity, the home page at the bottom of the
        // stack (index 0), and the shadow web view whose last evaluated script carries every
        // answer.
        page = AsTheUser.openWebPage(PAGE_URL);
        activity = (NewMapActivity) page.getActivity();
        home = (Ajx3Page) PageStack.getPage(0);
        webView = shadowOf(AsTheUser.webViewOf(page));
        bridge = AsTheUser.bridgeOf(page);
    }

    @After
    public void stopServer() throws Exception {
        // Clears the host that install and the unreachable-server test pointed at this server.
        ServerHost.forget();
        ServiceLocator2.getService(LocationService.class).release();
        server.shutdown();
    }

    /**
     * Sends one action with the callback name onAnswer and idles the main looper, so an answer
     * posted there runs before it is read; actions that answer off the main thread need their own
     * wait, as saveImage does.
     */
    private JSONObject send(String action, String params) throws Exception {
        bridge.send(action, params, "onAnswer");
        shadowOf(Looper.getMainLooper()).idle();
        return lastAnswer();
    }

    /**
     * The bridge answers by evaluating onAnswer(JSON); the prefix and the final parenthesis are
     * cut, so onAnswer({"result":1}) parses to {"result":1}. A null script or another callback
     * fails with the script as the message.
     */
    private JSONObject lastAnswer() throws Exception {
        String script = webView.getLastEvaluatedJavascript();
        assertTrue(script, script != null && script.startsWith("onAnswer("));
        return new JSONObject(script.substring("onAnswer(".length(), script.length() - 1));
    }

    /**
     * A page's H5 offline package, updated through the AJX module: the update server (on this
     * machine) names a newer version, the package is downloaded and installed, and the page is told.
     * The package's page then counts as cached, once.
     */
    @Test
    public void updatedPackagesPageIsCachedOnce() throws Exception {
        String pageUrl = "http://localhost/trip/index.html";
        // Before any install the page is not cached and answers result 0.
        assertEquals(0, send("checkUrlCached", "{\"url\":\"" + pageUrl + "\"}").getInt("result"));

        // install queues the listing then the archive; code 1 for the call and for id 7 means the
        // package was installed.
        assertEquals("{\"code\":1,\"result\":[{\"h5Id\":7,\"code\":1}]}", install(7, "trip", tar("index.html", "<html></html>")));
        // takeRequest returns the earliest recorded request, so this checks the version listing
        // was asked for first.
        assertEquals("/h5/v1/admin/versionAcquire", server.takeRequest().getPath());
        assertEquals(1, send("checkUrlCached", "{\"url\":\"" + pageUrl + "\"}").getInt("result"));
        // A second check answers 0: the cached state is reported once after an install, not on
        // every ask.
        assertEquals(0, send("checkUrlCached", "{\"url\":\"" + pageUrl + "\"}").getInt("result"));
    }

    /**
     * Offline serving switched on by a cloud push: a package installed with its router file serves
     * its page to the web view of a page a link opens on one of its routes.
     */
    @Test
    public void pushedSwitchServesAnInstalledPackagesPage() throws Exception {
        // The cloud push turns offline serving on before anything is installed or opened.
        ServiceLocator2.getService(CloudConfigService.class).onCloudConfigUpdate("nativeDepend", "{\"webview_ab\":{\"offline\":1}}");
        String pageUrl = "http://localhost/shop/index.html";
        // router.txt lists /home, the route the opened link names after the #.
        assertEquals("{\"code\":1,\"result\":[{\"h5Id\":8,\"code\":1}]}",
                install(8, "shop", tar("index.html", "<html>offline</html>", "router.txt", "path: '/home',")));

        // The link is passed encoded; the page it opens gets its own web view and client.
        WebView view = AsTheUser.webViewOf(AsTheUser.openWebPage(Uri.encode(pageUrl + "#/home")));
        // A proxy stands in for the request and answers every method with the same Uri, so only
        // getUrl gives a meaningful value.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(pageUrl + "#/home"));
        // Calling the client directly shows whether the installed index.html is served in place of
        // the network.
        WebResourceResponse served = shadowOf(view).getWebViewClient().shouldInterceptRequest(view, request);

        assertEquals("<html>offline</html>", new String(served.getData().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** When the update server can't be asked, the page is told so (code 2) and nothing is cached. */
    @Test
    public void unreachableUpdateServerAnswersCodeTwo() throws Exception {
        // The version listing gets a 500, the only queued response.
        server.enqueue(new MockResponse().setResponseCode(500));
        ServerHost.pointAt(server);
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();

        // The module answers through its JsFunctionCallback, which may run on another thread, so
        // answers go into a blocking queue that await drains.
        Ajx.getInstance().invokeModuleMethod(home.getAjxView().getAjxContext(), "h5offline", "updateSpecifiedId",
                "{\"h5Ids\":[7]}", (JsFunctionCallback) args -> answers.add(args[0]));

        assertEquals("{\"code\":2}", await(answers));
        // Nothing is installed when the listing fails.
        assertTrue(OfflinePackageManager.getInstance().getPackages().isEmpty());
    }

    /** The page's right button shows on its title bar in the page's text and colour; a click tells the page. */
    @Test
    public void rightButtonShowsOnTheTitleBarAndItsClickReachesThePage() throws Exception {
        bridge.send("navRightButton", "{\"buttonText\":\"Done\",\"textColor\":\"#ff0000\"}", "onAnswer");
        shadowOf(Looper.getMainLooper()).idle();
        // The button is found as the title bar's first child, so a layout that reorders the bar
        // breaks this lookup.
        TextView button = (TextView) ((ViewGroup) page.getRootView().findViewById(R.id.titleBar)).getChildAt(0);

        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Done", button.getText().toString());
        // #ff0000 parses to the same int as Color.RED.
        assertEquals(Color.RED, button.getCurrentTextColor());
        button.performClick();
        // The click is reported by evaluating h5NavRightButtonClick with the action name, not
        // through the onAnswer callback.
        assertEquals("h5NavRightButtonClick({\"_action\":\"navRightButton\"})", webView.getLastEvaluatedJavascript());
    }

    /** The page hides its title and status bars, and shows them again. */
    @Test
    public void titleBarVisibilityHidesAndShowsTheBars() throws Exception {
        View titleBar = page.getRootView().findViewById(R.id.titleBar);
        View statusBar = page.getRootView().findViewById(R.id.statusBar);

        assertEquals("success", send("titleBarVisibility", "{\"hidden\":true}").getString("message"));
        assertEquals(View.GONE, titleBar.getVisibility());
        assertEquals(View.GONE, statusBar.getVisibility());
        // An empty params object, with no hidden key, shows the bars again.
        send("titleBarVisibility", "{}");
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        assertEquals(View.VISIBLE, statusBar.getVisibility());
    }

    /** Permission checks answer granted or denied; a permission the system doesn't know is left out. */
    @Test
    public void permissionChecksAnswerGrantedDeniedAndLeaveOutUnknown() throws Exception {
        // the device's permissions (Robolectric's own table leaves these out)
        for (String name : new String[] {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION}) {
            // Registering a PermissionInfo makes the package manager know the name, so only
            // no.such.permission later counts as unknown.
            PermissionInfo info = new PermissionInfo();
            info.name = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(info);
        }
        // Only the camera is granted; location stays denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String camera = "{\"permission\":\"" + Manifest.permission.CAMERA + "\"}";
        String location = "{\"permission\":\"" + Manifest.permission.ACCESS_FINE_LOCATION + "\"}";

        assertEquals(Manifest.permission.CAMERA, send("checkPermission", camera).getString("grantedPermission"));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, send("checkPermission", location).getString("rejectPermission"));
        JSONArray info = send("permissionRequest", new JSONObject().put("permissions", new JSONArray()
                .put(Manifest.permission.CAMERA).put(Manifest.permission.ACCESS_FINE_LOCATION)
                .put("no.such.permission")).toString()).getJSONArray("permissionInfo");
        // Three names asked, two answered: the unknown one is dropped and the rest keep the
        // request's order, camera with status 1, location with 0.
        assertEquals(2, info.length());
        assertEquals(1, info.getJSONObject(0).getInt("status"));
        assertEquals(0, info.getJSONObject(1).getInt("status"));
    }

    /** Back at the main screen, the page is told whether location may now be used. */
    @Test
    public void locationPermissionIsAnsweredWhenTheUserComesBack() throws Exception {
        // The request answers nothing yet; its answer waits for the activity's result.
        bridge.send("requestLocationPermission", "{}", "onAnswer");
        shadowOf(Looper.getMainLooper()).idle();
        // Granting before the result arrives is what makes the answer true.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        // A result with request code 1 and RESULT_OK brings the user back to the main screen; the
        // answer follows it.
        shadowOf(activity).internalCallDispatchActivityResult(null, 1, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        // The last evaluated script is now the answer to requestLocationPermission.
        JSONObject answer = lastAnswer();
        assertEquals("requestLocationPermission", answer.getString("_action"));
        assertTrue(answer.getBoolean("result"));
    }

    /** A page's data-url image is saved as a JPEG to the phone's pictures, and the page is told. */
    @Test
    public void saveImageWritesTheImageToThePictures() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 PNG, Base64-encoded with NO_WRAP so the data url stays on one line.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String dataUrl = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        bridge.send("saveImage", new JSONObject().put("imageUrl", dataUrl).toString(), "onAnswer");
        // The save answers off the main thread, so the loop sleeps 20 ms and idles the looper up
        // to 3000 times, about 60 seconds, until a script is evaluated.
        for (int i = 0; i < 3000 && webView.getLastEvaluatedJavascript() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        JSONObject answer = lastAnswer();
        assertEquals("saveImage", answer.getString("_action"));
        assertTrue(answer.getBoolean("result"));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The first insert into the content resolver is the saved picture; its MIME type shows the
        // PNG was written as a JPEG.
        ShadowContentResolver.InsertStatement saved = shadowOf(resolver).getInsertStatements().get(0);
        assertEquals("image/jpeg", saved.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // Decoding the written image shows its 4-pixel width survived the conversion.
        Bitmap written = BitmapFactory.decodeStream(resolver.openInputStream(Uri.withAppendedPath(saved.getUri(), "1")));
        assertEquals(4, written.getWidth());
    }

    /** A body the page submits goes to the app's log. */
    @Test
    public void submittedBodyIsLogged() throws Exception {
        // The body is an object; the log must hold it as its JSON text.
        bridge.send("submitBody", "{\"body\":{\"sb\":\"h5body\"}}", "onAnswer");
        shadowOf(Looper.getMainLooper()).idle();

        String log = LogServiceTest.collectedLog();
        assertTrue(log, log.contains("{\"sb\":\"h5body\"}"));
    }

    /** A text the crash tool encrypted is read back in plain by the page's textResult action. */
    @Test
    public void textResultDecryptsWhatTheCrashToolEncrypted() throws Exception {
        // Encrypts with the crash tool's own provider, the same tool whose output textResult must
        // read.
        CrashInfoProvider crashTool = ((CrashController) CrashLogUtil.getControler()).provider;
        String sealed = crashTool.encrypt("driver 42");
        // The text must really change, so a passing decrypt is not just an echo.
        assertNotEquals("driver 42", sealed);

        JSONObject answer = send("textResult", new JSONObject().put("text", sealed).toString());
        assertEquals("textResult", answer.getString("_action"));
        // The plain text comes back under result.de.
        assertEquals("driver 42", answer.getJSONObject("result").getString("de"));
    }

    /**
     * The web page's first load reports its container's creation, each step stamped, under a web
     * trace id; closing the page reports when it was shown, hidden and destroyed.
     */
    @Test
    public void pageLifecycleIsReported() throws Exception {
        JSONObject created = lifecycleReport("loadUrlTime");
        // The page id carries the web_ prefix of the web trace id.
        assertTrue(created.getString("pageId").startsWith("web_"));
        assertEquals(PAGE_URL, created.getString("url"));
        // Six creation steps, each with a positive timestamp.
        assertEquals(6, created.getJSONArray("events").length());
        for (int i = 0; i < 6; i++) {
            JSONObject stamp = created.getJSONArray("events").getJSONObject(i);
            assertTrue(stamp.toString(), stamp.getLong("ts") > 0);
        }

        // Going back closes the web page, which logs the closing report.
        activity.onBackPressed();

        String closed = lifecycleReport("parentVcDestroyTime").toString();
        assertTrue(closed, closed.contains("vcShowTime") && closed.contains("vcHideTime"));
    }

    /** The page's load, as the web view reports its finish, reaches the preloader, which reports it. */
    @Test
    public void finishedLoadIsReportedByThePreloader() throws Exception {
        // The finish is driven by calling the web view client directly, as the web view would.
        webView.getWebViewClient().onPageFinished(AsTheUser.webViewOf(page), PAGE_URL);

        assertTrue(LogServiceTest.collectedLog().contains("page_finished|" + PAGE_URL));
    }

    /** The logged lifecycle report that holds the event type. */
    private static JSONObject lifecycleReport(String eventType) throws Exception {
        // Scans the collected log line by line and parses the first line holding both the
        // lifecycle tag and the event type, from the {"pageId" key to the line's last brace.
        for (String line : LogServiceTest.collectedLog().split("\n")) {
            if (line.contains("webContainerLifecycle") && line.contains(eventType)) {
                return new JSONObject(line.substring(line.indexOf("{\"pageId\""), line.lastIndexOf('}') + 1));
            }
        }
        throw new AssertionError("no lifecycle report with " + eventType);
    }


    /**
     * The page has h5offline update the package the local server lists under the id (page
     * http://localhost/NAME/index.html, the archive downloaded from there); answers its answer.
     */
    private Object install(int h5Id, String name, byte[] archive) throws Exception {
        // checkCode is the archive's MD5 in lower-case hex, computed from the same bytes served
        // below; sourceUrl points at this server's /NAME.tar.
        JSONObject listed = new JSONObject().put("h5Id", h5Id).put("h5Name", name).put("version", "2")
                .put("url", "http://localhost/" + name + "/index.html").put("sourceUrl", server.url("/" + name + ".tar").toString())
                .put("checkCode", md5(archive)).put("actionCode", 1);
        // Responses are served in queue order: the listing answers the first request, the archive
        // the second.
        server.enqueue(new MockResponse().setBody(new JSONObject().put("code", 1)
                .put("data", new JSONArray().put(listed)).toString()));
        server.enqueue(new MockResponse().setBody(new Buffer().write(archive)));
        // Pointed only after both responses are queued, so the first request finds its answer.
        ServerHost.pointAt(server);
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        Ajx.getInstance().invokeModuleMethod(home.getAjxView().getAjxContext(), "h5offline", "updateSpecifiedId",
                "{\"h5Ids\":[" + h5Id + "]}", (JsFunctionCallback) args -> answers.add(args[0]));
        return await(answers);
    }

    /** The first answer, while the main thread runs what the network hands it. */
    private static Object await(BlockingQueue<Object> answers) throws InterruptedException {
        // Idles the main looper, then waits up to 20 ms for an answer, 3000 times at most, about
        // 60 seconds; returns null if nothing came, which the caller's assertion then reports.
        Object answer = null;
        for (int i = 0; i < 3000 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            answer = answers.poll(20, TimeUnit.MILLISECONDS);
        }
        return answer;
    }

    /** A tar archive of the files, each given by its name and text (under 512 bytes). */
    private static byte[] tar(String... namesAndTexts) {
        // Each name and text pair takes two 512-byte blocks, header then data, which is
        // namesAndTexts.length * 512 bytes, and 1024 zero bytes end the archive. tar("index.html",
        // "<html></html>") is 2048 bytes, with the file's 13 bytes starting at 512.
        byte[] archive = new byte[namesAndTexts.length * 512 + 1024];
        // i moves by 2, so pair k's header sits at k * 1024 and its data 512 bytes later.
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            byte[] data = namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8);
            // The size is written as 11 octal digits, so 13 bytes becomes 00000000015, placed at
            // header offset 124.
            byte[] size = String.format("%011o", data.length).getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(namesAndTexts[i].getBytes(StandardCharsets.US_ASCII), 0, archive, i * 512, namesAndTexts[i].length());
            System.arraycopy(size, 0, archive, i * 512 + 124, size.length);
            // Type flag '0' at offset 156 marks a regular file.
            archive[i * 512 + 156] = '0';
            // One data block holds the text, hence the limit of under 512 bytes.
            System.arraycopy(data, 0, archive, i * 512 + 512, data.length);
        }
        return archive;
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        // %02x gives two lower-case hex digits per byte, negative bytes included, so the 16-byte
        // digest becomes 32 characters.
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

}
