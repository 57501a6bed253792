/*
 * Holds one view built in the constructor by createView, a plain CheckBox unless overridden;
 * create returns the VDialogCheckBoxPanel subclass instead.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

public class DialogCheckBoxItem {
    public View view;

    public static DialogCheckBoxItem create(Context context) {
        return new VDialogCheckBoxPanel(context);
    }

    public DialogCheckBoxItem(Context context) {
        view = createView(context);
    }

    /**
     * Runs from the constructor, before subclass fields are initialized.
     */
    protected View createView(Context context) {
        return new CheckBox(context);
    }

    public View getView() {
        return view;
    }
}
