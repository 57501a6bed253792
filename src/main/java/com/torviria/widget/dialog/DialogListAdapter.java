/*
 * A BaseAdapter subclass with an extra bindDialog(Dialog) entry point, held by BaseDialogBuilder
 * in its protected listAdapter field. getCount, getItem, getItemId and getView form the adapter
 * contract a list view calls to size and draw its rows.
 */
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class DialogListAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        throw new RuntimeException();
    }

    public void bindDialog(Dialog dialog) {
        throw null;
    }

    @Override
    public Object getItem(int position) {
        throw new RuntimeException();
    }

    @Override
    public long getItemId(int position) {
        throw new RuntimeException();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        throw new RuntimeException();
    }
}
