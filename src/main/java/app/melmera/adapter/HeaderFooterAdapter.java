/*
 * Wraps another RecyclerView adapter so fixed header views come before its items and fixed footer
 * views come after them. Positions fall into three ranges: headers first, then the inner items
 * shifted by the header count, then footers. Each header or footer view is stored under its
 * hashCode, which is both its lookup key and the view type reported for it. onCreateViewHolder
 * uses that key to tell a fixed view from an inner type and wraps the stored view itself in a
 * holder. Binding is passed to the inner adapter only for positions in the middle range.
 */
package app.melmera.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 往 recycleView 添加 footer 和 header，且不影响 item view type
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Supplies the middle range; its count, view types, holders and binding are all reached with
     * positions shifted back by the header count.
     */
    private RecyclerView.Adapter innerAdapter;

    /**
     * Header views keyed by their hashCode, the same value getItemViewType returns for them.
     */
    private SparseArray<View> headerViews;
    private SparseArray<View> footerViews;

    /**
     * Keys in the order they were added, so the list index equals the position within the header
     * range; the SparseArray keeps keys sorted and could not give this order.
     */
    private List<Integer> headerKeys;
    private List<Integer> footerKeys;

    /**
     * Holder for a header or footer; it only wraps the stored view and is never bound.
     */
    public static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The context argument is not kept.
     */
    public HeaderFooterAdapter(Context context, RecyclerView.Adapter adapter) {
        innerAdapter = adapter;
        headerViews = new SparseArray<View>();
        footerViews = new SparseArray<View>();

        headerKeys = new ArrayList<Integer>();
        footerKeys = new ArrayList<Integer>();
    }

    protected int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    protected int getFooterCount() {
        return footerViews.size();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        // Example: 1 header, 5 inner items and 2 footers give 8 positions: 0 is the header, 1 to 5
        // are inner items, 6 and 7 are footers.
        return getHeaderCount() + getInnerItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Inside the header range the position is used directly as the index into headerKeys.
            return headerKeys.get(position);
        } else if (isFooterPosition(position)) {
            // With 1 header and 5 inner items, position 7 maps to footer index 7 - 1 - 5 = 1, the
            // second footer.
            return footerKeys.get(position - getHeaderCount() - getInnerItemCount());
        } else {
            // Inner view types are returned unchanged, so they must differ from every header and
            // footer hashCode, or onCreateViewHolder would hand back a fixed view for them.
            return innerAdapter.getItemViewType(position - getHeaderCount());
        }
    }

    protected boolean isHeaderPosition(int position) {
        return position >= 0 && position < getHeaderCount();
    }


    protected boolean isFooterPosition(int position) {
        // Every position at or past the end of the inner range counts as a footer.
        return position >= getHeaderCount() + getInnerItemCount();
    }


    /**
     * Adds the header without notifying the RecyclerView.
     */
    public void addHeader(View header) {
        headerKeys.add(header.hashCode());
        headerViews.put(header.hashCode(), header);
    }

    public void addFooter(View footer) {
        footerKeys.add(footer.hashCode());
        footerViews.put(footer.hashCode(), footer);
    }


    public void addFooterAndNotify(View footer) {
        footerKeys.add(footer.hashCode());
        footerViews.put(footer.hashCode(), footer);
        // Notifies the last position, which is the footer just appended; with 1 header, 5 items
        // and now 2 footers, that is 7.
        notifyItemInserted(getHeaderCount() + getInnerItemCount() + getFooterCount() - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed views already hold their content, so nothing is bound for them.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        int adjPosition = position - getHeaderCount();
        innerAdapter.onBindViewHolder(holder, adjPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers are checked before footers, so a view type found in both maps yields the header
        // view.
        if (headerViews.get(viewType) != null) {
            return new FixedViewHolder(headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return new FixedViewHolder(footerViews.get(viewType));
        }

        // createViewHolder calls the inner adapter's onCreateViewHolder and records the view type
        // on the returned holder.
        return innerAdapter.createViewHolder(parent, viewType);
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }
}
