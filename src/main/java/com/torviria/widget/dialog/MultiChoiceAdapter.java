/*
 * Supplies the rows of a multi-choice dialog list. The ArrayAdapter base builds each row, its
 * check box is set from the shared params.checkedItems array, and a MultiChoiceItemClickListener
 * bound to that row's position is attached. The listener reaches params and builder back through
 * this adapter, so both must stay valid while the list is shown.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torviria.core.utils.TextWeightUtils;

import java.util.List;

class MultiChoiceAdapter extends ArrayAdapter<CharSequence> {
    final AlertDialogBuilder builder;
    final AlertDialogBuilder.DialogParams params;

    MultiChoiceAdapter(AlertDialogBuilder.DialogParams dialogParams, Context context, int resource, int textViewResourceId, List<CharSequence> objects, AlertDialogBuilder alertDialogBuilder) {
        super(context, resource, textViewResourceId, objects);
        this.params = dialogParams;
        this.builder = alertDialogBuilder;
    }

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter, android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is discarded when the screen size changed since it was created.
        boolean sizeChanged = false;
        if (convertView != null) {
            Configuration configuration = this.params.context.getResources().getConfiguration();
            String sizeKey = configuration.screenWidthDp + "-" + configuration.screenHeightDp;
            int tagKey = DialogViewIds.dialogView22;
            // true ^ equals(...) negates the match. A view with no tag returns null, which never
            // equals the key, so such a view also counts as changed.
            sizeChanged = true ^ sizeKey.equals((String) convertView.getTag(tagKey));
            if (sizeChanged) {
                convertView.setTag(tagKey, sizeKey);
            }
        }
        // Passing null instead of convertView makes the base class inflate a new row rather than
        // reuse the stale one.
        View row = sizeChanged ? super.getView(position, null, parent) : super.getView(position, convertView, parent);
        VCheckBoxTextView vCheckBoxTextView = (VCheckBoxTextView) row.findViewById(android.R.id.text1);
        View divider = row.findViewById(DialogViewIds.dialogView10);
        if ((DialogUtils.isOsAtLeast15(this.params.context) || DialogUtils.isVosAtLeast7(this.params.context)) && divider != null) {
            // For example, with five items only position 4 hides the divider; the visible branch
            // restores the divider on rows that were last shown at the end.
            if (position == getCount() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
        TextWeightUtils.setTextWeight60(vCheckBoxTextView);
        boolean[] checkedItems = this.params.checkedItems;
        // When checkedItems is null, setChecked is skipped. Otherwise position must be below the
        // array's length or the read throws.
        if (checkedItems != null) {
            vCheckBoxTextView.setChecked(checkedItems[position]);
        }
        // A new listener is set on every bind, replacing the one from the row's previous position.
        row.setOnClickListener(new MultiChoiceItemClickListener(this, vCheckBoxTextView, position));
        return row;
    }
}
