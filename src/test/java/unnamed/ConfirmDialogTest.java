package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** ConfirmDialog's rules: back acts as cancel, and a shown dialog is in DialogRegistry until it closes. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    private static ConfirmDialog dialogWithButtons(Activity activity) {
        AMapAppGlobal.setActivity(activity);
        ConfirmDialog dialog = new ConfirmDialog() {
        };
        LinearLayout content = new LinearLayout(activity);
        for (int id : new int[] {R.id.cancel, R.id.confirm}) {
            Button button = new Button(activity);
            button.setId(id);
            content.addView(button);
        }
        dialog.setContentView(content);
        dialog.dialogId = 7;
        return dialog;
    }

    @Test
    public void backActsAsCancelAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog dialog = dialogWithButtons(activity);
        List<Integer> clicks = new ArrayList<>();
        dialog.callback = view -> clicks.add(view.getId());
        dialog.show();
        assertTrue(DialogRegistry.dialogs.containsKey(7));

        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(List.of(R.id.cancel), clicks);
        assertFalse(dialog.isShowing());
        assertFalse(DialogRegistry.dialogs.containsKey(7));
    }

    @Test
    public void confirmRunsCallbackAfterDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog dialog = dialogWithButtons(activity);
        List<Boolean> showingAtCallback = new ArrayList<>();
        dialog.callback = view -> showingAtCallback.add(view.getId() == R.id.confirm && dialog.isShowing());
        dialog.show();

        dialog.findViewById(R.id.confirm).performClick();

        assertEquals(List.of(false), showingAtCallback);
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, showingAtCallback.size());
    }
}
