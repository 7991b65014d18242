package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user's token is kept encrypted in that user's prefs and read back. */
@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {

    @Test
    public void tokenIsStoredEncryptedAndReadBack() {
        Context ctx = RuntimeEnvironment.getApplication();
        KeyValueStore.save(ctx, "user1", "token", "secret-1");

        assertEquals("secret-1", KeyValueStore.load(ctx, "user1", "token"));
        assertNotEquals("secret-1", SharedPrefsUtil.getString2(ctx, "user1", "token", ""));
        assertNull(KeyValueStore.load(ctx, "user2", "token"));
    }

    @Test
    public void emptyUserIsNotSaved() {
        Context ctx = RuntimeEnvironment.getApplication();
        KeyValueStore.save(ctx, "", "token", "secret-1");
        assertEquals("", SharedPrefsUtil.getString2(ctx, "", "token", ""));
    }
}
