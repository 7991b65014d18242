/*
 * Builds its own horizontal layout of a spinner and an optional message, and sends clicks on that
 * layout to the caller's listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal dialog with a spinner and a message, shown while an H5 page waits. A tap on it goes
 * to the click listener set with {@link #setOnClickListener}.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16 dp to pixels; at density 2.0 this gives 32 px, used on every side and to the
        // left of the text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        content.addView(messageView);
        setContentView(content);
        // Runs after messageView is assigned, so a null or empty message starts with the text
        // hidden.
        setMessage(message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The message's parent is the content layout, so a tap anywhere on it, spinner included,
     * reaches the listener.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        ((View) messageView.getParent()).setOnClickListener(listener);
    }
}
