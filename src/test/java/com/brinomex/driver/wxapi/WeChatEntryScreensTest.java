package com.brinomex.driver.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.ActivityHooks;
import unnamed.AlipayService;
import unnamed.ServiceLocator2;

@RunWith(RobolectricTestRunner.class)
public class WeChatEntryScreensTest {

    /** WeChat Pay opens its callback screen with the pay result: the payer hears it, the screen closes. */
    @Test
    public void payResultReachesThePayerAndClosesTheScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ServiceLocator2.getService(ActivityHooks.class)
                .onActivityCreated(Robolectric.buildActivity(Activity.class).get(), null);
        BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
        ServiceLocator2.getService(AlipayService.class).registerListener("{}", (code, text, key) -> codes.add(code));
        assertEquals(Integer.valueOf(-5), codes.poll(5, TimeUnit.SECONDS)); // no WeChat installed here
        PayResp resp = new PayResp();
        resp.errCode = -2;

        Activity screen = launch(fromWeChat(app, ".wxapi.WXPayEntryActivity", resp));

        assertTrue(screen instanceof WXPayEntryActivity);
        assertEquals(Integer.valueOf(-2), codes.poll());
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
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertTrue(info.name, info.exported);
        return Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
    }

    /**
     * The intent WeChat sends with a response, to the app's screen of that name, signed the way the
     * WeChat SDK checks it.
     */
    private static Intent fromWeChat(Context context, String screen, BaseResp resp) {
        Bundle extras = new Bundle();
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
