/*
 * Shows a list of NfcMenuItem rows in a RecyclerView, each with an icon, a title and an
 * accessibility description, and reports taps back through an OnItemClickListener. Text colour
 * comes from the darkMode flag and opacity from the item's enabled flag, both applied at bind
 * time, so setDarkMode affects only rows bound after the call. The item list is read on every bind
 * and every click, so its size and order must match what the adapter has been notified of.
 */
package com.vivo.nfc;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mifare.res.ids.LayoutIds;
import mifare.res.ids.app.values.StringIds;
import mifare.res.ids.ViewIds;

public class NfcMenuAdapter extends RecyclerView.Adapter<NfcMenuAdapter.ViewHolder> {

    private boolean darkMode;
    private List<NfcMenuItem> items;
    private OnItemClickListener listener;

    static class ViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        LinearLayout container;
        ImageView icon;
        TextView titleView;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            container = (LinearLayout) view.findViewById(ViewIds.itemContainer);
            icon = (ImageView) view.findViewById(ViewIds.itemIcon);
            titleView = (TextView) view.findViewById(ViewIds.itemTitle);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String description);
    }


    public NfcMenuAdapter(Context context, List<NfcMenuItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.nfcMenuItem, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // getAdapterPosition gives NO_POSITION while the row is being removed or the data
                // has changed and not yet been laid out again; indexing the list with it would
                // throw.
                int holderPosition = holder.getAdapterPosition();
                if (holderPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                NfcMenuItem item = items.get(holderPosition);

                // The listener is read at click time, so one set after the rows were created still
                // receives clicks; with none set, the tap is ignored.
                if (listener != null) {
                    listener.onItemClick(itemView,holderPosition,items.get(holderPosition).getDescription());
                }
            }
        });
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        NfcMenuItem item = items.get(position);
        viewHolder.icon.setImageResource(item.getIconRes());
        viewHolder.titleView.setText(item.getTitle());
        // Both branches of each check set a value because recycled holders keep the colour and
        // alpha of the row they last showed.
        if (darkMode) {
            viewHolder.titleView.setTextColor(Color.parseColor("#ffffff"));

        } else {
            viewHolder.titleView.setTextColor(Color.parseColor("#000000"));
        }
        if(!item.isEnabled()){
            viewHolder.rootView.setAlpha(0.3f);
        } else {
            viewHolder.rootView.setAlpha(1.0f);
        }
        // The spoken text is the title and an enabled or disabled phrase, joined with a full-width
        // comma.
        ViewAccessibilityUtils.setDescription(viewHolder.container, item.getTitle() + "，" + (item.isEnabled() ? viewHolder.container.getContext().getString(StringIds.itemEnabledDesc) : viewHolder.container.getContext().getString(StringIds.itemDisabledDesc)));
    }

    public void setDarkMode(boolean dark) {
        darkMode = dark;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
