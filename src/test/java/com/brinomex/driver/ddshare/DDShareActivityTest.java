package com.brinomex.driver.ddshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.brinomex.driver.wxapi.WeChatEntryScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.NavManager;

@RunWith(RobolectricTestRunner.class)
public class DDShareActivityTest {

    /** DingTalk opens the callback screen with a share's result: the share hears it, the screen closes. */
    @Test
    public void shareResultReachesTheShareAndClosesTheScreen() throws Exception {
        List<String> results = new ArrayList<>();
        NavManager.getInstance().createShareHandler(RuntimeEnvironment.getApplication())
                .onRequest(new BaseReq() { }, (code, text) -> results.add(code + " " + text));
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent fromDingTalk = new Intent().setClassName(app, app + ".ddshare.DDShareActivity")
                .putExtra("_dd_errcode", -3).putExtra("_dd_errstr", "send failed");

        Activity screen = WeChatEntryScreensTest.launch(fromDingTalk);

        assertTrue(screen instanceof DDShareActivity);
        assertEquals(List.of("-3 send failed"), results);
        assertTrue(screen.isFinishing());
    }
}
