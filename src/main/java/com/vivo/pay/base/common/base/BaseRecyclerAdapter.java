/*
 * Holds list items and delegates binding to BaseViewHolder, passing each holder its item, position
 * and the total count so it can style itself by its place in the list.
 */
package com.vivo.pay.base.common.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {
    protected final List<T> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(items.get(position), position, getItemCount());
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // With no payloads a full bind runs; otherwise the holder gets the payloads for a partial
        // update.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.bindWithPayloads(items.get(position), position, getItemCount(), payloads);
        }
    }
}
