package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** Cloud config as the app's start registers it. */
@RunWith(RobolectricTestRunner.class)
public class CloudConfigServiceTest {
    private final CloudConfigService config = ServiceLocator2.getService(CloudConfigService.class);

    /** A pushed value is read back under every name callers use, and listeners hear the push. */
    @Test
    public void pushedConfigIsReadUnderEveryNameAndHeard() {
        AtomicInteger heard = new AtomicInteger();
        config.addConfigChangeListener(heard::incrementAndGet);

        config.onCloudConfigUpdate("nativeDepend", "{\"trace\":1}");

        String key = "ajx_cloud_nativeDepend";
        assertEquals("{\"trace\":1}", config.getConfig(key, ""));
        assertEquals(config.getConfig(key, ""), config.getString(key, ""));
        assertEquals(config.getConfig(key, ""), config.getConfigValue(key, ""));
        assertEquals(config.getConfig(key, ""), config.getConfigString(key, ""));
        assertEquals(config.getConfig(key, ""), config.getValue(key, ""));
        assertEquals(config.getConfig(key, ""), config.getStringValue(key, ""));
        assertEquals(1, heard.get());
    }

    /** Switches are stored as booleans; unknown keys and empty pushes leave the defaults. */
    @Test
    public void fallbacksAndSwitches() {
        assertEquals("dflt", config.getString("ajx_cloud_not_pushed", "dflt"));

        config.onCloudConfigUpdate("screenSave", "0");
        assertFalse(config.getBoolean("ajx_cloud_screenshot", true));
        config.onCloudConfigUpdate("screenSave", "1");
        assertTrue(config.getBoolean("ajx_cloud_screenshot", false));

        config.onCloudConfigUpdate("modeSetting", "{}");
        assertEquals("none", config.getString("ajx_cloud_modeSetting", "none"));
    }
}
