/*
 * Copies the stored share text to the system clipboard. copyToClipboard fetches the clipboard
 * service on first use, sets a plain-text clip, logs a success string and calls applyLayout(0).
 * When no clipboard service is available it logs a failure string and calls applyLayout(-1)
 * instead.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.valdevia.share.core.R;

public class ClipboardShare extends BaseController {

    public ClipboardManager clipboardManager;
    public String shareText;

    public ClipboardShare(String shareText, boolean flag) {
        this.shareText = shareText;
    }

    public void copyText() {
        copyToClipboard(shareText);
    }

    public void initClipboard(){
        // The service is fetched once and reused; a null result is fetched again on the next copy.
        if(clipboardManager == null){
            clipboardManager = (ClipboardManager) getContext().getSystemService("clipboard");
        }
    }

    @Override
    public int getLayoutId() {
        return 6;
    }

    public final void copyToClipboard(String text) {
        initClipboard();
        if (clipboardManager == null) {
            onCopyFailed();
            return;
        }
        ClipData clipData = ClipData.newPlainText(null, text);
        clipboardManager.setPrimaryClip(clipData);
        logError(getContext().getString(R.string.copy_link_share_get_content_success));
        applyLayout(0);
    }

    public final void onCopyFailed() {
        logError(getContext().getString(R.string.copy_link_share_get_content_failed));
        applyLayout(-1);
    }
}
