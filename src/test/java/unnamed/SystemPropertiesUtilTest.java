package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** System properties read by reflection; a class the device lacks gives no result. */
@RunWith(RobolectricTestRunner.class)
public class SystemPropertiesUtilTest {

    @Test
    public void readsPropertyAndReportsMissingClass() {
        assertEquals("35", SystemPropertiesUtil.getSystemProperty("ro.build.version.sdk"));
        assertFalse(BuildExtReflector.queryProductInternational().success);
    }
}
