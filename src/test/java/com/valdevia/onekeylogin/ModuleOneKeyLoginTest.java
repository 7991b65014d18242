/*
 * Calls the onekeylogin AJX module's support query from the home page's context and collects its
 * answer through the callback.
 */
package com.valdevia.onekeylogin;

import static org.junit.Assert.assertEquals;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.brinomex.driver.AsTheUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModuleOneKeyLoginTest {

    /** A page asking "onekeylogin" whether one-key login works gets one answer through its callback: no. */
    @Test
    public void supportCheckByNameAnswersNotSupported() throws Exception {
        IAjxContext page = AsTheUser.openHomePage();
        List<Object> answers = new ArrayList<>();
        JsFunctionCallback callback = args -> answers.add(args[0]);

        // No looper idling follows: the callback has already run when this call returns, so the
        // answer count is checked at once.
        Ajx.getInstance().invokeModuleMethod(page, "onekeylogin", "isSupportUMLogin", callback);

        assertEquals(1, answers.size());
        // The answer is a JSON string whose data field is itself a JSON string, hence the second
        // parse.
        JSONObject answer = new JSONObject((String) answers.get(0));
        assertEquals("0", answer.getString("result"));
        // no app key configured here: the service answers before asking the SDK
        assertEquals("-2", new JSONObject(answer.getString("data")).getString("code"));
    }
}
