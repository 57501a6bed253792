/*
 * Generic RecyclerView holder that gives subclasses context and resource lookups through its item
 * view, plus empty bind hooks for them to override.
 */
package com.vivo.pay.base.common.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    protected int getDimensionPixelOffset2(int id) {
        return itemView.getResources().getDimensionPixelOffset(id);
    }

    protected float getDimension2(int id) {
        return itemView.getResources().getDimension(id);
    }

    protected String getString2(int id, Object... args) {
        return itemView.getResources().getString(id, args);
    }

    /**
     * Does nothing by default; subclasses fill the item view from data, position and orientation.
     */
    public void bind(T data, int position, int orientation) {
    }

    /**
     * Also does nothing here, and does not fall back to bind, so subclasses handling payload
     * updates must override it.
     */
    public void bindWithPayloads(T data, int position, int orientation, List<Object> payloads) {
    }

}
