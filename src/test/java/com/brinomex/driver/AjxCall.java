package com.brinomex.driver;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.widget.AjxView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the AJX engine's part once: starts the app (its Application fills the module registry),
 * opens a page and calls one module method by name, as JavaScript would, printing the answer.
 * Run with {@code mvn -q test -Dtest=AjxCall} (module and method from -Dajx.module and
 * -Dajx.method; by default onekeylogin.isSupportUMLogin).
 */
@RunWith(RobolectricTestRunner.class)
public class AjxCall {

    @Test
    public void call() {
        String module = System.getProperty("ajx.module", "onekeylogin");
        String method = System.getProperty("ajx.method", "isSupportUMLogin");
        AjxView page = new AjxView(RuntimeEnvironment.getApplication());
        page.load("path://example/page.js", null, "example");
        JsFunctionCallback callback = args -> {
            System.out.println(module + "." + method + " answered: " + args[0]);
            return null;
        };
        Object result = Ajx.getInstance().invokeModuleMethod(page.getAjxContext(), module, method, callback);
        if (result != null) {
            System.out.println(module + "." + method + " returned: " + result);
        }
    }
}
