package com.torviria.widget.recyclerview;

/**
 * Receives an int value each time it changes.
 */
public interface IndexListener {
    void onValueChanged(int i);
}
