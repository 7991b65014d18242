package com.valdevia.photograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.brinomex.driver.AsTheUser;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.global.Callback;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.CallbackBundle;
import unnamed.PageRouter;
import unnamed.VideoRecorderFactory;

@RunWith(RobolectricTestRunner.class)
public class PhotographPagesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<JSONObject> results = new ArrayList<>();
    private NewMapActivity activity;

    /**
     * Opened by name through the page router, the page asks the system for an image; the picked
     * file comes back to the caller's callback as a file path with its size.
     */
    @Test
    public void pickedImageReachesTheCallerAsAFilePath() throws Exception {
        ShadowActivity.IntentForResult pick = open("launchOnlyGallery");
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        File photo = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        JSONObject result = results.get(0);
        assertEquals("pickPhoto", result.getString("_action"));
        assertEquals("file://" + photo.getAbsolutePath(), result.getString("filepath"));
        assertEquals(1, result.getInt("status"));
        assertEquals(0, result.getInt("source"));
        assertNotNull(result.opt("w"));
    }

    /**
     * The camera app gets a content URI of the app's file provider, as a file URI would throw on
     * Android 7 and later; the photo it writes there reaches the caller as a file path.
     */
    @Test
    public void photoCaptureHandsTheCameraAContentUri() throws Exception {
        ShadowActivity.IntentForResult capture = open("launchOnlyCamera", Manifest.permission.CAMERA);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        String path = results.get(0).getString("filepath");
        assertTrue(path, path.startsWith("file://" + activity.getExternalFilesDir(null).getAbsolutePath()));
        assertEquals(1, results.get(0).getInt("status"));
    }

    /**
     * So does the video recording, through the provider that its save info names, into its folder
     * under the app's external files folder.
     */
    @Test
    public void videoRecordingHandsTheCameraAContentUri() throws Exception {
        ShadowActivity.IntentForResult capture = open("launchOnlyVideo", Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        File video = new File(VideoRecorderFactory.getPickedPaths(new Intent()).get(0));
        assertEquals(4, video.length());
        assertTrue(video.getPath(), video.getPath().startsWith(activity.getExternalFilesDir(null) + "/null/video/tmp/"));
    }

    /** Opens the page by name as a page's pick-photo call does, asking for file paths; answers what it starts. */
    private ShadowActivity.IntentForResult open(String page, String... permissions) {
        activity = AsTheUser.openMainView();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        CallbackBundle bundle = new CallbackBundle();
        bundle.putString("_action", "pickPhoto");
        bundle.putString("returnType", "filepath");
        bundle.putInt("needCompress", 1);
        bundle.putCallback("callback", new Callback<JSONObject>() {
            @Override
            public void callback(JSONObject result) {
                results.add(result);
            }

            @Override
            public void error(Throwable throwable, boolean isInterrupt) {
            }
        });
        PageRouter.getCurrent().openUrl(page, bundle);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }
}
