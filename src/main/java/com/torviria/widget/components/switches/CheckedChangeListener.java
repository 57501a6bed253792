/*
 * Callback for a switch's checked changes; onStateChanged defaults to doing nothing.
 */
package com.torviria.widget.components.switches;

import android.view.View;

public interface CheckedChangeListener {

    void onCheckedChanged(View buttonView, boolean isChecked);

    default void onStateChanged(boolean isChecked) {}
}
