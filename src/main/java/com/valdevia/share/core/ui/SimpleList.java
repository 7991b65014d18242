/*
 * Shows one child view for each adapter position. Setting an adapter registers refresh as its
 * observer, so every data change removes all children and builds them again from getView.
 */
package com.valdevia.share.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.SimpleListAdapter;

/**
 * A plain (non-scrolling) list: lays out one child per adapter position and rebuilds them when
 * the adapter's data changes.
 */
public class SimpleList extends LinearLayout {
    private SimpleListAdapter adapter;

    public SimpleList(Context context) {
        super(context);
    }

    public SimpleList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Clears the old adapter's observer first, so its later changes no longer rebuild this list. A
     * null adapter leaves the list empty.
     */
    public void setAdapter(SimpleListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.setObserver(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setObserver(this::refresh);
        }
        refresh();
    }

    private void refresh() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Every refresh creates each child again through getView, and the count is read on each
        // pass through the loop.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i));
        }
    }
}
