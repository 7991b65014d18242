/*
 * Subclasses supply the count and the views. The list registers one observer, and
 * notifyDataSetChanged runs it synchronously on the calling thread.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of a SimpleList: hands out one view per position and tells the list when its data
 * changed.
 */
public abstract class SimpleListAdapter {
    /**
     * Only one observer: setObserver replaces the previous one, and null turns notification off.
     */
    private Runnable observer;

    public abstract int getCount();

    public abstract View getView(ViewGroup parent, int position);

    public void setObserver(Runnable observer) {
        this.observer = observer;
    }

    public void notifyDataSetChanged() {
        if (observer != null) {
            observer.run();
        }
    }

    /**
     * Holds one item's view.
     */
    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
