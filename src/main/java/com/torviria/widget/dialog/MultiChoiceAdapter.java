package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torviria.core.utils.TextWeightUtils;

import java.util.List;

/**
 * Adapter for multi-choice lists; the checked state lives in params.checkedItems, not in the row
 * views.
 */
class MultiChoiceAdapter extends ArrayAdapter<CharSequence> {
    final AlertDialogBuilder builder;
    final AlertDialogBuilder.DialogParams params;

    MultiChoiceAdapter(AlertDialogBuilder.DialogParams dialogParams, Context context, int i, int i2, List<CharSequence> list, AlertDialogBuilder alertDialogBuilder) {
        super(context, i, i2, list);
        this.params = dialogParams;
        this.builder = alertDialogBuilder;
    }

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter, android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is discarded when the screen size changed since it was created.
        boolean z = false;
        // Same screen-size check as the single-choice adapter, but under its own tag key.
        if (view != null) {
            Configuration configuration = this.params.context.getResources().getConfiguration();
            String str = configuration.screenWidthDp + "-" + configuration.screenHeightDp;
            int i2 = DialogViewIds.dialogView22;
            z = true ^ str.equals((String) view.getTag(i2));
            if (z) {
                view.setTag(i2, str);
            }
        }
        View view2 = z ? super.getView(i, null, viewGroup) : super.getView(i, view, viewGroup);
        VCheckBoxTextView vCheckBoxTextView = (VCheckBoxTextView) view2.findViewById(16908308);
        View findViewById = view2.findViewById(DialogViewIds.dialogView10);
        // The separator is shown on every row but the last, and only on the newer systems tested
        // here.
        if ((DialogUtils.isOsAtLeast15(this.params.context) || DialogUtils.isVosAtLeast7(this.params.context)) && findViewById != null) {
            if (i == getCount() - 1) {
                findViewById.setVisibility(View.GONE);
            } else {
                findViewById.setVisibility(View.VISIBLE);
            }
        }
        TextWeightUtils.setTextWeight60(vCheckBoxTextView);
        boolean[] zArr = this.params.checkedItems;
        // With no checkedItems array a recycled row keeps whatever check state it last showed.
        if (zArr != null) {
            vCheckBoxTextView.setChecked(zArr[i]);
        }
        // Rebound on every call so the position follows recycling.
        view2.setOnClickListener(new MultiChoiceItemClickListener(this, vCheckBoxTextView, i));
        return view2;
    }
}
