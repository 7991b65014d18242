/*
 * Every getView call builds a fresh view and holder, so rows are never reused. The element list is
 * copied on each setItems, so later changes to the caller's list show only after setItems is
 * called again.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * SimpleList adapter over a list of elements: each position gets a new item view, its holder, and
 * the element bound to it. The list is one group, so the child position is the element's index.
 */
public abstract class BaseListAdapter<T, VH extends SimpleListAdapter.ViewHolder> extends SimpleListAdapter {
    private final List<T> items = new ArrayList<>();

    public abstract View onCreateItemView(ViewGroup parent, int viewType);

    public abstract VH onCreateViewHolder(View itemView, ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, T element, int groupPosition, int childPosition);

    /**
     * Copies the list, so the caller's list can change without affecting the rows; null clears
     * every row.
     */
    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(ViewGroup parent, int position) {
        // viewType is always 0 and the group position is always 0, because the list has one kind
        // of row in one group.
        View itemView = onCreateItemView(parent, 0);
        VH holder = onCreateViewHolder(itemView, parent, 0);
        onBindViewHolder(holder, items.get(position), 0, position);
        // The holder's itemView is what gets shown, so a holder must keep the view it was given.
        return holder.itemView;
    }
}
