/*
 * Drives the WeChat callback screens the way WeChat would: fromWeChat builds the response intent,
 * and launch resolves it through the manifest and starts the matching screen. The pay test first
 * opens a web page, sends it a wxPay call through its JavaScript bridge and waits for the first
 * answer. It then checks that the pay screen's result reaches the same page's callback. The
 * WebView shadow's last evaluated script is the shared state the assertions read.
 */
package com.brinomex.driver.wxapi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.brinomex.driver.AsTheUser;
import com.valdevia.webivew.page.WebViewPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WeChatEntryScreensTest {

    /**
     * A page's WeChat Pay order is answered unpaid at once (WeChat is not installed here); when
     * WeChat opens its callback screen with the pay result, the page hears it and the screen closes.
     */
    @Test
    public void payResultReachesThePageAndClosesTheScreen() throws Exception {
        WebViewPage page = AsTheUser.openWebPage("http://localhost/pay.html");
        ShadowWebView webView = shadowOf(AsTheUser.webViewOf(page));
        AsTheUser.bridgeOf(page).send("wxPay", "{\"orderStr\":\"{}\"}", "onPaid");
        // The answer may arrive on a later main-looper task, so each pass sleeps 10 ms and runs
        // the queued tasks. 6000 passes cap the wait at about a minute; if no script has run by
        // then, the next line throws.
        for (int i = 0; i < 6000 && webView.getLastEvaluatedJavascript() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first answer carries errCode -5. The pay result sent next uses -2, so a later match
        // on -2 can only come from the callback screen.
        assertTrue(webView.getLastEvaluatedJavascript(), webView.getLastEvaluatedJavascript().contains("\"errCode\":-5"));
        PayResp resp = new PayResp();
        resp.errCode = -2;

        Activity screen = launch(fromWeChat(RuntimeEnvironment.getApplication(), ".wxapi.WXPayEntryActivity", resp));
        // Tasks the screen queued while handling the result run here, before the page's last
        // script is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen instanceof WXPayEntryActivity);
        // The script must call onPaid, the JavaScript callback named in the bridge call, and carry
        // the response's code.
        assertTrue(webView.getLastEvaluatedJavascript(), webView.getLastEvaluatedJavascript().startsWith("onPaid(")
                && webView.getLastEvaluatedJavascript().contains("\"errCode\":-2"));
        assertTrue(screen.isFinishing());
    }

    /** Any WeChat response that reaches the WeChat callback screen is handled and closes the screen. */
    @Test
    public void weChatResponseClosesTheEntryScreen() throws Exception {
        Activity screen = launch(fromWeChat(RuntimeEnvironment.getApplication(), ".wxapi.WXEntryActivity", new PayResp()));

        assertTrue(screen instanceof WXEntryActivity);
        assertTrue(screen.isFinishing());
    }

    /** Starts the screen the intent resolves to in the app's manifest, as Android does for WeChat. */
    public static Activity launch(Intent intent) throws Exception {
        // resolveActivity matches the explicit intent against the app's manifest; a screen missing
        // from it gives a null result and fails here.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        // Android lets another app such as WeChat start only exported activities, so an unexported
        // screen fails with its class name as the message.
        assertTrue(info.name, info.exported);
        return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * The intent WeChat sends with a response, to the app's screen of that name, signed the way the
     * WeChat SDK checks it.
     */
    private static Intent fromWeChat(Context context, String screen, BaseResp resp) {
        Bundle extras = new Bundle();
        // toBundle writes the response's fields, including errCode, into the extras the screen
        // reads back.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdkVersion = 0x27000D00;
        return new Intent().setClassName(context.getPackageName(), context.getPackageName() + screen).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
    }
}
