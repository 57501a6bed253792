/*
 * Handles a tap on one row of a single-choice or plain item list. In single-choice mode it moves
 * the checked item to this row; it then calls params.itemClickListener and, for plain lists,
 * dismisses the dialog.
 */
package com.torviria.widget.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

class SingleChoiceItemClickListener implements View.OnClickListener {
    final SingleChoiceAdapter adapter;
    final int position;
    final TextView textView;

    SingleChoiceItemClickListener(SingleChoiceAdapter adapter, int position, TextView textView) {
        this.adapter = adapter;
        this.position = position;
        this.textView = textView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AlertDialogBuilder.DialogParams dialogParams = this.adapter.params;
        // Tapping the row that is already checked skips the selection update but still reaches
        // itemClickListener below.
        if (dialogParams.isSingleChoice && this.position != dialogParams.checkedItem) {
            this.textView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null);
            RecycleListView recycleListView = this.adapter.listView;
            // With no list view the row is not marked in the view, yet checkedItem is still
            // updated.
            if (recycleListView != null) {
                recycleListView.setItemChecked(this.position, true);
                recycleListView.setSelection(this.position);
            }
            this.adapter.params.checkedItem = this.position;
        }
        DialogInterface.OnClickListener onClickListener = this.adapter.params.itemClickListener;
        if (onClickListener != null) {
            onClickListener.onClick(this.adapter.builder.dialog, this.position);
            // Dismissal happens only for plain lists and only when a listener is set, so a
            // single-choice dialog stays open after a pick.
            if (!this.adapter.params.isSingleChoice) {
                this.adapter.builder.dialog.dismiss();
            }
        }
    }
}
