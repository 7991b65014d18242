package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valdevia.widget.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The two-button dialog: shows, hands a button press to its listener, and dismisses. */
@RunWith(RobolectricTestRunner.class)
public class CompatDialog2Test {

    @Test
    public void buttonReachesListenerWhichDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CompatDialog2 dialog = new CompatDialog2(activity);
        List<Integer> pressed = new ArrayList<>();
        dialog.setMessage("Download the new map?");
        dialog.setButton2(android.R.string.ok, (d, id) -> {
            pressed.add(id);
            d.dismiss();
        });
        dialog.buildDialog();
        dialog.show();

        assertTrue(dialog.dialog.isShowing());
        assertEquals("Download the new map?",
                ((TextView) dialog.dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, dialog.dialog.findViewById(R.id.topPanel).getVisibility());
        assertEquals(View.GONE, dialog.dialog.findViewById(R.id.button1).getVisibility());

        dialog.dialog.findViewById(R.id.button2).performClick();
        assertEquals(List.of(R.id.button2), pressed);
        assertFalse(dialog.dialog.isShowing());
    }
}
