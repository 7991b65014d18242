/*
 * Opens the main view, shows the share dialog through the DialogPresenter service with a title and
 * a url, and reads the channel names from the dialog's SimpleList. It then taps WeChat, DingTalk
 * and copy link in turn, showing the dialog again before each tap, and checks the toast or
 * clipboard each tap leaves. latestToastText reads the text view inside the app's own toast
 * layout.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.ArrayMap;
import android.widget.TextView;
import android.widget.Toast;

import com.brinomex.driver.AsTheUser;
import com.valdevia.share.core.R;
import com.valdevia.share.core.ui.SimpleList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The share dialog the app's start registers, asked for on the main screen: its channels, and a tap on one reaches that channel. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void dialogListsChannelsAndTapReachesChannel() {
        Activity activity = AsTheUser.openMainView();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("title", "Share trip");
        params.put("url", "trip-link-42");
        DialogPresenter shower = ServiceLocator2.getService(DialogPresenter.class);

        shower.showDialog(params);
        // Later taps go through this same dialog reference, so each showDialog call must show this
        // instance again.
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        SimpleList list = dialog.view.shareList;
        assertTrue(dialog.isShowing());
        // The dialog must be owned by the activity that is open.
        assertSame(activity, dialog.getOwnerActivity());
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.text)).getText().toString();
        }
        // The channels are listed in this order, and the taps below depend on it, using indexes 0,
        // 2 and 3.
        assertEquals(String.join(",", activity.getString(R.string.share_dialog_wx),
                activity.getString(R.string.share_dialog_wx_circle), activity.getString(R.string.share_dialog_dingding),
                activity.getString(R.string.share_dialog_lianjie)), String.join(",", names));

        // WeChat is not installed here: the tap closes the dialog and says so.
        list.getChildAt(0).performClick();
        // Idling runs the work the click posts, such as closing the dialog and showing the toast.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.share_pls_install_wechat), latestToastText());

        // DingTalk is not installed either.
        shower.showDialog(params);
        dialog.view.shareList.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.share_pls_install_dingding), latestToastText());

        // Copy link puts the link on the clipboard.
        shower.showDialog(params);
        dialog.view.shareList.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The url param, not the title, is what goes on the clipboard.
        assertEquals("trip-link-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_link_share_get_content_success), latestToastText());
    }

    private static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        // The toast uses a custom view, so its text is read from that view's text_toast field
        // rather than from the text ShadowToast records.
        return ((TextView) toast.getView().findViewById(com.valdevia.toast.core.R.id.text_toast)).getText().toString();
    }
}
