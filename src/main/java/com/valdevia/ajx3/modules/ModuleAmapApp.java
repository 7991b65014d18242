/*
 * A singleton whose static onActivityResult turns one activity result into a JSON string and posts
 * it to the AJX runtime under MESSAGE_ACTIVITY_RESULT. resultJson is also used by ModuleSchemeTest
 * for its own message.
 */
package com.valdevia.ajx3.modules;

import android.content.Context;
import android.content.Intent;

import com.autonavi.minimap.ajx3.Ajx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App-level bridge to the AJX side: hands activity results of the requests the AJX pages made on
 * to them as a module message.
 */
public final class ModuleAmapApp {
    public static final String MESSAGE_ACTIVITY_RESULT = "amapapp_activity_result";
    private static final ModuleAmapApp INSTANCE = new ModuleAmapApp();

    private ModuleAmapApp() {
    }

    public static ModuleAmapApp getInstance() {
        return INSTANCE;
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        Ajx.getInstance().postModuleMessageToAjx(MESSAGE_ACTIVITY_RESULT, resultJson(requestCode, resultCode, data));
    }

    /** An activity result as AJX reads it: requestCode, resultCode and the data URI, if any. */
    public static String resultJson(int requestCode, int resultCode, Intent data) {
        JSONObject result = new JSONObject();
        try {
            result.put("requestCode", requestCode);
            result.put("resultCode", resultCode);
            // The data key is left out when there is no Intent or it carries no URI, and extras
            // are never sent; for example, requestCode 7, resultCode -1 and no data give
            // {"requestCode":7,"resultCode":-1}.
            if (data != null && data.getData() != null) {
                result.put("data", data.getData().toString());
            }
        } catch (JSONException e) {
            // Rethrown unchecked so that callers need no throws clause.
            throw new IllegalArgumentException(e);
        }
        return result.toString();
    }
}
