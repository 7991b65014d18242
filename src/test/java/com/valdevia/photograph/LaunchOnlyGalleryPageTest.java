/*
 * Opens the launchOnlyGallery page by name through the page router with a callback bundle, and
 * catches the pick intent it starts on the main activity. The test then feeds back a real PNG file
 * as the picked image and checks the JSON the callback gets. The bundle's options shape that
 * result: filepath as return type gives a file url under filepath.
 */
package com.valdevia.photograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.brinomex.driver.AsTheUser;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.global.Callback;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.CallbackBundle;
import unnamed.PageRouter;

@RunWith(RobolectricTestRunner.class)
public class LaunchOnlyGalleryPageTest {
    /**
     * A fresh temporary folder per test holds the picked image and is removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Opened by name through the page router, the page asks the system for an image; the picked
     * file comes back to the caller's callback as a file path with its size.
     */
    @Test
    public void pickedImageReachesTheCallerAsAFilePath() throws Exception {
        NewMapActivity activity = AsTheUser.openMainView();
        final List<JSONObject> results = new ArrayList<>();
        CallbackBundle bundle = new CallbackBundle();
        // The action name comes back as the result's _action.
        bundle.putString("_action", "pickPhoto");
        bundle.putString("returnType", "filepath");
        bundle.putInt("needCompress", 1);
        // Only callback records anything; error is empty, so a failure shows as a missing result.
        bundle.putCallback("callback", new Callback<JSONObject>() {
            @Override
            public void callback(JSONObject result) {
                results.add(result);
            }

            @Override
            public void error(Throwable throwable, boolean isInterrupt) {
            }
        });
        PageRouter.getCurrent().openUrl("launchOnlyGallery", bundle);
        // Idling runs the page's opening, which starts the pick.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        File photo = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 PNG on disk gives the page a real image to read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries the file's uri as data and is matched to the pick by its intent.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        JSONObject result = results.get(0);
        assertEquals("pickPhoto", result.getString("_action"));
        assertEquals("file://" + photo.getAbsolutePath(), result.getString("filepath"));
        // status 1 and source 0 are the values expected for a picked image; w only has to be
        // present.
        assertEquals(1, result.getInt("status"));
        assertEquals(0, result.getInt("source"));
        assertNotNull(result.opt("w"));
    }
}
