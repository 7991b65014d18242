package com.valdevia.jsaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.WebView;

import com.autonavi.common.tool.CrashLogUtil;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.webivew.page.WebViewPage;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowWebView;

import unnamed.ActivityHooks;
import unnamed.CacheEntry;
import unnamed.CallbackBundle;
import unnamed.ConfigItem;
import unnamed.CrashController;
import unnamed.CrashInfoProvider;
import unnamed.PageStack;
import unnamed.ServiceLocator2;
import unnamed.UrlCache;

/** The web area's JS actions, called by name from an H5 page opened on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WebJsActionsTest {
    private NewMapActivity activity;
    private ShadowWebView webView;
    private JavaScriptMethods bridge;

    @Before
    public void openWebPage() {
        ServiceLocator2.getService(ActivityHooks.class).onAgreePrivacy();
        activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        CallbackBundle bundle = new CallbackBundle();
        bundle.put("h5_config", new ConfigItem("http://localhost/page.html"));
        PageStack.getTopPresenter().openPage(WebViewPage.class, bundle, -1);
        webView = shadowOf((WebView) ((WebViewPage) PageStack.getTopPage()).getContentView());
        bridge = (JavaScriptMethods) webView.getJavascriptInterface(JavaScriptMethods.INTERFACE_NAME);
    }

    private JSONObject send(String action, String params) throws Exception {
        bridge.send(action, params, "onAnswer");
        shadowOf(Looper.getMainLooper()).idle();
        return lastAnswer();
    }

    private JSONObject lastAnswer() throws Exception {
        String script = webView.getLastEvaluatedJavascript();
        assertTrue(script, script != null && script.startsWith("onAnswer("));
        return new JSONObject(script.substring("onAnswer(".length(), script.length() - 1));
    }

    /** A cached url is a hit once: the entry is used up, so the next check misses. */
    @Test
    public void cachedUrlIsAHitOnlyOnce() throws Exception {
        UrlCache.entries.put("http://localhost/a.js", new CacheEntry("http://localhost/a.js"));

        assertEquals(1, send("checkUrlCached", "{\"url\":\"http://localhost/a.js\"}").getInt("result"));
        assertEquals(0, send("checkUrlCached", "{\"url\":\"http://localhost/a.js\"}").getInt("result"));
    }

    /** Back at the main screen, the page is told whether location may now be used. */
    @Test
    public void locationPermissionIsAnsweredWhenTheUserComesBack() throws Exception {
        bridge.send("requestLocationPermission", "{}", "onAnswer");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        activity.handleActivityResult(1, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject answer = lastAnswer();
        assertEquals("requestLocationPermission", answer.getString("_action"));
        assertTrue(answer.getBoolean("result"));
    }

    /** A page's data-url image is saved as a JPEG to the phone's pictures, and the page is told. */
    @Test
    public void saveImageWritesTheImageToThePictures() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String dataUrl = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        bridge.send("saveImage", new JSONObject().put("imageUrl", dataUrl).toString(), "onAnswer");
        for (int i = 0; i < 100 && webView.getLastEvaluatedJavascript() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        JSONObject answer = lastAnswer();
        assertEquals("saveImage", answer.getString("_action"));
        assertTrue(answer.getBoolean("result"));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ShadowContentResolver.InsertStatement saved = shadowOf(resolver).getInsertStatements().get(0);
        assertEquals("image/jpeg", saved.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        Bitmap written = BitmapFactory.decodeStream(resolver.openInputStream(Uri.withAppendedPath(saved.getUri(), "1")));
        assertEquals(4, written.getWidth());
    }

    /** A body the page submits goes to the app's log. */
    @Test
    public void submittedBodyIsLogged() throws Exception {
        bridge.send("submitBody", "{\"body\":{\"sb\":\"h5body\"}}", "onAnswer");
        shadowOf(Looper.getMainLooper()).idle();

        String log = loggedText();
        assertTrue(log, log.contains("{\"sb\":\"h5body\"}"));
    }

    /** A text the crash tool encrypted is read back in plain by the page's textResult action. */
    @Test
    public void textResultDecryptsWhatTheCrashToolEncrypted() throws Exception {
        CrashInfoProvider crashTool = ((CrashController) CrashLogUtil.getControler()).provider;
        String sealed = crashTool.encrypt("driver 42");
        assertNotEquals("driver 42", sealed);

        JSONObject answer = send("textResult", new JSONObject().put("text", sealed).toString());
        assertEquals("textResult", answer.getString("_action"));
        assertEquals("driver 42", answer.getJSONObject("result").getString("de"));
    }

    /** The web page's first load reports its container lifecycle, under a web trace id. */
    @Test
    public void firstLoadReportsTheLifecycle() throws Exception {
        String log = loggedText();
        assertTrue(log, log.contains("\"pageId\":\"web_") && log.contains("loadUrlTime") && log.contains("page.html"));
    }

    public static String loggedText() throws Exception {
        StringBuilder all = new StringBuilder();
        try (Stream<Path> files = Files.walk(RuntimeEnvironment.getApplication().getExternalFilesDir(null).toPath())) {
            for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".log"))::iterator) {
                all.append(new String(Files.readAllBytes(f), "UTF-8"));
            }
        }
        return all.toString();
    }
}
