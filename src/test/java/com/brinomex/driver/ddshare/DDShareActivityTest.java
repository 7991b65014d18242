/*
 * Sends the activity the intent DingTalk would send after a share, through the same helper that
 * resolves and starts WeChat's callback screens. It then checks that the screen that opens is the
 * DingTalk callback and that it is already finishing.
 */
package com.brinomex.driver.ddshare;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.brinomex.driver.wxapi.WeChatEntryScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DDShareActivityTest {

    /** DingTalk opens the callback screen with a share's result: the screen takes it and closes. */
    @Test
    public void shareResultClosesTheScreen() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // The class name is built from the package name at run time, so the intent targets the
        // callback in whatever package the test app has.
        Intent fromDingTalk = new Intent().setClassName(app, app + ".ddshare.DDShareActivity")
                .putExtra("_dd_errcode", -3).putExtra("_dd_errstr", "send failed");

        Activity screen = WeChatEntryScreensTest.launch(fromDingTalk);

        assertTrue(screen instanceof DDShareActivity);
        // Finishing right after setup shows the screen handled the result during its start,
        // without waiting for the user.
        assertTrue(screen.isFinishing());
    }
}
