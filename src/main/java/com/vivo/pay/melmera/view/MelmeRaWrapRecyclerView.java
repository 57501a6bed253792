/*
 * RecyclerView that wraps any adapter it is given in a HeaderFooterAdapter, adding the stored
 * header and footer views to each new wrapper. An observer on the inner adapter passes its change
 * events to the wrapper, shifting positions by the header count so they land on the right rows.
 * Footer views are kept in a list, so they survive later setAdapter calls.
 */
package com.vivo.pay.melmera.view;

import android.content.Context;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.pay.base.common.responsive.WalletRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.melmera.adapter.HeaderFooterAdapter;

public class MelmeRaWrapRecyclerView extends WalletRecyclerView {
    private HeaderFooterAdapter headerFooterAdapter;
    private List<View> headerViews;
    private List<View> footerViews;

    public MelmeRaWrapRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MelmeRaWrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLists(context);
    }

    // Forwards changes of the inner adapter to the wrapper, shifted by the header count
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // A full-set change in the inner adapter refreshes the whole wrapper, headers and
            // footers included.
            headerFooterAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            positionStart += getHeaderItemCount();
            headerFooterAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            positionStart += getHeaderItemCount();
            headerFooterAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Example: with 2 headers, an insert at inner position 0 is reported to the wrapper at
            // position 2.
            positionStart += getHeaderItemCount();
            headerFooterAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            positionStart += getHeaderItemCount();
            headerFooterAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int headerCount = getHeaderItemCount();
            // Only a single-item move maps onto notifyItemMoved; a multi-item range move falls
            // back to a full refresh.
            if (itemCount == 1) {
                headerFooterAdapter.notifyItemMoved(fromPosition + headerCount, toPosition + headerCount);
            } else {
                headerFooterAdapter.notifyDataSetChanged();
            }
        }
    };

    private void initLists(Context context) {
        headerViews = new ArrayList<>();
        footerViews = new ArrayList<>();
        new ArrayMap<>();
    }

    public void addFooterView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("view is null on addFooterView(View view)");
        }
        // The same view is never added twice; the list keeps footers so a later setAdapter can add
        // them again.
        if (!footerViews.contains(view)) {
            footerViews.add(view);
            // With no adapter yet, the footer is only stored and goes in when setAdapter builds
            // the wrapper.
            if (headerFooterAdapter != null) {
                headerFooterAdapter.addFooterAndNotify(view);
            }
        }
    }

    public int getHeaderItemCount() {
        // Returns 0 with no wrapper, so observer offsets stay unshifted.
        if (headerFooterAdapter == null) {
            return 0;
        }
        return headerFooterAdapter.getHeaderCount();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (headerFooterAdapter != null) {
            // Detaches the observer from the old inner adapter first, so that adapter stops
            // driving the replaced wrapper.
            headerFooterAdapter.getInnerAdapter().unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter == null) {
            // A null adapter drops the wrapper and passes null on to the superclass.
            headerFooterAdapter = null;
        } else {
            // The observer goes on the inner adapter, not the wrapper, so updates to the caller's
            // adapter reach the list.
            adapter.registerAdapterDataObserver(dataObserver);
            headerFooterAdapter = new HeaderFooterAdapter(getContext(), adapter);
            // Headers are added in stored order, so their on-screen order matches the list.
            for (int i = 0; i < headerViews.size(); i++) {
                headerFooterAdapter.addHeader(headerViews.get(i));
            }
            if (footerViews.size() > 0) {
                for (View view : footerViews) {
                    headerFooterAdapter.addFooter(view);
                }
            }
        }
        super.setAdapter(headerFooterAdapter);
    }
}
