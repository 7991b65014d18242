/*
 * Opens the home page as the user would and calls AJX module methods on it through
 * Ajx.invokeModuleMethod. It then checks what the security and CCRC managers did: the log line
 * written for an order state, and no sequence left after bad input.
 */
package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.brinomex.driver.AsTheUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trip-security manager as the app's start joins it. */
@RunWith(RobolectricTestRunner.class)
public class SecurityManagerTest {

    /**
     * An order's state the AJX page sets through "sctx" reaches the security manager; with no
     * driver logged in its SDK is not running, and the manager logs that the state was not put.
     */
    @Test
    public void orderStateFromThePageReachesTheSecurityManager() throws Exception {
        IAjxContext page = AsTheUser.openHomePage();

        // The orderState of 30 appears unchanged in the log line expected below, which shows that
        // the page's value reached the manager.
        Ajx.getInstance().invokeModuleMethod(page, "sctx", "setOrderState",
                "{\"orderId\":\"o-5\",\"orderState\":30}");

        String log = LogServiceTest.collectedLog();
        // The exact text is what the manager writes to the log files that collectedLog reads.
        assertTrue(log, log.contains("SecurityManager#onAjxOrderStateChange putOrderInfo 失败了因为安全SDK未激活 orderState： 30"));
    }

    /** A sequence info that is not JSON still reaches both managers, and leaves each without one. */
    @Test
    public void sequenceInfoThatIsNotJsonLeavesNoSequence() {
        IAjxContext page = AsTheUser.openHomePage();
        Ajx.getInstance().invokeModuleMethod(page, "ajx.croSequence", "onAudioRecordSequenceInfo",
                "{\"orderId\":\"o-6\"}");

        // The second argument is not JSON. Afterwards both managers must hold nothing, even though
        // the first call sent valid JSON.
        Ajx.getInstance().invokeModuleMethod(page, "ajx.croSequence", "onAudioRecordSequenceInfo",
                "order o-7");

        assertNull(SecurityManager.getInstance().getAudioRecordSequence());
        assertNull(CcrcManager.getInstance().getCroConfig());
    }
}
