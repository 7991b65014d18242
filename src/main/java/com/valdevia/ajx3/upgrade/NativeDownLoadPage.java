/*
 * On start the page reads its mode. In download mode it registers itself as AjxBundleManager's
 * update listener and waits. In any other mode, or with no arguments, it reports state 2 and
 * closes at once. Each onResult goes to the JavaScript callback, and a final state 2 or 3
 * unregisters the listener and closes the page.
 */
package com.valdevia.ajx3.upgrade;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AjxBundleManager;
import unnamed.CallbackBundle;
import unnamed.Logger2;
import unnamed.PageType;
import unnamed.UpdateResult;

/**
 * The page shown while the web side's AJX bundles are fetched (AjxBundleManager.checkWebUpdate).
 * Arguments: "only_load_no_down" (0: wait for the download, 2: nothing to download),
 * "down_files_total", and "call_back_info", the JavaScript function that gets
 * {"state", "count", "downloaded", "total"}: state 2 done, 3 failed, 4 downloading.
 */
public class NativeDownLoadPage extends AbstractBasePage<Object> implements AjxBundleManager.UpdateResultListener {
    public static final int MODE_DOWNLOAD = 0;
    public static final int MODE_ONLY_LOAD = 2;

    @Override
    public void onStart() {
        super.onStart();
        CallbackBundle args = getPageArguments();
        // Missing arguments are treated like MODE_ONLY_LOAD; any mode other than 0 makes the page
        // close at once.
        int mode = args == null ? MODE_ONLY_LOAD : args.getInt("only_load_no_down");
        if (mode == MODE_DOWNLOAD) {
            AjxBundleManager.getInstance().setUpdateListener(this);
        } else {
            report(null, 2);
            finish();
        }
    }

    @Override
    public void onResult(UpdateResult result, int state) {
        report(result, state);
        if (state == 2 || state == 3) {
            // Clearing the listener before finish stops later results from reaching a closed page;
            // state 4 keeps the listener registered.
            AjxBundleManager.getInstance().setUpdateListener(null);
            finish();
        }
    }

    private void report(UpdateResult result, int state) {
        CallbackBundle args = getPageArguments();
        Object callback = args == null ? null : args.get("call_back_info");
        // Without a JsFunctionCallback the report is dropped, but the page still finishes as
        // usual.
        if (!(callback instanceof JsFunctionCallback)) {
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("state", state);
            // A null result, as in the immediate state 2 sent from onStart, sends only
            // {"state":2}.
            if (result != null) {
                answer.put("count", result.count);
                answer.put("downloaded", result.downloadedSize);
                answer.put("total", result.totalSize);
            }
        } catch (JSONException e) {
            Logger2.logStackTrace(e);
        }
        ((JsFunctionCallback) callback).callback(answer.toString());
    }

    @Override
    public PageType getPageType() {
        return PageType.NATIVE_DOWNLOAD_PAGE;
    }
}
