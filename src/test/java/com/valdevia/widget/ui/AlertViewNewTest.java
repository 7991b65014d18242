package com.valdevia.widget.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.autonavi.minimap.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ModuleProvider;
import unnamed.ServiceLocator2;

/** The second alert (AlertViewNew built by its AlertController2). */
@RunWith(RobolectricTestRunner.class)
public class AlertViewNewTest {

    /** It shows its message; a button reaches its listener and dismisses it. */
    @Test
    public void buttonReachesListenerAndDismisses() {
        // The button colours come from the app's config (its app_config asset, not in this build).
        Map<String, String> config = 
                ServiceLocator2.getService(ModuleProvider.class).getMapStateProvider().getConfig().params;
        for (String key : new String[] {"btnColor", "btnStartColor", "btnEndColor", "btnTextColor"}) {
            config.put(key, "#FF1E88E5");
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> pressed = new ArrayList<>();
        AlertViewNew alert = new AlertViewNew.Builder(activity).setMessage("Allow storage")
                .setNegativeButton("Cancel", (view, which) -> pressed.add(which))
                .setPositiveButton("Settings", (view, which) -> pressed.add(which)).build();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(alert);

        assertEquals("Allow storage", ((TextView) alert.findViewById(R.id.message)).getText().toString());
        alert.findViewById(R.id.button2).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), pressed);
        assertNull(alert.getParent());
    }
}
