package com.torviria.widget.dialog;

import android.content.Context;

import com.torviria.widget.selection.VCheckBox;

/**
 * The check box row of a dialog: a {@link VCheckBox} of the given type whose text colour is set
 * from a colour resource.
 */
public class VDialogCustomCheckBox extends VCheckBox {
    public VDialogCustomCheckBox(Context context, int typeId) {
        super(context, typeId, 0);
    }

    public void setTextColorResId(int colorResId) {
        // Context.getColorStateList needs API 23. It keeps the resource's per-state colours, such
        // as a disabled colour.
        setTextColor(getContext().getColorStateList(colorResId));
    }
}
