/*
 * A single callback with no arguments, run to signal that an action happened.
 */
package com.torviria.widget.recyclerview;

public interface ActionCallback {
    void onAction();
}
