/*
 * Supplies rows for both single-choice lists and plain item lists, chosen by
 * params.isSingleChoice. Each row gets its text weight and colors, a selector background for plain
 * lists, a divider hidden on the last row on newer systems, and a SingleChoiceItemClickListener
 * bound to the position and text view. The listener uses listView, params and builder through this
 * adapter to move the checked item or dismiss the dialog.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torviria.core.utils.TextWeightUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.vclickdrawable.ListSelectorDrawable;

import java.util.List;

class SingleChoiceAdapter extends ArrayAdapter<CharSequence> {
    final AlertDialogBuilder builder;
    /**
     * May be null; the click listener checks for that before marking or selecting a row.
     */
    final RecycleListView listView;
    final AlertDialogBuilder.DialogParams params;

    SingleChoiceAdapter(AlertDialogBuilder.DialogParams dialogParams, Context context, int resource, int textViewResourceId, List<CharSequence> objects, RecycleListView recycleListView, AlertDialogBuilder alertDialogBuilder) {
        super(context, resource, textViewResourceId, objects);
        this.params = dialogParams;
        this.listView = recycleListView;
        this.builder = alertDialogBuilder;
    }

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter, android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is discarded when the screen size changed since it was created.
        boolean sizeChanged = false;
        // The tag holds the size, e.g. "360-780"; a mismatch or a missing tag makes sizeChanged
        // true and forces a fresh inflate.
        if (convertView != null) {
            Configuration configuration = this.params.context.getResources().getConfiguration();
            String sizeKey = configuration.screenWidthDp + "-" + configuration.screenHeightDp;
            int tagKey = DialogViewIds.dialogView21;
            sizeChanged = true ^ sizeKey.equals((String) convertView.getTag(tagKey));
            if (sizeChanged) {
                convertView.setTag(tagKey, sizeKey);
            }
        }
        // A null convertView makes the base adapter inflate a fresh row instead of reusing the
        // outdated one.
        View row = sizeChanged ? super.getView(position, null, parent) : super.getView(position, convertView, parent);
        // The platform text1 id names the text view supplied by the row layout.
        TextView textView = (TextView) row.findViewById(android.R.id.text1);
        // When the feature check passes, only the text weight helper runs. Otherwise weight 400 is
        // applied, and VCustomTextView rows also get day and night system colors.
        if (DialogUtils.isFeatureAvailable()) {
            TextWeightUtils.setTextWeight60(textView);
        } else {
            TextWeightUtils.setTextWeight(textView, 400);
            if (textView instanceof VCustomTextView) {
                VCustomTextView vCustomTextView = (VCustomTextView) textView;
                vCustomTextView.setSystemDayColor(new VCustomTextView.SystemColor(VThemeIconUtils.SYSTEM_COLOR_GROUP, VThemeIconUtils.TONE_TEXT_DAY));
                vCustomTextView.setSystemNightColor(new VCustomTextView.SystemColor(VThemeIconUtils.SYSTEM_COLOR_GROUP, VThemeIconUtils.TONE_NIGHT));
            }
        }
        // Only plain item lists get a ListSelectorDrawable background; single-choice rows keep the
        // layout's own background.
        if (!this.params.isSingleChoice) {
            // The merged ROM version is a float, so 15.0f and above take the constructor that also
            // receives the dialogColor03 color.
            if (VRomVersionUtils.getMergedRomVersion(this.params.context) >= 15.0f) {
                row.setBackground(new ListSelectorDrawable(this.params.context, this.params.context.getResources().getColor(DialogColorIds.dialogColor03)));
            } else {
                row.setBackground(new ListSelectorDrawable(this.params.context));
            }
        }
        View divider = row.findViewById(DialogViewIds.dialogView10);
        if ((DialogUtils.isOsAtLeast15(this.params.context) || DialogUtils.isVosAtLeast7(this.params.context)) && divider != null) {
            // Compares against getCount() - 1, so a one-item list hides the divider on its only
            // row.
            if (position == getCount() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
        // The text view is passed on so the listener can send its accessibility click.
        row.setOnClickListener(new SingleChoiceItemClickListener(this, position, textView));
        return row;
    }
}
