/*
 * Switches visibility between itself and an empty view. An AdapterDataObserver, moved from the old
 * adapter to the new one in setAdapter, drives the switch. checkIfEmpty runs on changes, inserts
 * and removals, and also when the empty view or the adapter is set, so they can be set in either
 * order.
 */
package com.zentelin.icaller.callscreen.iphonedialer.Helper.BlockUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that gives its place to an empty view while its adapter has no items.
 */
public class AutofitRecyclerView extends RecyclerView {
    private View emptyView;

    /**
     * Only these three notifications trigger a check; range-changed and moved notifications leave
     * the item count as it was.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // Unregistering keeps the old adapter from toggling this view after it has been replaced.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        // Nothing changes until both an empty view and an adapter are present.
        if (emptyView == null || getAdapter() == null) {
            return;
        }
        boolean empty = getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        // The list is hidden with GONE while it is empty, so the empty view takes its place in the
        // layout.
        setVisibility(empty ? GONE : VISIBLE);
    }
}
