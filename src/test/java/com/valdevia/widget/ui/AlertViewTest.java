package com.valdevia.widget.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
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

/** The app's alert (AlertView built by its AlertController from layout view_alert). */
@RunWith(RobolectricTestRunner.class)
public class AlertViewTest {

    private static AlertView show(AlertView.Builder builder, Activity activity) {
        AlertView alert = builder.create();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(alert);
        alert.onShown();
        return alert;
    }

    /** The alert shows its title and message; a button reaches its listener and dismisses it. */
    @Test
    public void buttonReachesListenerAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> pressed = new ArrayList<>();
        AlertView alert = show(new AlertView.Builder(activity).setTitle("Update").setMessage("New version")
                .setPositiveButton("OK", (dialog, which) -> pressed.add(which))
                .setNegativeButton("Later", null), activity);

        assertEquals("Update", ((TextView) alert.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("New version", ((TextView) alert.findViewById(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, alert.getButton(AlertView.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, alert.findViewById(R.id.button3).getVisibility());

        alert.getButton(AlertView.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(AlertView.BUTTON_POSITIVE), pressed);
        assertNull(alert.getParent());
    }

    /** Back goes to the back listener and leaves the alert; with none, a cancelable alert closes. */
    @Test
    public void backGoesToListenerElseCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<AlertView> backs = new ArrayList<>();
        AlertView held = show(new AlertView.Builder(activity).setMessage("m")
                .setOnBackPressedListener((dialog, which) -> backs.add(dialog)).setCancelable(false), activity);
        held.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of(held), backs);
        assertSame(activity.findViewById(android.R.id.content), held.getParent());

        AlertView cancelable = show(new AlertView.Builder(activity).setMessage("m"), activity);
        cancelable.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(cancelable.getParent());
    }
}
