/*
 * Base adapter for MelmeRaView that holds a context and its own item list; subclasses report the
 * item count. setItems replaces the list's contents with the given elements.
 */
package com.vivo.pay.base.common.melmera;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class MelmeRaAdapter<T> extends MelmeRaView.MelmeRaAdapterBase<MelmeRaView.MelmeRaViewHolder> {

    private final Context context;
    private List<T> items;


    public MelmeRaAdapter(Context context) {
        this.context = context;
        LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    public void setItems(List<T> items) {
        this.items.clear();
        // A null list just leaves the adapter empty.
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public Context getContext() {
        return context;
    }

    public abstract int getItemCount();
}
