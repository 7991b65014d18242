/*
 * Tests the PermissionHelper service against the main view. requestPermission either answers at
 * once when the permission is already held, or asks the system one request at a time, then hands
 * the caller a StringPartition whose matched list holds granted names and whose unmatched list
 * holds denied ones. The answer helper plays both the user and the system by dispatching the
 * dialog's result to the activity as a permission result. The last test checks that every
 * permission PermissionMapper can name is declared in the manifest.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.brinomex.driver.AsTheUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Permission requests through the PermissionHelper service the app's start registers. */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private Activity activity;
    private PermissionHelper helper;

    @Before
    public void setUp() {
        activity = AsTheUser.openMainView();
        helper = ServiceLocator2.getService(PermissionHelper.class);
        // The app shares one helper, so requests left over from an earlier test are cleared before
        // each test.
        helper.clearRequests();
    }

    /** The user answers the system's dialog: the system hands the result to the main view. */
    private void answer(PermissionsRequest request, int grant) {
        int[] grants = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(grants, grant);
        // Only a grant changes the app's permission state; a denial leaves the permission unheld,
        // so later checks still find it missing.
        if (grant == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // These extras and the "@android:requestPermissions:" key match how Activity routes a
        // permission dialog's result to onRequestPermissionsResult.
        Intent result = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", grants);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, result);
        // Idling runs anything the result posts to the main looper, such as asking for the next
        // queued request.
        ShadowLooper.idleMainLooper();
    }

    /** Two requests: one dialog at a time; the grant and the denial each reach their caller. */
    @Test
    public void requestsQueueOneAtATime() {
        List<StringPartition> camera = new ArrayList<>();
        List<StringPartition> microphone = new ArrayList<>();
        helper.requestPermission(Manifest.permission.CAMERA, camera::add);
        helper.requestPermission(Manifest.permission.RECORD_AUDIO, microphone::add);

        // Only the camera has been asked for: the microphone request waits while isRequesting is
        // true.
        PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(first.requestedPermissions));
        assertTrue(helper.isRequesting());

        answer(first, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of(Manifest.permission.CAMERA), camera.get(0).matched);
        // The microphone caller hears nothing until its own dialog is answered.
        assertTrue(microphone.isEmpty());

        // Answering the first dialog makes the helper ask for the next permission in the queue.
        PermissionsRequest second = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), List.of(second.requestedPermissions));
        answer(second, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), microphone.get(0).unmatched);
        // With the queue empty, the helper is no longer requesting.
        assertFalse(helper.isRequesting());
    }

    /** A permission already granted is answered at once, with no dialog. */
    @Test
    public void grantedPermissionIsAnsweredAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        List<StringPartition> results = new ArrayList<>();
        helper.requestPermission(Manifest.permission.CAMERA, results::add);

        assertEquals(List.of(Manifest.permission.CAMERA), results.get(0).matched);
        // No dialog was shown, so the activity has no recorded permission request.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    /** Each permission a page can ask for by name is declared in the app's manifest: a device refuses any other at once. */
    @Test
    public void everyPermissionPagesAskForIsDeclared() throws Exception {
        PackageManager pm = activity.getPackageManager();
        // With GET_PERMISSIONS, requestedPermissions lists the manifest's uses-permission entries.
        List<String> declared = List.of(pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (String name : new String[] {"camera", "readStorage", "writeStorage", "phoneState", "callPhone", "recordAudio", "location", "backgroundLocation"}) {
            // A page name can map to more than one Android permission, and each of them must be
            // declared.
            for (String permission : PermissionMapper.getPermissions(name)) {
                assertTrue(permission, declared.contains(permission));
            }
        }
    }
}
