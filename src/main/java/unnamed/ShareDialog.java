/*
 * Shows a share panel as a dialog anchored to the bottom of the screen. The config constructor
 * builds a ShareModel from the config, then a SharePanel from the model's items and panel
 * settings, and makes the panel the content view. Panel clicks reach the listener field, which has
 * the model share the chosen item and then dismisses. Both dismiss and show report to the model.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.valdevia.share.core.R;

/**
 * 一句话功能简述：分享浮层
 */
public class ShareDialog extends Dialog {
    public SharePanel view;
    /**
     * The listener is a field initializer, so it exists before the constructor passes it to
     * SharePanel. It reads view and model only when a callback fires.
     */
    public SharePanel.SharePanelListener listener = new SharePanel.SharePanelListener() {
        /**
         * 分享项点击，触发分享回调
         * @param item 分享项对象
         */
        @Override
        public void onShareItemClick(final SearchOptions item) {
            model.share(view, item);
            ShareDialog.this.dismiss();
        }

        /**
         * 退出浮层
         */
        @Override
        public void onDismiss() {
            ShareDialog.this.dismiss();
        }
    };
    public ShareModel model;
    public Context context;

    public ShareDialog(@NonNull Context context, ArrayMap<String, Object> config) {
        this(context, R.style.MiniAppShareDialog);
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        setOwnerActivity((Activity) context);
        if (model == null)
            model = new ShareModel(config);
        view = new SharePanel(this.context, model.getShareItems(), model.getPanelConfig(), listener);
        setContentView(view.getRootView());
    }

    public ShareDialog(@NonNull Context context,@StyleRes int themeResId) {
        super(context,themeResId);
    }

    /**
     * 关闭浮层
     */
    @Override
    public void dismiss() {
        super.dismiss();
        model.onDialogDismiss();
    }

    /**
     * 显示浮层，适配UI
     */
    @Override
    public void show() {
        super.show();
        // Sets the window to full width with content-wrapping height at the bottom. Decor padding
        // is cleared so the panel reaches the screen edges.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);
        model.onDialogShow();
    }
}
