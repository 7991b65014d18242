/*
 * Drives the liveness screen as the face service opens it. Each test registers a config and a
 * result callback with the AvailabilityRegistrar and builds the activity from the intent that call
 * started. It then checks the ResultRecord the callback collects or the config applied to
 * TaskExecutors. The results list is a field, so each test starts with an empty one.
 */
package com.valdevia.liveness.detect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.camera.view.PreviewView;

import com.valdevia.liveness.detect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.AvailabilityRegistrar;
import unnamed.ResultRecord;
import unnamed.ServiceLocator2;
import unnamed.TaskExecutors;

@RunWith(RobolectricTestRunner.class)
public class LivenessActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ResultRecord> results = new ArrayList<>();

    /** The face service opens the liveness screen; it shows the camera preview until the user leaves. */
    private LivenessActivity openFromTheFaceService(String config) {
        AvailabilityRegistrar face = ServiceLocator2.getService(AvailabilityRegistrar.class);
        assertTrue(face.isAvailable());
        // The callback collects every result; the tests expect exactly one.
        face.register(config, results::add);
        // Building from the started intent gives the activity the extras the service put in it.
        Intent opened = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(LivenessActivity.class, opened).setup().get();
    }

    private void awaitResult() throws InterruptedException {
        // Waits up to 6000 rounds of 10 ms, about 60 seconds, idling the main looper each time,
        // until the first result arrives.
        for (int i = 0; i < 6000 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Backing out through the exit dialog ends the check; the face service's caller gets the cancel code. */
    @Test
    public void userBacksOutAndTheCallerGetsTheCancel() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        LivenessActivity screen = openFromTheFaceService(null);
        assertTrue(screen.findViewById(R.id.camera_preview) instanceof PreviewView);

        screen.onBackPressed();
        // button2 of the exit dialog confirms leaving.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        awaitResult();

        assertEquals(1, results.size());
        // 41000 is the cancel code this test expects.
        assertEquals(41000, results.get(0).count);
        assertTrue(screen.isFinishing());
    }

    /** Refused the camera, the screen ends at once with its permission code. */
    @Test
    public void refusedCameraEndsTheCheck() {
        // The camera is not granted here, unlike the other tests.
        LivenessActivity screen = openFromTheFaceService(null);

        screen.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals(41001, results.get(0).count);
    }

    /** The caller's detection config is taken where it is in range; out-of-range values keep the defaults. */
    @Test
    public void serverConfigOutOfRangeKeepsTheDefaults() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        openFromTheFaceService("{\"type\":5,\"threshold\":0.8,\"tooFarRatio\":1.5}");

        // type 5 and tooFarRatio 1.5 are out of range and keep 3 and 0.3; threshold 0.8 is in
        // range and is taken.
        assertEquals(3, TaskExecutors.config.type);
        assertEquals(0.8f, TaskExecutors.config.threshold, 0f);
        assertEquals(0.3f, TaskExecutors.config.tooFarRatio, 0f);
    }
}
