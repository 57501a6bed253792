/*
 * Handles a tap on one multi-choice row. It flips the row's check box, copies the new state into
 * params.checkedItems at the bound position, and reports it to params.multiChoiceListener with the
 * builder's dialog.
 */
package com.torviria.widget.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

class MultiChoiceItemClickListener implements View.OnClickListener {
    final MultiChoiceAdapter adapter;
    final VCheckBoxTextView checkBox;
    final int position;

    MultiChoiceItemClickListener(MultiChoiceAdapter adapter, VCheckBoxTextView checkBox, int position) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.checkBox.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, null);
        this.checkBox.setChecked(!this.checkBox.isChecked());
        AlertDialogBuilder.DialogParams dialogParams = this.adapter.params;
        DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener = dialogParams.multiChoiceListener;
        // Without a listener only the view is toggled, and checkedItems is not updated.
        if (onMultiChoiceClickListener != null) {
            boolean[] checkedItems = dialogParams.checkedItems;
            if (checkedItems != null) {
                checkedItems[this.position] = this.checkBox.isChecked();
            }
            // Reports the state after the flip; for example, tapping unchecked row 2 sends
            // (dialog, 2, true).
            this.adapter.params.multiChoiceListener.onClick(this.adapter.builder.dialog, this.position, this.checkBox.isChecked());
        }
    }
}
