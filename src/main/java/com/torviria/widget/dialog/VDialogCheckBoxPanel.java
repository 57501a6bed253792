/*
 * createView returns a new VDialogCustomCheckBox each time, built with the fixed second argument
 * 6.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.view.View;

public class VDialogCheckBoxPanel extends DialogCheckBoxItem {

    public VDialogCheckBoxPanel(Context context) {
        super(context);
    }

    @Override
    protected View createView(final Context context) {
        return new VDialogCustomCheckBox(context, 6);
    }
}
