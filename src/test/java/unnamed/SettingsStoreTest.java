package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The key-value store the app's start registers keeps values across a restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    @Test
    public void valueWrittenIsReadBackAfterReopening() {
        KeyValueStore2 store = ServiceAccessor.getInstance();
        store.putString("aliTtsVoice", "xiaoyun");
        store.putString("gone", "x");
        store.remove("gone");

        MmkvPreferences reopened = new MmkvPreferences(RuntimeEnvironment.getApplication(),
                StorageType.SharedPreferences.toString());
        assertEquals("xiaoyun", reopened.getString("aliTtsVoice", null));
        assertNull(reopened.getString("gone", null));
    }
}
