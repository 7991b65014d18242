package com.brinomex.driver.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
        ServiceLocator2.getService(AlipayService.class).pay("{}", (code, text, key) -> codes.add(code));
        assertEquals(Integer.valueOf(-5), codes.poll(5, TimeUnit.SECONDS)); // no WeChat installed here
        PayResp resp = new PayResp();
        resp.errCode = -2;

        WXPayEntryActivity screen = Robolectric.buildActivity(WXPayEntryActivity.class,
                fromWeChat(app, WXPayEntryActivity.class, resp)).setup().get();

        assertEquals(Integer.valueOf(-2), codes.poll());
        assertTrue(screen.isFinishing());
    }

    /** Any WeChat response that reaches the WeChat callback screen is handled and closes the screen. */
    @Test
    public void weChatResponseClosesTheEntryScreen() {
        Context app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();

        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(app, WXEntryActivity.class, resp)).setup().get();

        assertTrue(screen.isFinishing());
    }

    /** The intent WeChat sends with a response, signed the way the WeChat SDK checks it. */
    private static Intent fromWeChat(Context context, Class<?> screen, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdkVersion = 0x27000D00;
        return new Intent(context, screen).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
    }
}
