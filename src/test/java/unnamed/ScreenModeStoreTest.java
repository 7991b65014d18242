package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screen's render type is kept per device: another device's stored type is dropped. */
@RunWith(RobolectricTestRunner.class)
public class ScreenModeStoreTest {

    @Test
    public void storedTypeIsUsedOnlyForTheSameDevice() {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = ScreenModeStore.getPrefs(ctx);
        prefs.edit().putString("sharped_screen_fp", ScreenModeStore.screenFingerprint).apply();
        prefs.edit().putInt("sharped_screen_dpt", RenderType.CUTOUT.getCode()).apply();
        ScreenModeStore.cachedMode = null;
        assertEquals(RenderType.CUTOUT, ScreenModeStore.getMode(ctx));

        prefs.edit().putString("sharped_screen_fp", "other:device_2").apply();
        ScreenModeStore.cachedMode = null;
        assertEquals(RenderType.NORMAL, ScreenModeStore.getMode(ctx));
        assertEquals(RenderType.NORMAL.getCode(), ScreenModeStore.getPrefs(ctx).getInt("sharped_screen_dpt", -1));
    }
}
