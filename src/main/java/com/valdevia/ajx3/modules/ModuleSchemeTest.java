/*
 * Holds static state only. expect records a request code, and onActivityResult forwards a result
 * only when it can remove that code. So each expected code is answered at most once, and unknown
 * codes are dropped.
 */
package com.valdevia.ajx3.modules;

import android.content.Context;
import android.content.Intent;

import com.autonavi.minimap.ajx3.Ajx;

import java.util.HashSet;
import java.util.Set;

/**
 * Scheme tests run from AJX: a test opens a scheme for a result under a request code it
 * announces with {@link #expect}; the result of that request goes back to AJX as a module
 * message. Results of other requests are not its business.
 */
public final class ModuleSchemeTest {
    public static final String MESSAGE_SCHEME_RESULT = "scheme_test_result";
    /**
     * Guarded by the class lock, which both the synchronized expect and the block below take.
     */
    private static final Set<Integer> expected = new HashSet<>();

    private ModuleSchemeTest() {
    }

    public static synchronized void expect(int requestCode) {
        expected.add(requestCode);
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        synchronized (ModuleSchemeTest.class) {
            // remove doubles as the check, so a second result for the same code is ignored;
            // posting then happens outside the lock.
            if (!expected.remove(requestCode)) {
                return;
            }
        }
        Ajx.getInstance().postModuleMessageToAjx(MESSAGE_SCHEME_RESULT,
                ModuleAmapApp.resultJson(requestCode, resultCode, data));
    }
}
