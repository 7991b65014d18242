/*
 * Builds a share panel from a layout: a list of share items, an optional title and a cancel
 * button. Item taps and dismiss requests go to a SharePanelListener. The constructor creates the
 * adapter, inflates the views and attaches the adapter, then hands it the items. Each row's holder
 * shows a SearchOptions query's icon and text and reports taps through notifyShareItem. Touches
 * outside the content area and taps on cancel go through notifyDismiss.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdevia.share.core.R;
import com.valdevia.share.core.ui.SimpleList;

import java.util.List;

public class SharePanel implements ShareLayer {
    public ShareItemAdapter adapter;
    public SimpleList shareList;
    public View rootView;
    public View contentView;
    public View cancelView;
    public SharePanelListener listener;

    public interface SharePanelListener {
        void onShareItemClick(SearchOptions item);
        void onDismiss();
    }

    public SharePanel(Context context, List<SearchOptions> itemList, String title, SharePanelListener listener) {
        // The adapter must exist before initViews runs, because initViews attaches it to the list.
        adapter = new ShareItemAdapter(context);
        this.listener = listener;
        initViews(context, title);
        // Items are handed over only after the adapter is attached to the list.
        adapter.setItems(itemList);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * With no listener set, item taps do nothing.
     */
    public final void notifyShareItem(SearchOptions item) {
        if (listener != null) {
            listener.onShareItemClick(item);
        }
    }

    public final void notifyDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * This is an inner class, so each adapter is tied to the panel that created it.
     */
    public class ShareItemAdapter extends BaseListAdapter<SearchOptions, ShareItemViewHolder> {
        public Context context;

        public ShareItemAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View onCreateItemView(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.view_share_item, parent, false);
            return view;
        }

        @Override
        public ShareItemViewHolder onCreateViewHolder(View itemView, ViewGroup parent, int viewType) {
            return new ShareItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ShareItemViewHolder holder, SearchOptions element, int groupPosition, int childPosition) {
            // A null element leaves the row without a bind call.
            if (element != null) {
                holder.bind(element);
            }
        }
    }

    public class ShareItemViewHolder extends SimpleListAdapter.ViewHolder {
        /**
         * Field initializers run before the constructor body, so this listener exists when the
         * constructor registers it. It reads item at the moment of the click.
         */
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    notifyShareItem(item);
                }
            }
        };

        public View itemView;
        public ImageView iconView;
        public TextView textView;
        public SearchOptions item;

        public void bind(SearchOptions item) {
            this.item = item;
            bindContent(item);
        }

        public void bindContent(SearchOptions searchOptions) {
            // Without a query the views stay as they were. bind has already stored the item,
            // though, so a tap still reports it.
            if (null == searchOptions || null == searchOptions.query) {
                return ;
            }

            // query.type is used directly as a drawable resource id.
            iconView.setImageResource(searchOptions.query.type);
            textView.setText(searchOptions.query.text);
        }

        public ShareItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = itemView.findViewById(R.id.icon);
            textView = itemView.findViewById(R.id.text);

            // The icon and the row share one listener, so either tap reports the item once.
            this.iconView.setOnClickListener(clickListener);
            this.itemView.setOnClickListener(clickListener);
        }

    }

    public final void initViews(Context context, String title) {
        // Inflating with a null parent means the layout_ attributes on the layout's root are not
        // applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.share_view_layer_layout, null);
        contentView = rootView.findViewById(R.id.share_content_view);
        shareList = rootView.findViewById(R.id.share_list);
        shareList.setAdapter(adapter);
        cancelView = rootView.findViewById(R.id.cancel);
        TextView titleTextView = rootView.findViewById(R.id.panel_title);
        // A null or empty title hides the title view instead of showing blank text.
        if (TextUtils.isEmpty(title)) {
            titleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(title);
        }

        // 点击内容区域以外时关闭面板
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is checked. Raw screen coordinates are tested against the
                // content view's visible screen rectangle. For example, a touch at raw y=300 with
                // content spanning y 800..1920 dismisses the panel.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    float x = event.getX();
                    float y = event.getY();
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    Rect rect = new Rect();
                    contentView.getGlobalVisibleRect(rect);
                    if (!rect.contains(rawX, rawY)) {
                        notifyDismiss();
                    }
                }

                // Returning true consumes every event that reaches the root. Touches are then not
                // passed on to views behind the panel.
                return true;
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDismiss();
            }
        });
    }


}
