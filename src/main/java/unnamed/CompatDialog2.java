/*
 * Collects a title, message and up to two buttons into fields, then inflates one of two layouts
 * into an AlertDialog builder, hiding panels and buttons whose text is empty. Callers set the
 * fields, call buildDialog, then show. dismiss works only after show has stored the dialog.
 * Visible buttons get pressed and normal backgrounds whose rounded corners depend on their
 * position among the visible buttons. The download layout also honours per-button colors and a
 * window gravity.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.utils.device.DimenUtil;
import com.valdevia.widget.ui.R;

import java.util.ArrayList;

public class CompatDialog2 {

    // 如果是下载的时候使用这个布局
    public boolean isDownloadLayout;
    public AlertDialog.Builder builder;
    public Context context;
    public Dialog dialog;

    public CharSequence title;
    public CharSequence message;
    public CharSequence button1Text;
    public CharSequence button2Text;
    public DialogActionListener button1Listener;
    public DialogActionListener button2Listener;

    public int button1Color;
    public int button2Color;
    /**
     * Handed to the builder inside buildDialog, so a change made after buildDialog does not reach
     * that builder.
     */
    public boolean cancelable = true;

    /**
     * Used only by show for the download layout; stays 0 unless setGravity2 is called.
     */
    public int gravity;

    /**
     * A null context leaves context and builder null. buildDialog then returns early, but the
     * setButton methods and show need both to be non-null.
     */
    public CompatDialog2(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
        builder = new AlertDialog.Builder(this.context, R.style.AlertDialogCompat);
    }

    public CompatDialog2(Context context, boolean isDownload) {
        if (context == null) {
            return;
        }
        this.context = context;
        this.isDownloadLayout = isDownload;
        builder = new AlertDialog.Builder(this.context, R.style.AlertDialogCompat);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setButton1(int textId, DialogActionListener l) {
        // The text is resolved from the resource id when this is called. The listener must be
        // non-null if the text is non-empty, because the click handler calls it without a check.
        button1Text = context.getText(textId);
        button1Listener = l;
    }

    public void setButton1WithColor(int textId, int colorId, DialogActionListener l) {
        button1Text = context.getText(textId);
        // buildDialog treats a resolved color of 0 as unset and applies the color only for the
        // download layout.
        button1Color = context.getResources().getColor(colorId);
        button1Listener = l;
    }

    public void setButton2(int textId, DialogActionListener l) {
        button2Text = context.getText(textId);
        button2Listener = l;
    }

    public void setButton2WithColor(int textId, int colorId, DialogActionListener l) {
        button2Text = context.getText(textId);
        button2Color = context.getResources().getColor(colorId);
        button2Listener = l;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Requires show to have run first, since dialog is assigned only there.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    public void buildDialog() {
        if (context == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (isDownloadLayout) {
            view = inflater.inflate(R.layout.alert_dialog_compat_download, null);
        } else {
            view = inflater.inflate(R.layout.alert_dialog_compat, null);
        }
        builder.setView(view);

        // 设置标题
        if (TextUtils.isEmpty(title)) {
            // A null or empty title hides the whole top panel instead of showing a blank title.
            LinearLayout topPanel = (LinearLayout) view.findViewById(R.id.topPanel);
            topPanel.setVisibility(View.GONE);
        } else {
            TextView titleTV = (TextView) view.findViewById(R.id.alertTitle);
            titleTV.setText(title);
        }

        // 设置内容
        if (TextUtils.isEmpty(message)) {
            // The message follows the same rule: null or empty hides the content panel.
            LinearLayout contentPanel = (LinearLayout) view.findViewById(R.id.contentPanel);
            contentPanel.setVisibility(View.GONE);
        } else {
            TextView messageTV = (TextView) view.findViewById(R.id.message);
            messageTV.setText(message);
        }

        // 设置按钮
        ArrayList<Button> buttonList = new ArrayList<>();
        // buttonList holds only the visible buttons, so its size (0, 1 or 2) and each button's
        // index in it decide the divider and the corner rounding.
        Button button1 = (Button) view.findViewById(R.id.button1);
        if (TextUtils.isEmpty(button1Text)) {
            button1.setVisibility(View.GONE);
        } else {
            button1.setText(button1Text);
            // Bold text and the custom color are applied only when a nonzero color was set and the
            // download layout is in use; otherwise the layout's own styling stays.
            if (0 != button1Color && isDownloadLayout) {
                button1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                button1.setTextColor(button1Color);
            }
            button1.setVisibility(View.VISIBLE);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this wrapper and the button's view id, so one listener can serve both
                    // buttons and tell them apart.
                    button1Listener.onClick(CompatDialog2.this, button1.getId());
                }

            });
            buttonList.add(button1);
        }
        Button button2 = (Button) view.findViewById(R.id.button2);
        if (TextUtils.isEmpty(button2Text)) {
            button2.setVisibility(View.GONE);
        } else {
            button2.setText(button2Text);
            if (0 != button2Color && isDownloadLayout) {
                button2.setTextColor(button2Color);
                button2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            button2.setVisibility(View.VISIBLE);
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    button2Listener.onClick(CompatDialog2.this, button2.getId());
                }

            });
            buttonList.add(button2);
        }
        // 如果只有一个按钮，隐藏分割线
        if (buttonList.size() == 1) {
            // The divider is hidden only for exactly one visible button; with zero or two visible
            // buttons it stays.
            view.findViewById(R.id.divide_right).setVisibility(View.GONE);
        }

        // Example: if only button2 is visible, it gets index 0 of length 1, so both of its bottom
        // corners are rounded.
        for (int i = 0; i < buttonList.size(); i++) {
            Button btn = buttonList.get(i);
            btn.setBackgroundDrawable(createButtonBackground(i, buttonList.size()));
        }

        builder.setCancelable(cancelable);
        builder.create();
    }

    public void setGravity2(int gravity){
        this.gravity = gravity;
    }

    public void show() {
        // The window size is set on the shown dialog: 270dp wide normally, or full width with the
        // stored gravity for the download layout.
        dialog = builder.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = DimenUtil.dp2px(context, 270);
        if (isDownloadLayout) {
            p.width = LinearLayout.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setGravity(gravity);
        }
        dialog.getWindow().setAttributes(p);
    }

    // 创建按钮背景（普通态与按下态）
    public final Drawable createButtonBackground(int index, int length) {
        // The normal state uses color c_1 and the pressed state uses c_3, both shaped by the
        // button's index among the length visible buttons.
        Drawable normal = createBackground(index, context.getResources().getColor(R.color.c_1), length);
        Drawable pressed = createBackground(index, context.getResources().getColor(R.color.c_3), length);
        return createStateDrawable(normal, pressed);
    }

    /**
     * outerRadii holds four x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
     * A single button rounds both bottom corners. With several buttons, the first rounds
     * bottom-left and the last rounds bottom-right. A middle index leaves outerRadii null, which
     * RoundRectShape draws with square corners.
     */
    public final ShapeDrawable createBackground(int index, int color, int length) {
        ShapeDrawable bg;
        int radius = context.getResources().getDimensionPixelOffset(R.dimen.title_tab_radius);
        float[] outerRadii = null;
        if (length == 1) {
            outerRadii = new float[] {0, 0, 0, 0, radius, radius, radius, radius};
        } else {
            if (index == 0) {
                outerRadii = new float[] {0, 0,
                        0, 0,
                        0, 0,
                        radius, radius,
                };
            } else if (index == (length - 1)) {
                outerRadii = new float[] {0, 0,
                        0, 0,
                        radius, radius,
                        0, 0,
                };
            }
        }
        RoundRectShape rr = new RoundRectShape(outerRadii, null, null);
        bg = new ShapeDrawable(rr);
        bg.getPaint().setColor(color);
        return bg;
    }

    public final StateListDrawable createStateDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable bg = new StateListDrawable();

        // The pressed state must be added before the empty state set, because StateListDrawable
        // picks the first matching entry and an empty set matches every state.
        bg.addState(new int[] { android.R.attr.state_pressed }, pressed);
        bg.addState(new int[] {}, normal);

        return bg;
    }

}
