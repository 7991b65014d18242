/*
 * Tests the face check registered under ActivityCallback2, started from the main view with a biz
 * token and a ResultListener7. The vendor SDK's manager is driven directly with detectDone and
 * preDetectDone to finish the check as the vendor would. The listener appends every callback to
 * outcomes, an int for a status change and a VerifyResult for success or failure, so tests assert
 * on the count and the order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.brinomex.driver.AsTheUser;
import com.megvii.lv5.sdk.manager.MegLiveManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The Megvii face check, registered at the start under ActivityCallback2, asked on the main view. */
@RunWith(RobolectricTestRunner.class)
public class FaceDetectServiceTest {
    /**
     * Mixed list: Integer for status callbacks, VerifyResult for the outcome callbacks.
     */
    private final List<Object> outcomes = new ArrayList<>();
    private final ResultListener7 listener = new ResultListener7() {
        @Override
        public void onStatusChanged(int status) {
            outcomes.add(status);
        }

        @Override
        public void onSuccess(VerifyResult result) {
            outcomes.add(result);
        }

        @Override
        public void onFailure(VerifyResult result) {
            outcomes.add(result);
        }
    };

    /** With the camera allowed, the vendor's check starts and stays open; its outcome reaches the caller. */
    @Test
    public void vendorOutcomeReachesTheCaller() {
        // Camera permission is granted before the main view opens so the check can start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = AsTheUser.openMainView();

        ServiceLocator2.getService(ActivityCallback2.class).onActivityEvent(activity, "biz-1", listener);
        // Idles so the posted start runs. Nothing may be reported until the vendor finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, outcomes.size());
        // The vendor reports code 1000 with token live-1.
        MegLiveManager.getInstance().detectDone(1000, "passed", "live-1");

        assertEquals(1, outcomes.size());
        // One VerifyResult carries the vendor's code and token unchanged.
        assertEquals(1000, ((VerifyResult) outcomes.get(0)).getErrorCode());
        assertEquals("live-1", ((VerifyResult) outcomes.get(0)).getBizToken());
    }

    /** Started with no listener, the vendor's finished or failed check ends quietly: the app does not crash. */
    @Test
    public void finishedCheckWithoutListenerDoesNotCrash() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = AsTheUser.openMainView();

        // A null listener is allowed. The test passes if neither finish nor failure throws.
        ServiceLocator2.getService(ActivityCallback2.class).onActivityEvent(activity, "biz-2", null);
        shadowOf(Looper.getMainLooper()).idle();
        MegLiveManager.getInstance().detectDone(1000, "passed", "live-2");
        // A second start, this time ended by the vendor's pre-detect failure, also has no
        // listener.
        ServiceLocator2.getService(ActivityCallback2.class).onActivityEvent(activity, "biz-3", null);
        shadowOf(Looper.getMainLooper()).idle();
        MegLiveManager.getInstance().preDetectDone(2000, "not ready");
    }

    /** Without a biz token the caller is told status 0 and no check starts. */
    @Test
    public void missingTokenFailsAtOnce() {
        // No camera grant and a null token: the service answers before any check starts.
        Activity activity = AsTheUser.openMainView();

        ServiceLocator2.getService(ActivityCallback2.class).onActivityEvent(activity, null, listener);

        assertEquals(1, outcomes.size());
        // The answer arrives synchronously as status 0 through onStatusChanged.
        assertEquals(0, outcomes.get(0));
    }
}
