/*
 * Tests the face verification service registered as ShareAuthorizer. It is called on the main view
 * with a token and a callback that collects ResultInfo2. RPVerify.finish completes the vendor's
 * verification so the test sees what the service passes on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.security.realidentity.ErrorCode;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.brinomex.driver.AsTheUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceVerifyServiceTest {

    /** The registered face-verify service, asked on the main view, hands the vendor's audit and error on to its caller. */
    @Test
    public void verifyOutcomeReachesCaller() {
        Activity activity = AsTheUser.openMainView();
        List<ResultInfo2> results = new ArrayList<>();

        // The callback is a method reference that appends each result to the list.
        ServiceLocator2.getService(ShareAuthorizer.class).authorize(activity, "token-1", results::add);
        // The vendor finishes with audit 1, "passed", and error code "1" with text "ok".
        RPVerify.finish(new RPResult(1, "passed"), new ErrorCode("1", "ok"));

        assertEquals(1, results.size());
        // Status and label come from the audit, and the message comes from the error code, "1",
        // not its text.
        assertEquals(1, results.get(0).getStatus());
        assertEquals("passed", results.get(0).getLabel());
        assertEquals("1", results.get(0).getMessage());
    }

    /** Without a token the caller is told status 0 at once and no verification starts. */
    @Test
    public void missingTokenFailsAtOnce() {
        Activity activity = AsTheUser.openMainView();
        List<ResultInfo2> results = new ArrayList<>();

        // A null token is reported synchronously, before any vendor call.
        ServiceLocator2.getService(ShareAuthorizer.class).authorize(activity, null, results::add);

        assertEquals(1, results.size());
        assertEquals(0, results.get(0).getStatus());
    }
}
