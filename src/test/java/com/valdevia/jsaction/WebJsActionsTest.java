package com.valdevia.jsaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.valdevia.activity.NewMapActivity;
import com.valdevia.webivew.page.WebViewPage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import unnamed.ActivityHooks;
import unnamed.CacheEntry;
import unnamed.CallbackBundle;
import unnamed.ConfigItem;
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
}
