/*
 * Title, link and description are read once from the config map into final fields. getShareItems
 * builds four fixed items, and share dispatches on the picked item's icon id to the WeChat,
 * DingTalk or clipboard path. picked ties share to the dialog's lifecycle: onDialogShow clears it,
 * share sets it, and onDialogDismiss reports a cancel only while it is still false.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.valdevia.share.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of the share dialog, built from the dialog's parameters: "title" (panel title, hidden when
 * empty), "url" (the link shared) and "content" (its description). Lists the share channels
 * (WeChat, WeChat timeline, DingTalk, copy link), each item carrying its name and its icon's
 * drawable id, and hands a picked item to its channel.
 */
public class ShareModel {
    public final String title;
    public final String url;
    public final String content;
    /**
     * Set by share and cleared by onDialogShow; it decides whether a dismiss counts as cancelled.
     */
    public boolean picked;

    public ShareModel(ArrayMap<String, Object> config) {
        this.title = stringOf(config, "title");
        this.url = stringOf(config, "url");
        this.content = stringOf(config, "content");
    }

    private static String stringOf(ArrayMap<String, Object> config, String key) {
        // A null map or a missing key gives null; other values go through String.valueOf, so the
        // number 42 becomes "42".
        Object value = config == null ? null : config.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public String getPanelConfig() {
        return title;
    }

    public List<SearchOptions> getShareItems() {
        // Fixed order: WeChat, timeline, DingTalk, copy link. The names are read from the app's
        // resources on each call.
        List<SearchOptions> items = new ArrayList<>();
        items.add(item(R.string.share_dialog_wx, R.drawable.share_btn_wx));
        items.add(item(R.string.share_dialog_wx_circle, R.drawable.share_btn_wx_circle));
        items.add(item(R.string.share_dialog_dingding, R.drawable.share_btn_dingding));
        items.add(item(R.string.share_dialog_lianjie, R.drawable.share_btn_link));
        return items;
    }

    private static SearchOptions item(int nameRes, int iconRes) {
        String name = NavManager.getInstance().getEnvironment().getApplication().getString(nameRes);
        // share tells the channels apart by these icon ids, so changing an icon here means
        // changing its check in share too.
        return new SearchOptions(name, iconRes, false, false, 0);
    }

    /**
     * The channels read the link from the request's title field.
     */
    public void share(ShareLayer layer, SearchOptions item) {
        // Set before the channel is chosen, so even an item whose icon matches no channel keeps a
        // later dismiss from counting as a cancel.
        picked = true;
        int icon = item.query.type;
        if (icon == R.drawable.share_btn_wx || icon == R.drawable.share_btn_wx_circle) {
            ShareInfo.MediaBase request = new ShareInfo.MediaBase();
            request.title = url;
            request.description = content;
            request.mediaTitle = title;
            // Both WeChat items take this path and differ only here: 1 for the timeline icon, 0
            // for the chat icon.
            request.mediaType = icon == R.drawable.share_btn_wx_circle ? 1 : 0;
            new WeChatShare(request).doShare();
        } else if (icon == R.drawable.share_btn_dingding) {
            ShareInfo.ImageMedia media = new ShareInfo.ImageMedia();
            media.title = url;
            // An empty or null content falls back to the panel title for the DingTalk description.
            media.description = TextUtils.isEmpty(content) ? title : content;
            new DingTalkShareHelper2(media).share();
        } else if (icon == R.drawable.share_btn_link) {
            // Copies only the link; title and content are not used on this path.
            new ClipboardShare(url, false).copyText();
        }
    }

    public void onDialogShow() {
        picked = false;
    }

    /**
     * Closing the dialog without picking a channel counts as a cancelled share.
     */
    public void onDialogDismiss() {
        // For example, show, pick WeChat, then dismiss reports nothing, while show followed
        // directly by dismiss reports a cancel.
        if (!picked) {
            ShareStatsReporter.getInstance().reportCancel();
        }
    }
}
