/*
 * Callback that receives the CompoundButton whose selection changed, together with one int
 * argument.
 */
package com.torviria.widget.selection;

import android.widget.CompoundButton;

public interface SelectionChangeListener {
    void onSelectionChanged(CompoundButton compoundButton, int i);
}
