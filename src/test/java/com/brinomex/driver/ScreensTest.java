/*
 * Checks every activity the manifest declares whose class name fits a numbered-screen pattern. For
 * each one, it derives a layout resource name from the class's package segment and simple name,
 * and asserts that the layout exists. It then opens the activity under Robolectric and checks that
 * the content view's first child carries that layout name as its tag. The opened names are
 * collected only so they can be counted at the end.
 */
package com.brinomex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Each layout-only screen that the manifest declares opens and shows its own layout. */
    @Test
    public void eachLayoutScreenShowsItsOwnLayout() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> opened = new ArrayList<>();
        for (ActivityInfo info : activities) {
            // Only fully qualified names one package below the app's root package are checked: the
            // segment must be lowercase letters plus digits, and the simple name one uppercase
            // letter, an optional lowercase letter, digits and Activity. Any other activity, such
            // as the splash, is skipped.
            if (!info.name.matches("com\\.brinomex\\.driver\\.[a-z]+\\d+\\.[A-Z][a-z]?\\d+Activity")) {
                continue;
            }
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            String[] parts = info.name.split("\\.");
            // Splitting on dots puts the subpackage at index 3 and the simple name at index 4. For
            // a subpackage ab3 holding C12Activity, the expected layout is the prefix followed by
            // ab3_activity_c12.
            String layout = "blm_com_brinomex_driver_" + parts[3] + "_activity_"
                    + parts[4].replace("Activity", "").toLowerCase();
            // getIdentifier returns 0 when no layout of that name exists, and the next assertion
            // reports that with the layout name as its message.
            int id = context.getResources().getIdentifier(layout, "layout", context.getPackageName());
            assertNotEquals(layout, 0, id);

            Activity activity = Robolectric.buildActivity(type).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The layout's root view is expected to carry its own resource name as a tag, so a
            // match proves this screen inflated its own layout and not a shared or neighbouring
            // one.
            assertEquals(info.name, layout, content.getChildAt(0).getTag());
            opened.add(info.name);
        }
        // The total is pinned so that a screen renamed out of the pattern, and therefore silently
        // skipped, still fails the test.
        assertEquals(60, opened.size());
    }
}
