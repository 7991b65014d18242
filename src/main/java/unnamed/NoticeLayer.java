/*
 * A vertical LinearLayout whose two TextViews stack from the top, title above description.
 * setArguments fills them from a CallbackBundle.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A notice shown over the current page: its title and text ("title" and "desc" of its arguments),
 * at the top of the page.
 */
public class NoticeLayer extends LinearLayout {
    private final TextView titleView;
    private final TextView descView;

    public NoticeLayer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.TOP);
        titleView = new TextView(context);
        descView = new TextView(context);
        addView(titleView);
        addView(descView);
    }

    public void setArguments(CallbackBundle arguments) {
        // Values of any type are shown through String.valueOf. A missing key sets the view to ""
        // instead of keeping the old text.
        Object title = arguments.get("title");
        Object desc = arguments.get("desc");
        titleView.setText(title == null ? "" : String.valueOf(title));
        descView.setText(desc == null ? "" : String.valueOf(desc));
    }
}
