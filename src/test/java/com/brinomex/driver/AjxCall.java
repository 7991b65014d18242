/*
 * Calls one AJX module method from the command line. System properties choose the module and
 * method, the home page context is passed as the caller, and the answer is printed from the
 * asynchronous callback or from the direct return value.
 */
package com.brinomex.driver;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.context.IAjxContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the AJX engine's part once: starts the app (its Application fills the module registry),
 * agrees on the splash as the user would, and from the home page the main view opens calls one
 * module method by name, as the page's JavaScript would, printing the answer.
 * Run with {@code mvn -q test -Dtest=AjxCall} (module and method from -Dajx.module and
 * -Dajx.method; by default onekeylogin.isSupportUMLogin).
 */
@RunWith(RobolectricTestRunner.class)
public class AjxCall {

    @Test
    public void call() {
        String module = System.getProperty("ajx.module", "onekeylogin");
        String method = System.getProperty("ajx.method", "isSupportUMLogin");
        IAjxContext page = AsTheUser.openHomePage();
        // The callback prints only the first argument, so an answer delivered with no arguments
        // fails with an index error.
        JsFunctionCallback callback = args -> {
            System.out.println(module + "." + method + " answered: " + args[0]);
            return null;
        };
        Object result = Ajx.getInstance().invokeModuleMethod(page, module, method, callback);
        // A null return is not printed, so only methods that return a value directly show a second
        // line.
        if (result != null) {
            System.out.println(module + "." + method + " returned: " + result);
        }
    }
}
