package com.brinomex.driver.ddshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.NavManager;

@RunWith(RobolectricTestRunner.class)
public class DDShareActivityTest {

    /** DingTalk opens the callback screen with a share's result: the share hears it, the screen closes. */
    @Test
    public void shareResultReachesTheShareAndClosesTheScreen() {
        List<String> results = new ArrayList<>();
        NavManager.getInstance().createShareHandler(RuntimeEnvironment.getApplication())
                .onRequest(new BaseReq() { }, (code, text) -> results.add(code + " " + text));
        Intent fromDingTalk = new Intent(RuntimeEnvironment.getApplication(), DDShareActivity.class)
                .putExtra("_dd_errcode", -3).putExtra("_dd_errstr", "send failed");

        DDShareActivity screen = Robolectric.buildActivity(DDShareActivity.class, fromDingTalk).setup().get();

        assertEquals(List.of("-3 send failed"), results);
        assertTrue(screen.isFinishing());
    }
}
