/*
 * A TextView subclass whose only constructor is protected and passes a null context to TextView.
 */
package com.vivo.frameworksupport.widget.component;

import android.widget.TextView;

public class BottomListMenuItemTextView extends TextView {
    protected BottomListMenuItemTextView() {
        super(null);
    }
}
